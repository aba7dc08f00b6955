/*
 * Shows a feed of TimetableType items, each wrapping a DynamicComittBean, as either an
 * image-and-lesson section or a praise-and-comment section. getItemViewType picks the section from
 * TimetableType.type: 1 gives the feedback layout and any other value the image layout.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the item back to
 * TimetableType for that holder's refresh. Both holders build a new nested adapter on every bind
 * and route user actions to the one OnItemClickListener held by the outer adapter. setData
 * replaces the list, addData appends to it, and both redraw every row.
 */
package com.pellarix.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.entity.TimetableType;
import com.pellarix.teacher.entity.dynamic.CommentListBean;
import com.pellarix.teacher.entity.dynamic.DynamicComittBean;
import com.pellarix.teacher.utils.LogUtil;
import com.pellarix.teacher.widget.views.PraiseListView;

import java.util.ArrayList;
import java.util.List;

public class SeeTimetableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder.
     */
    public final int TYPE_IMAGE_LIST = 1;
    public final int TYPE_PARENT_YELP_LIST = 2;
    public final int TYPE_NO_DATA = 4;

    OnItemClickListener listener;
    /**
     * Typed as Object, but onBindViewHolder casts every item to TimetableType, so only
     * TimetableType items can be bound.
     */
    List<Object> data = new ArrayList<>();

    public SeeTimetableAdapter(Context context) {

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live backing list itself; changes made through it only appear after a notify
     * call.
     */
    public List<Object> getDatas() {
        return data;
    }

    public void setData(List<Object> datas) {
        data.clear();
        data.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Appends and redraws all rows rather than notifying only the inserted range.
     */
    public void addData(List<Object> datas) {
        data.addAll(datas);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the image and feedback types are inflated here.
        switch (viewType) {
            case TYPE_IMAGE_LIST:
                return new ImageListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_seetimetable_image_list, parent, false));
            case TYPE_PARENT_YELP_LIST:
                return new FamiliyYelpListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_seetimetable_parent_yelp_list, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the item so the cast below matches the holder created for
        // it.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_IMAGE_LIST:
                ((ImageListHolder) holder).refresh(position, (TimetableType) data.get(position));
                break;

            case TYPE_PARENT_YELP_LIST:
                ((FamiliyYelpListHolder) holder).refresh(position, (TimetableType) data.get(position));
                break;

        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Objects that are not TimetableType fall back to the image layout.
        Object obj = data.get(position);
        if (obj instanceof TimetableType) {

            if (((TimetableType) obj).type == 1) {
                return TYPE_PARENT_YELP_LIST;
            } else {
                return TYPE_IMAGE_LIST;
            }
        }
        return TYPE_IMAGE_LIST;
    }

    public class ImageListHolder extends RecyclerView.ViewHolder {

        private RecyclerView imageRecyclerView;
        private TextView ds_time;
        private TextView lessonContent;

        private ClassroomStyleImageGrridAdapter adapter;

        public ImageListHolder(View itemView) {
            super(itemView);
            imageRecyclerView = (RecyclerView) itemView.findViewById(R.id.imageRecyclerView);
            ds_time = (TextView) itemView.findViewById(R.id.ds_time);
            lessonContent = (TextView) itemView.findViewById(R.id.lessonContent);
        }

        /**
         * When info.info is null nothing is written, and the row keeps its previous content.
         * Otherwise it shows time and name on two lines, the lesson text and a two-column image
         * grid, using a new grid adapter on each bind. It then passes the whole row view, its
         * position and the bean to setOnItemChildClickListener, so the listener can attach its own
         * handlers to the row.
         */
        public void refresh(int position, TimetableType info) {
            DynamicComittBean bean = info.info;
            if (bean != null) {
                ds_time.setText(bean.ds_time + "\n" + bean.ds_name);
                lessonContent.setText(bean.content);

                adapter = new ClassroomStyleImageGrridAdapter(itemView.getContext());
                GridLayoutManager gridLayoutManager = new GridLayoutManager(itemView.getContext(), 2);
                imageRecyclerView.setLayoutManager(gridLayoutManager);
                imageRecyclerView.setAdapter(adapter);
                adapter.setData(bean.images);
                if (listener != null) {
                    listener.setOnItemChildClickListener(itemView, position, bean);
                }
            }

        }
    }

    public class FamiliyYelpListHolder extends RecyclerView.ViewHolder {
        private View praiseAndComment;
        private PraiseListView mPraiseListView;
        ClassroomCommentListAdapter commentAdapter;
        RecyclerView recyclerView_comment;
        private View view_like;

        public FamiliyYelpListHolder(View itemView) {
            super(itemView);
            praiseAndComment = itemView.findViewById(R.id.ll_like);
            mPraiseListView = itemView.findViewById(R.id.rv_like);
            recyclerView_comment = itemView.findViewById(R.id.recyclerView_comment);
            view_like = itemView.findViewById(R.id.view_like);
        }


        /**
         * Returns early after hiding the block when there is neither praise nor comments.
         */
        public void refresh(int position, TimetableType info) {
            DynamicComittBean bean = info.info;
            if (bean != null) {
                // The divider between praise and comments shows only when both lists are
                // non-empty. For example, 2 praises and 0 comments hides the divider but keeps the
                // block and the praise list visible, and hides the comment list.
                if (bean.eulogize != null && bean.eulogize.size() > 0
                        && bean.comments != null && bean.comments.size() > 0) {
                    view_like.setVisibility(View.VISIBLE);
                } else {
                    view_like.setVisibility(View.GONE);
                }

                // The whole praise-and-comment block shows when at least one of the two lists has
                // entries.
                if ((bean.eulogize != null && bean.eulogize.size() > 0)
                        || (bean.comments != null && bean.comments.size() > 0)) {
                    praiseAndComment.setVisibility(View.VISIBLE);
                } else {
                    praiseAndComment.setVisibility(View.GONE);
                    return;
                }

                if (bean.eulogize != null && bean.eulogize.size() > 0) {
                    mPraiseListView.setVisibility(View.VISIBLE);
                    mPraiseListView.setDatas(bean.eulogize);
                    mPraiseListView.notifyDataSetChanged();
                } else {
                    mPraiseListView.setVisibility(View.GONE);
                    mPraiseListView.notifyDataSetChanged();
                }

                if (bean.comments != null && bean.comments.size() > 0) {
                    recyclerView_comment.setVisibility(View.VISIBLE);
                    recyclerView_comment.setFocusableInTouchMode(false);
                    recyclerView_comment.requestFocus();
                    // A new comment adapter and layout manager are created on every bind, so they
                    // are not shared between rows.
                    commentAdapter = new ClassroomCommentListAdapter(itemView.getContext());
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView_comment.setLayoutManager(linearLayoutManager);
                    recyclerView_comment.setAdapter(commentAdapter);
                    commentAdapter.setData(bean.comments);
                    // A comment tap forwards the parent bean, the feed position and the tapped
                    // comment to onCmtItem, then redraws the nested list.
                    commentAdapter.setOnItemClickListener(new ClassroomCommentListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(CommentListBean info) {
                            if (listener != null) {
                                LogUtil.i("double", "======setOnItemChildClickListener=======commentAdapter==");
                                listener.onCmtItem(bean, position, info);
                                commentAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onRemoveItem(CommentListBean info) {

                        }

                        @Override
                        public void onItemLongClick(CommentListBean info, int pos) {
                            if (listener != null) {
                                LogUtil.i("double", "======onItemLongClick=======commentAdapter==");
                                listener.onDeleteCommentItem(bean, position, info, pos);
                                commentAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    commentAdapter.notifyDataSetChanged();

                } else {
                    recyclerView_comment.setVisibility(View.GONE);
                }

            }

        }
    }

    /**
     * Within this adapter onItemClick and onRemoveItem are never called; setOnItemChildClickListener
     * is called with each feedback row as it is bound.
     */
    public interface OnItemClickListener {
        void onItemClick(DynamicComittBean info);

        void setOnItemChildClickListener(View view, int pos, DynamicComittBean info);

        void onCmtItem(DynamicComittBean info, int pos, CommentListBean item);

        /**
         * pos is the row in this feed; pos2 is the comment's index inside that row's comment list.
         */
        void onDeleteCommentItem(DynamicComittBean info, int pos, CommentListBean item, int pos2);

        void onRemoveItem(DynamicComittBean info);
    }
}
