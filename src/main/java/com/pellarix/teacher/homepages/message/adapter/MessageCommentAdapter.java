/*
 * Lists comments with the author's avatar and nickname, the comment text and a formatted time, and
 * lets a long press delete one. A long press opens a CommentDeleteDialog whose callback calls
 * deleteComment, which asks UserUseCase to delete by id. When that call emits, onCommentDeleted
 * removes the row and posts the bean on the default EventBus. Comments added locally go to the top
 * through addDataItem.
 */
package com.pellarix.teacher.homepages.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.homepages.message.beans.MessageCommentBean;
import com.pellarix.teacher.homepages.message.dialog.CommentDeleteDialog;
import com.pellarix.teacher.homepages.message.utils.StringUtils;
import com.pellarix.teacher.net.UserUseCase;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageCommentAdapter extends RecyclerView.Adapter<MessageCommentAdapter.MessageCommentHolder> {
    List<MessageCommentBean> data = new ArrayList<>();
    private Context mContext;
    public MessageCommentAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<MessageCommentBean> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<MessageCommentBean> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MessageCommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageCommentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_comment_item,
                parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MessageCommentHolder holder, int position) {
        final MessageCommentBean message = data.get(position);
        holder.setData(message);

        // Returning true consumes the long press. The dialog is given the bean captured at bind
        // time rather than the position, so later inserts or removals do not change which comment
        // it passes back.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                new CommentDeleteDialog(mContext, message, new CommentDeleteListener() {
                    @Override
                    public void onCommentDelet(MessageCommentBean data) {

                        deleteComment(data);
                    }
                }).show();
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Builds a bean from the text and id and places it at index 0; notifyItemInserted(0) animates
     * just that row instead of rebinding the whole list.
     */
    public void addDataItem(String comment, int id) {
      MessageCommentBean bean = new MessageCommentBean(comment,id);
        data.add(0,bean);
        notifyItemInserted(0);
    }

    public  void deleteComment(final MessageCommentBean data) {
        // Every emitted value, true or false, leads to onCommentDeleted; an error is ignored and
        // leaves the list as it was.
        UserUseCase.deleteComment(data.id).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {


                onCommentDeleted(data);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void onCommentDeleted(MessageCommentBean data) {

        // indexOf matches by the bean's equals. A result of -1 means the comment is no longer
        // listed: nothing is removed, but the event below is still posted.
        int index = this.data.indexOf(data);
        if(index!=-1) {
            this.data.remove(index);
            notifyItemRemoved(index);
        }
        // Posting the deleted bean on the default EventBus lets subscribers elsewhere react to the
        // removal.
        EventBus.getDefault().post(data);
    }

    public static class MessageCommentHolder extends RecyclerView.ViewHolder{
        TextView nickname;
        TextView desc;
        TextView ctime;
        ImageView leftIcon;

        public MessageCommentHolder(@NonNull View itemView) {
            super(itemView);

            nickname = itemView.findViewById(R.id.comment_list_nickname);
            desc = itemView.findViewById(R.id.comment_list_desc);
            ctime = itemView.findViewById(R.id.comment_list_time);
            leftIcon = itemView.findViewById(R.id.comment_left_icon);
        }

        public void setData(MessageCommentBean data) {

            // When user is null, the nickname and avatar views are left as a recycled holder last
            // set them; content and time are always written.
            if(data.user!=null) {
                nickname.setText(data.user.nickname);
                RequestOptions options = new RequestOptions()
                        .circleCrop();

                // Loading through the application instance ties the request to the app's lifecycle
                // rather than to this view. circleCrop makes the avatar round, and the placeholder
                // shows while the image loads.
                Glide.with(MineApplication.getInstance()).load(data.user.avatar).
                        placeholder(R.mipmap.icon_placeholder)
                        .apply(options).into(leftIcon);
            }

            desc.setText(data.content);

            ctime.setText(StringUtils.getTimeStr(data.ctime));

        }
    }

    public interface  CommentDeleteListener {
        void onCommentDelet(MessageCommentBean data);
    }
}
