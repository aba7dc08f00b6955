/*
 * Lists class posts (DynamicComittBean), each row holding the poster's name and a nested
 * three-column grid of images. setData and removeItem change the adapter's own list and redraw
 * every row. A row click first calls onItemClick, then setOnItemChildClickListener with the row
 * view, index and post, then redraws the list. GalleryPictureHolder builds a new
 * ClassroomStyleImagesAdapter and grid layout on each bind that has images.
 */
package com.pellarix.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.entity.dynamic.CommentListBean;
import com.pellarix.teacher.entity.dynamic.DynamicComittBean;
import com.pellarix.teacher.utils.LogUtil;
import com.pellarix.teacher.widget.views.PraiseListView;

import java.util.ArrayList;
import java.util.List;

public class ClassroomStyleFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-private backing list; classes in the same package can change it without notifying.
     */
    List<DynamicComittBean> data = new ArrayList<>();
    private Context mContext;

    public ClassroomStyleFragmentAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the entries in. Null input throws at addAll.
     */
    public void setData(List<DynamicComittBean> dataBean) {
        data.clear();
        data.addAll(dataBean);
        notifyDataSetChanged();
    }

    /**
     * Matches with equals and removes only the first equal post. The whole list is redrawn whether
     * or not anything was removed.
     */
    public void removeItem(DynamicComittBean positionBean) {
        data.remove(positionBean);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<DynamicComittBean> getDatas() {
        return data;
    }

    /**
     * May be null; the click handler checks it.
     */
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GalleryPictureHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_classroom_style_fragment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // Both callbacks get the post read at click time from the index captured at bind time.
        // onItemClick is called before setOnItemChildClickListener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DynamicComittBean dynamBean = data.get(i);
                if (listener != null) {
                    LogUtil.i("double", "======setOnItemChildClickListener=======onBindViewHolder==");
                    listener.onItemClick(dynamBean);
                    listener.setOnItemChildClickListener(holder.itemView, i, dynamBean);
                }
                // Every row is rebound after each click, with or without a listener.
                notifyDataSetChanged();
            }
        });
        ((GalleryPictureHolder) holder).setData(data.get(i), i, listener);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * A static holder, so it doesn't reach into adapter state. Its views are looked up once, when
     * the row layout is inflated.
     */
    public static class GalleryPictureHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private ClassroomStyleImagesAdapter adapter;
        private TextView name, desc, date, courseTitle, time, cmt, praise;
        private View edit_frame, view_like;
        private ImageView icon, edit;
        private View praiseAndComment;
        private PraiseListView mPraiseListView;
        private RecyclerView recyclerView_comment;

        private ClassroomCommentListAdapter commentAdapter;

        public GalleryPictureHolder(@NonNull View itemView) {
            super(itemView);
            this.recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            this.name = (TextView) itemView.findViewById(R.id.name);
            this.desc = (TextView) itemView.findViewById(R.id.desc);
            this.date = (TextView) itemView.findViewById(R.id.date);
            this.courseTitle = (TextView) itemView.findViewById(R.id.courseTitle);
            this.time = (TextView) itemView.findViewById(R.id.time);
            this.edit = (ImageView) itemView.findViewById(R.id.edit);
            this.icon = (ImageView) itemView.findViewById(R.id.icon);
            this.praiseAndComment = (View) itemView.findViewById(R.id.ll_like);
            this.mPraiseListView = (PraiseListView) itemView.findViewById(R.id.rv_like);
            this.recyclerView_comment = (RecyclerView) itemView.findViewById(R.id.recyclerView_comment);
            this.view_like = itemView.findViewById(R.id.view_like);
        }

        /**
         * With no images, only an images adapter left from an earlier bind receives setData(null).
         * A holder that never had images leaves its grid untouched.
         */
        public void setData(DynamicComittBean partimeBean, int positon, OnItemClickListener listener) {
            if (partimeBean.images == null || partimeBean.images.size() == 0) {
                if (adapter != null) {
                    adapter.setData(null);
                }
            } else {
                recyclerView.setFocusableInTouchMode(false);
                recyclerView.requestFocus();
                // A fresh images adapter and layout manager replace whatever a recycled holder
                // held.
                adapter = new ClassroomStyleImagesAdapter(itemView.getContext());
                // Three columns. If the images adapter shows one cell per image, 5 images fill two
                // rows: 3 and then 2.
                GridLayoutManager layoutManager3 = new GridLayoutManager(itemView.getContext(), 3);
                recyclerView.setLayoutManager(layoutManager3);
                recyclerView.setAdapter(adapter);
                adapter.setData(partimeBean.images);
            }
            // An empty ds_name leaves the name view as it was, which on a recycled row may be an
            // earlier post's name.
            if (!TextUtils.isEmpty(partimeBean.ds_name)) {
                name.setText(partimeBean.ds_name);
            }


        }
    }

    /**
     * Callbacks for the post list. Some take the post's index and a CommentListBean, for actions
     * on comments.
     */
    public interface OnItemClickListener {
        void onItemClick(DynamicComittBean dynamBean);

        void onRemoveItem(DynamicComittBean dynamBean);

        void onCmtItem(DynamicComittBean dynamBean, int dynamPosition, CommentListBean cmtBean);

        void onDeleteCommentItem(DynamicComittBean dynamBean, int dynamPosition, CommentListBean cmtBean, int positon);

        void setOnItemChildClickListener(View view, int position, DynamicComittBean dynamBean);
    }

}
