/*
 * Shows MessageCenterItemBean notices in a RecyclerView. The caller fills it through setData,
 * which replaces the adapter's private list. Every bind reads that list by position twice: once to
 * fill the row through DataHolder.setData, and once inside the click handler to pass the tapped
 * bean to OnItemClickListener. The listener may be set before or after the data, or never; while
 * it is null, taps do nothing.
 */
package com.pellarix.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.entity.message.MessageCenterItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心-系统通知列表
 * One row per notice: its title, content and time; the divider is hidden on the last row only.
 */
public class MessageSysmsgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter: setData copies into it, so later changes to the caller's list do not
     * show until setData is called again.
     */
    private List<MessageCenterItemBean> data = new ArrayList<>();
    private Context mContext;

    public MessageSysmsgListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the rows into the adapter's own list and redraws them; a null list throws from
     * addAll.
     */
    public void setData(List<MessageCenterItemBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Read when a row is tapped, not when it is bound, so replacing the listener takes effect on
     * rows already on screen.
     */
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DataHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_message_sysmsg_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A new click handler is set on every bind because holders are reused for other positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, data.get(position));
                }
            }
        });
        ((DataHolder) holder).setData(data.get(position), position, data.size());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class DataHolder extends RecyclerView.ViewHolder {
        TextView title;//标题
        TextView content;//内容
        TextView time;//时间
        View line;

        public DataHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            time = itemView.findViewById(R.id.time);
            line = itemView.findViewById(R.id.line);
        }

        /**
         * position and size come from the adapter, so the holder can tell whether it is bound to
         * the last row.
         */
        public void setData(MessageCenterItemBean bean, int position, int size) {
            title.setText(bean.title);
            content.setText(bean.content);
            time.setText(bean.createTime);
            // With 5 rows, position 4 gives 5 == 4 + 1 and hides the divider. The VISIBLE branch
            // restores the divider when a reused holder moves from the last row to another one.
            if (size == position + 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Receives the tapped position and the bean at that position in the adapter's list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, MessageCenterItemBean item);
    }
}
