/*
 * Drives drag-to-reorder for a GridRecycleView grid through ItemTouchHelper. The shared
 * GridAdapter decides which positions may move and receives each accepted step through moveItem,
 * while swiping and the helper's own long-press start are both turned off.
 */
package com.pellarix.teacher.util;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.homepages.home.views.GridRecycleView;

/**
 * 九宫格拖拽排序：只拖不滑。拖动由长按时的 startDrag 开始，添加格不能拖，也不能被换位
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {

    /**
     * The same adapter answers getMovementFlags and onMove, so its isItemCanMove rule controls
     * both which cell can be picked up and where it may land.
     */
    private final GridRecycleView.GridAdapter adapter;

    public ItemDragCallback(GridRecycleView.GridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (!adapter.isItemCanMove(viewHolder.getAdapterPosition())) {
            // Zero flags mean the helper has nothing to drag, so a startDrag call for the add cell
            // does not begin a drag.
            return makeMovementFlags(0, 0);
        }
        // All four directions are allowed because grid cells move sideways as well as between
        // rows; swipe flags stay 0.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // 不能换到添加格的位置
        if (!adapter.isItemCanMove(to)) {
            // Returning false leaves both cells in place, and the helper keeps looking for another
            // target while the finger moves.
            return false;
        }
        // During one drag, onMove can fire several times, each time with the holder's current
        // position, so a long drag reaches the adapter as a series of single moves.
        adapter.moveItem(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * GridRecycleView starts the drag itself on a long press, so the helper's own long-press drag is off.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // With swiping off, onSwiped is never reached.
        return false;
    }
}
