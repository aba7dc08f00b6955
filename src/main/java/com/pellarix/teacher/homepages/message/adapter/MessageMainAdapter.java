/*
 * Feeds a RecyclerView with message-category rows, each showing a title, description, time, an
 * unread badge and the same circular icon. setData replaces the rows, the addData overloads
 * append, and every change except setMessageCount redraws the whole list. setMessageCount updates
 * the badge count of one row and redraws only that row. Tapping a row opens MessageListActivity
 * for type 1 and SystemMessageListActivity for any other type, started from the Context given to
 * the constructor.
 */
package com.pellarix.teacher.homepages.message.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.pellarix.teacher.homepages.message.MessageListActivity;
import com.pellarix.teacher.homepages.message.SystemMessageListActivity;
import com.pellarix.teacher.homepages.message.beans.MessageMainBean;

import java.util.ArrayList;
import java.util.List;

public class MessageMainAdapter extends RecyclerView.Adapter<MessageMainAdapter.MessageItemListHolder> {

    /**
     * Owned by the adapter: incoming lists are added element by element, so later changes to a
     * caller's list are not seen here.
     */
    List<MessageMainBean> data = new ArrayList<>();

    private Context mContext;

    public MessageMainAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<MessageMainBean> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<MessageMainBean> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(MessageMainBean dynamicBeans) {
        data.add(dynamicBeans);
        notifyDataSetChanged();
    }

    /**
     * Only the first row whose type matches is updated; if no row matches, nothing changes.
     * Example: rows with types [1, 2] and setMessageCount(3, 2) set row 1's count to 3 and call
     * notifyItemChanged(1).
     */
    public void setMessageCount(int count, int type) {
        for (int i = 0; i < data.size(); i++) {
            MessageMainBean bean = data.get(i);
            if (bean.type == type) {
                bean.count = count;
                notifyItemChanged(i);
                return;
            }
        }
    }

    @NonNull
    @Override
    public MessageItemListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_main_item, parent, false);
        return new MessageItemListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageItemListHolder holder, int position) {
        MessageMainBean mainBean = data.get(position);
        holder.setData(mainBean);
        // Holders are recycled, so the listener is set again on every bind and captures this
        // position's bean.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 opens MessageListActivity; every other type, including unknown ones,
                // opens SystemMessageListActivity.
                Intent intent = new Intent(mContext, mainBean.type == 1 ? MessageListActivity.class : SystemMessageListActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class MessageItemListHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_subTitle, tv_time,redDot;
        ImageView leftIcon;

        public MessageItemListHolder(@NonNull View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.message_main_time);
            tv_title = itemView.findViewById(R.id.message_main_title);
            tv_subTitle = itemView.findViewById(R.id.message_main_desc);
            redDot = itemView.findViewById(R.id.redDot);
            leftIcon = itemView.findViewById(R.id.message_main_icon);
        }

        public void setData(MessageMainBean bean) {
            tv_title.setText(bean.title);
            tv_subTitle.setText(bean.desc);
            tv_time.setText(bean.time);
            // Only a count of exactly 0 hides the badge; any other value, negative included, shows
            // it.
            if (bean.count == 0) {
                redDot.setVisibility(View.GONE);
            } else {
                redDot.setVisibility(View.VISIBLE);
            }
            redDot.setText(String.valueOf(bean.count));
            // The icon is the same drawable for every row, whatever the bean holds.
            Glide.with(MineApplication.getInstance()).load(R.drawable.yazi_man).apply(new RequestOptions().circleCrop()).into(leftIcon);
        }
    }

    public void reset() {
        // data is initialised at declaration and never reassigned, so this check always passes.
        if (data!=null) {
            data.clear();
            notifyDataSetChanged();
        }
    }
}
