/*
 * Three-column image grid for a publish screen. Picked MediaTypeBean items appear as rounded
 * thumbnails with a delete badge, followed by an add tile while fewer than maxNum items are held.
 * Tapping the add tile opens the image picker for the remaining slots, and long-pressing a
 * thumbnail starts an ItemTouchHelper drag built on ItemDragCallback. All state lives in
 * GridAdapter's data list, which the outer view exposes through addItem, getData, setMaxNum and
 * setOnEmpty.
 */
package com.pellarix.teacher.homepages.home.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.home.beans.MediaTypeBean;
import com.pellarix.teacher.util.ItemDragCallback;
import com.pellarix.teacher.base.listener.OnRecyclerViewClickListem;
import com.pellarix.teacher.utils.DensityUtils;
import com.pellarix.teacher.utils.ImageSelectUtils;
import com.pellarix.teacher.views.RecyclerViewItemTouchListener;

import java.util.ArrayList;
import java.util.Collections;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GridRecycleView extends RecyclerView {

    GridLayoutManager gridLayoutManager;
    GridAdapter gridAdapter;

    public GridRecycleView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public GridRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GridRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    void init(Context context) {
        // Lets children draw beyond the padding and their own bounds, so tiles are not clipped at
        // the edges.
        setClipToPadding(false);
        setClipChildren(false);
        gridLayoutManager = new GridLayoutManager(context, 3);
        setLayoutManager(gridLayoutManager);
        gridAdapter = new GridAdapter();
        setAdapter(gridAdapter);
        // The helper wraps the adapter through ItemDragCallback and is captured by the long-press
        // handler below, which calls startDrag on it.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemDragCallback(gridAdapter));
        itemTouchHelper.attachToRecyclerView(this);
        addOnItemTouchListener(new RecyclerViewItemTouchListener(this) {
            @Override
            public void onItemClick(ViewHolder viewHolder) {
                // The add tile is recognized by view type. The picker gets the free slots: with
                // maxNum 9 and 4 images it allows 5. The context must be an Activity or the cast
                // throws.
                if (viewHolder.getItemViewType() == GridAdapter.TYPE_ADD) {
                    // 跳转相册选择图片，最多选到补满 maxNum
                    ImageSelectUtils.imageSelectPickPublish((Activity) GridRecycleView.this.getContext(),
                            gridAdapter.maxNum - gridAdapter.getData().size(), 0, 0);
                }
            }

            @Override
            public void onLongClick(ViewHolder viewHolder) {
                // 添加的不允许拖动
                if (viewHolder.getItemViewType() == GridAdapter.TYPE_ADD) {
                    return;
                }
                // Layout position is what isItemCanMove checks against the add tile's last slot.
                int position = viewHolder.getLayoutPosition();
                if (gridAdapter.isItemCanMove(position)) {
                    itemTouchHelper.startDrag(viewHolder);
                }
            }
        });
    }

    public void addItem(ArrayList<MediaTypeBean> data) {
        gridAdapter.addData(data);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    public void setOnEmpty(View.OnClickListener listener) {
        gridAdapter.setOnEmpty(listener);
    }

    public void setMaxNum(int maxNum) {
        gridAdapter.setMaxNum(maxNum);
    }

    public ArrayList<MediaTypeBean> getData() {
        return gridAdapter.getData();
    }


    /**
     * Rows are the data list plus, while isAdd is true, one trailing add tile; every row inflates
     * the same layout and the two kinds differ only in how they are bound.
     */
    public static class GridAdapter extends RecyclerView.Adapter<GridViewHolder> {
        public static final int TYPE_ADD = 1;
        public static final int TYPE_IMAGE = 2;

        ArrayList<MediaTypeBean> data = new ArrayList<>();
        /**
         * Cap on held items; once the count reaches it the add tile is hidden.
         */
        int maxNum = 9;
        /**
         * Called with a null view when a deletion empties the list, so it must be set before the
         * last image can be removed.
         */
        View.OnClickListener onEmptyListem;

        public void setOnEmpty(View.OnClickListener onEmptyListem) {
            this.onEmptyListem = onEmptyListem;
        }

        public void setData(ArrayList<MediaTypeBean> data) {
            // Clears and copies the items in, so later changes to the caller's list object do not
            // reach the adapter.
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }

        public void addData(ArrayList<MediaTypeBean> data) {
            // Appends everything given; the add tile remains only while the new count is still
            // below maxNum.
            this.data.addAll(data);
            notifyDataSetChanged();
        }

        public ArrayList<MediaTypeBean> getData() {
            // Returns the adapter's own list, not a copy, so callers' edits change what the grid
            // binds.
            return data;
        }

        @NonNull
        @Override
        public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_publish_grid, parent, false);
            return new GridViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull GridViewHolder holder, int position) {
            int type = getItemViewType(position);
            switch (type) {
                case TYPE_ADD:
                    // The add tile has no backing item, so a throwaway bean typed "add" is built
                    // for refresh to recognize, with no remove listener.
                    MediaTypeBean add = new MediaTypeBean();
                    add.setType("add");
                    holder.refresh(null, add, position);
                    break;
                case TYPE_IMAGE:
                    MediaTypeBean bean = data.get(position);
                    // Removal goes by bean, not by bound position, so it hits the right item even
                    // after drags have reordered data; on the last removal onEmptyListem fires
                    // before the full refresh.
                    holder.refresh(new OnRecyclerViewClickListem<MediaTypeBean>() {
                        @Override
                        public void onClick(MediaTypeBean namebean) {
                            data.remove(namebean);
                            if (data.size() <= 0) {
                                onEmptyListem.onClick(null);
                            }
                            notifyDataSetChanged();
                        }
                    }, bean, position);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the add tile: 3 images with maxNum 9 give 4 rows, and 9 images
            // give 9.
            if (isAdd()) {
                return data.size() + 1;
            }
            return data.size();
        }

        public boolean isAdd() {
            return data.size() < maxNum;
        }


        @Override
        public int getItemViewType(int position) {
            // When shown, the add tile is the last row: with 3 images getItemCount is 4 and
            // position 3 is TYPE_ADD, while positions 0 to 2 index into data.
            if (isAdd() && Math.max(getItemCount() - 1, 0) == position) {
                return TYPE_ADD;
            }
            return TYPE_IMAGE;
        }


        /**
         * False only for the add tile's slot: with 3 images and maxNum 9, position 3 cannot move,
         * and a full list lets every position move.
         */
        public boolean isItemCanMove(int position) {
            // 添加按钮不参与拖拽排序
            return !isAdd() || position != getItemCount() - 1;
        }


        /**
         * 排序逻辑--位置交换
         */
        public void moveItem(int fromPosition, int toPosition) {
            // Moves one step at a time with adjacent swaps so the items in between keep their
            // order. Moving 0 to 2 in [A, B, C] gives [B, A, C], then [B, C, A].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(data, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(data, i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);

        }

        public void setMaxNum(int maxNum) {
            this.maxNum = maxNum;
            // A full refresh is needed because a new maxNum can show or hide the add tile.
            notifyDataSetChanged();
        }
    }


    public static class GridViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView iv_icon;
        AppCompatImageView iv_delete;

        public GridViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            iv_delete = itemView.findViewById(R.id.iv_delete);
        }

        /**
         * Loads either the add placeholder with the badge hidden, or getOrigin's image. Both go
         * through Glide on the application context, center-cropped with 3 dp rounded corners. The
         * delete click is reset on each bind so it captures the current bean, and a null listener
         * makes the click do nothing.
         */
        public void refresh(OnRecyclerViewClickListem<MediaTypeBean> removeListem, final MediaTypeBean bean, int i) {
            // Any type other than exactly "add" is shown as an image; getType must not return
            // null.
            if (bean.getType().equals("add")) {
                iv_delete.setVisibility(View.GONE);
                Glide.with(iv_icon.getContext().getApplicationContext()).load(R.mipmap.publish_add_pic)
                        .apply(new RequestOptions().transform(new CenterCrop(),
                                new RoundedCornersTransformation(DensityUtils.dp2px(iv_icon.getContext(), 3), 0,
                                        RoundedCornersTransformation.CornerType.ALL)))
                        .into(iv_icon);
            } else {
                Glide.with(iv_icon.getContext().getApplicationContext()).load(bean.getOrigin())
                        .apply(new RequestOptions().transform(new CenterCrop(),
                                new RoundedCornersTransformation(DensityUtils.dp2px(iv_icon.getContext(), 3), 0,
                                        RoundedCornersTransformation.CornerType.ALL)))
                        .into(iv_icon);
                iv_delete.setVisibility(View.VISIBLE);
                iv_delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (removeListem != null) {
                            removeListem.onClick(bean);
                        }
                    }
                });
            }
        }
    }
}
