/*
 * Shows the comments under a post as CommentListBean rows: author, content and relative posting
 * time. setData replaces the list, and a null argument just empties it. removeItem drops one
 * comment and redraws. Both click and long click write the row index into the bean's
 * commentposition before calling the listener, then redraw the whole list. The holder picks the
 * author label, falling back to the signed-in user's alias for the user's own comments, and
 * colours the replied-to name when there is one.
 */
package com.pellarix.teacher.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.entity.dynamic.CommentListBean;
import com.pellarix.teacher.utils.date.LessonDate;
import com.pellarix.teacher.wxapi.LoginAPI;
import com.pellarix.teacher.wxapi.beans.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ClassroomCommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public and mutable from outside. Any outside change needs a notify call, or the RecyclerView
     * goes out of step.
     */
    public List<CommentListBean> data = new ArrayList<>();
    private Context mContext;

    public ClassroomCommentListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Null input leaves the list empty but still notifies, so stale rows disappear.
     */
    public void setData(List<CommentListBean> dataBean) {
        data.clear();
        if (dataBean != null){
            data.addAll(dataBean);
        }
        notifyDataSetChanged();
    }

    /**
     * List.remove(Object) matches with equals and removes only the first match. If nothing
     * matches, nothing is removed, yet every row is still redrawn.
     */
    public void removeItem(CommentListBean commentposition) {
        data.remove(commentposition);
        notifyDataSetChanged();
    }

    public List<CommentListBean> getDatas() {
        return data;
    }

    /**
     * May be null. Both handlers check it before calling.
     */
    ClassroomCommentListAdapter.OnItemClickListener listener;

    public void setOnItemClickListener(ClassroomCommentListAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentItemListHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_classroom_comment_itemlist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // The index goes into the bean itself, so the listener can read the row position from the
        // comment it receives.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentListBean itemCommentBean = data.get(i);
                if (listener != null) {
                    itemCommentBean.commentposition = i;
                    listener.onItemClick(itemCommentBean);
                }
                // Rebinds every row after each click, even when no listener is set.
                notifyDataSetChanged();
            }
        });
        // Returning true consumes the long press, so onItemClick does not also run when the
        // finger lifts.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Same stamping as the click handler, but the listener also gets the index as a
                // separate argument.
                CommentListBean itemCommentBean = data.get(i);
                if (listener != null) {
                    itemCommentBean.commentposition = i;
                    listener.onItemLongClick(itemCommentBean, i);
                }
                notifyDataSetChanged();
                return true;
            }
        });
        ((CommentItemListHolder) holder).setData(data.get(i), i, listener);
    }

    /**
     * A non-static inner class, because setData reads mContext from the enclosing adapter to
     * resolve the span colour.
     */
    public class CommentItemListHolder extends RecyclerView.ViewHolder {
        TextView comment_user, comment_user_content, comment_time;
        ImageView icon;
        RelativeLayout main;

        public CommentItemListHolder(@NonNull View itemView) {
            super(itemView);
            this.comment_user = (TextView) itemView.findViewById(R.id.comment_user);
            this.comment_user_content = (TextView) itemView.findViewById(R.id.comment_user_content);
            this.comment_time = (TextView) itemView.findViewById(R.id.time);
        }

        public void setData(CommentListBean commentListBean, int positon, OnItemClickListener listener) {
            if (commentListBean != null) {
                // Only createTime values above 10000 are formatted. Smaller values, including
                // zero, leave the time view as it was.
                if (commentListBean.createTime > 10000) {
                    String tiemS = LessonDate.getTimeAgo(commentListBean.createTime);
                    comment_time.setText("发表于 " + tiemS);
                }
                // When authorName is empty, the label is first cleared, then filled only for the
                // user's own comment if an alias is available.
                if (!TextUtils.isEmpty(commentListBean.authorName)) {
                    comment_user.setText(commentListBean.authorName + ":");
                } else {
                    comment_user.setText("");
                    // Boolean.TRUE.equals treats a null self flag as false, with no unboxing
                    // error.
                    if (Boolean.TRUE.equals(commentListBean.self)) {
                        // getUserInfo may return null, which is checked before alias is read.
                        UserInfo userinfo = LoginAPI.get().getUserInfo();
                        if (userinfo != null && !TextUtils.isEmpty(userinfo.alias)) {
                            comment_user.setText(userinfo.alias + ":");
                        }
                    }
                }
                // When content is empty, the content view keeps its previous text.
                if (!TextUtils.isEmpty(commentListBean.content)) {
                    if (!TextUtils.isEmpty(commentListBean.replayToName)) {
                        // Example: if replayToName is "Ann", reply is the two-character prefix
                        // plus "Ann: ", which is 7 characters. The span then covers indices 2 to
                        // 7, exactly "Ann: ".
                        String reply = "回复" + commentListBean.replayToName + ": ";
                        SpannableString spannableString = new SpannableString(reply + commentListBean.content);
                        // Colour the replied-to name, skipping the two-character prefix
                        ForegroundColorSpan span0 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.colors_ff64728d));
                        spannableString.setSpan(span0, 2, reply.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        comment_user_content.setText(spannableString);
                    } else {
                        comment_user_content.setText(commentListBean.content);
                    }
                }
            }
        }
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
     * Callbacks for a chosen comment. commentposition on the bean is set before onItemClick or
     * onItemLongClick is called.
     */
    public interface OnItemClickListener {
        void onItemClick(CommentListBean commentListBean);

        void onItemLongClick(CommentListBean commentListBean, int commentposition);

        void onRemoveItem(CommentListBean commentListBean);
    }

}
