/*
 * Lists DelayCourseInfoItenBean entries, binding each bean's title and detail into a row and
 * reporting taps with the row's position and bean. setData copies the beans into the adapter's own
 * list. Every bind passes the list size so the holder can decide on its divider.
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
import com.pellarix.teacher.entity.course.DelayCourseInfoItenBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 延时服务详情-信息列表
 * One row per DelayCourseInfoItenBean: its title and its detail; the divider is hidden on the
 * last row only.
 */
public class DelayServiceInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter, but the beans themselves are shared with the caller, so editing one
     * shows on the next redraw.
     */
    private List<DelayCourseInfoItenBean> data = new ArrayList<>();
    private Context mContext;

    public DelayServiceInfoAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the rows into the adapter's own list and redraws them; a null list is treated as
     * empty.
     */
    public void setData(List<DelayCourseInfoItenBean> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Optional; while it is null, taps do nothing.
     */
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DataHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_delay_service_info_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rebound on every bind so a recycled row's click reports its current position and bean.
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
        TextView detail;//内容
        View line;

        public DataHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            detail = itemView.findViewById(R.id.detail);
            line = itemView.findViewById(R.id.line);
        }

        /**
         * Needs a non-null bean; title and detail are set on every bind so reused rows never keep
         * old text.
         */
        public void setData(DelayCourseInfoItenBean bean, int position, int size) {
            title.setText(bean.title);
            detail.setText(bean.detail);
            // With 4 beans, only position 3 satisfies 4 == 3 + 1 and loses its divider.
            if (size == position + 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * One method only: the caller passes a lambda.
     */
    public interface OnItemClickListener {
        /**
         * data is the bean at that position in the adapter's list.
         */
        void onItemClick(int position, DelayCourseInfoItenBean data);
    }
}
