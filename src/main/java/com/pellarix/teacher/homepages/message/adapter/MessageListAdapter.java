/*
 * Lists notices about feed activity. Each row shows the sender's avatar and nickname, the message,
 * a rounded thumbnail and a formatted time. Tapping a row logs an analytics event chosen by the
 * notice's targetType and then opens DynamicPreviewActivity for the referenced feed. getMessageIds
 * joins the ids of all loaded notices into one comma-separated string.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.analytics.AnalyticsUtils;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.homepages.message.DynamicPreviewActivity;
import com.pellarix.teacher.homepages.message.beans.MessageSystemListBean;
import com.pellarix.teacher.homepages.message.utils.LayoutUtils;
import com.pellarix.teacher.homepages.message.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageListHolder> {

    List<MessageSystemListBean> data = new ArrayList<>();
    private Context mContext;

    public MessageListAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<MessageSystemListBean> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<MessageSystemListBean> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MessageListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageListAdapter.MessageListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_list_item,
                parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MessageListHolder holder, final int position) {
        holder.setData(data.get(position));

        // The click reads data at the position captured when the row was bound. "likeFeed" records
        // nsq_praise_click, "cmtFeed" records nsq_comment_click, and any other type records
        // nothing; the activity is started after this optional event.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(data.get(position).msgConent!= null &&  "likeFeed".equals(data.get(position).msgConent.targetType)){
                    AnalyticsUtils.pushEvent(MineApplication.getInstance(),"nsq_praise_click");
                } else if (data.get(position).msgConent!= null&& "cmtFeed".equals(data.get(position).msgConent.targetType)) {
                    AnalyticsUtils.pushEvent(MineApplication.getInstance(),"nsq_comment_click");
                }
               Intent intent = new Intent(mContext,DynamicPreviewActivity.class);
                // The activity receives the feed's id under the "feedId" extra.
                intent.putExtra("feedId",data.get(position).msgConent.targetData.feedId);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Appends each id followed by a comma, then drops the final comma: ids 3 and 7 build "3,7,"
     * and return "3,7".
     */
    public String getMessageIds() {
        StringBuilder builder = new StringBuilder();

        for (MessageSystemListBean bean : data) {
            builder.append(bean.id);
            builder.append(",");
        }
        // With no data the builder is empty, and this check skips deleteCharAt, which would throw
        // on index -1; an empty string is returned.
        if(builder.toString().length()>1) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    public static class MessageListHolder extends RecyclerView.ViewHolder {
        TextView nickname;
        TextView desc;
        TextView ctime;
        ImageView rightIcon;
        ImageView leftIcon;

        public MessageListHolder(@NonNull View itemView) {
            super(itemView);

            nickname = itemView.findViewById(R.id.message_list_nickname);
            desc = itemView.findViewById(R.id.message_list_desc);
            ctime = itemView.findViewById(R.id.message_list_time);
            leftIcon = itemView.findViewById(R.id.message_list_icon);
            rightIcon = itemView.findViewById(R.id.message_list_thumb);
        }

        public void setData(MessageSystemListBean data) {


            RequestOptions options = new RequestOptions()
                    .circleCrop();

            // The sender's avatar is circle-cropped, while the feed image on the right gets
            // corners rounded by 10 dp converted to pixels.
            Glide.with(MineApplication.getInstance()).load(data.senderData.avatar).
                    placeholder(R.mipmap.icon_placeholder)
                    .apply(options).into(leftIcon);


            RequestOptions optionCorner = RequestOptions.bitmapTransform(new RoundedCorners(LayoutUtils.dp2Px(10)));

            Glide.with(MineApplication.getInstance()).load(data.msgConent.avatar).
                    placeholder(R.mipmap.icon_placeholder)
                    .apply(optionCorner).into(rightIcon);

            nickname.setText(data.senderData.nickname);
            desc.setText(data.msgConent.message);

            // ctime is turned into display text by StringUtils.getTimeStr, the same formatting the
            // comment list uses.
            ctime.setText(StringUtils.getTimeStr(data.ctime));

        }
    }
}
