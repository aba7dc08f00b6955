/*
 * Turns raw touches on a RecyclerView into click and long-press callbacks for single items. Every
 * event goes to one gesture detector. When it sees a tap-up or a long press, findHolder maps the
 * event's point to the item under it, and the matching abstract method gets that item's
 * ViewHolder. Subclasses implement the two callbacks and are added to the RecyclerView passed to
 * the constructor.
 */
package com.pellarix.teacher.views;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 条目的单击、长按监听：按手势找到触摸点下的条目，回调它的 ViewHolder
 */
public abstract class RecyclerViewItemTouchListener implements RecyclerView.OnItemTouchListener {

    private final RecyclerView recyclerView;
    private final GestureDetectorCompat gestureDetector;

    public RecyclerViewItemTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                RecyclerView.ViewHolder holder = findHolder(e);
                if (holder != null) {
                    onItemClick(holder);
                }
                // Returning true marks the tap as handled by the detector. A tap in a gap between
                // items still ends here, but with no callback.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                RecyclerView.ViewHolder holder = findHolder(e);
                if (holder != null) {
                    onLongClick(holder);
                }
            }
        });
    }

    /**
     * The holder of the item under the touch point, or null between items.
     */
    private RecyclerView.ViewHolder findHolder(MotionEvent e) {
        // The event's coordinates are relative to the RecyclerView, which is the space
        // findChildViewUnder works in.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        return child == null ? null : recyclerView.getChildViewHolder(child);
    }

    /**
     * The gesture detector only watches; returning false leaves the touch to the items, so their
     * own click listeners still work.
     */
    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // Events that arrive this way go to the same detector, so it sees the whole gesture.
        gestureDetector.onTouchEvent(e);
    }

    /**
     * Nothing to do here, because this listener never intercepts, so a child's request not to be
     * intercepted changes nothing.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(RecyclerView.ViewHolder viewHolder);

    public abstract void onLongClick(RecyclerView.ViewHolder viewHolder);
}
