/*
 * Shows StuAbsBean student records in a RecyclerView, one inflated row per record. Callers either
 * replace the list with setData or append to it with addData. Both copy the entries into the
 * adapter's own list and send the matching change notification. onBindViewHolder routes a row
 * click to the registered OnItemClickListener, then passes the record, its index and the list size
 * to DataHolder. DataHolder fills in the name, avatar, info text and reason label, and hides the
 * divider on the last row.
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
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.entity.grade.StuAbsBean;
import com.pellarix.teacher.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class AbsStudentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for every position. It is created as an ArrayList and never reassigned, which
     * is what lets getData cast it.
     */
    private List<StuAbsBean> data = new ArrayList<>();
    private Context mContext;

    public AbsStudentAdapter(Context context) {
        mContext = context;
    }

    /**
     * Clears the list, then copies the given entries in, so later changes to the caller's list
     * don't reach the adapter. The argument must be non-null, because addAll throws on null.
     */
    public void setData(List<StuAbsBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Null or empty input is ignored. For example, with 5 rows present and 3 added, this calls
     * notifyItemRangeInserted(5, 3), so only the new rows bind.
     */
    public void addData(List<StuAbsBean> data) {
        if (data != null && !data.isEmpty()) {
            int positionStart = this.data.size();
            this.data.addAll(data);
            notifyItemRangeInserted(positionStart, data.size());
        }
    }

    /**
     * Returns the live backing list, not a copy. Changes made through it are not announced to the
     * RecyclerView.
     */
    public ArrayList<StuAbsBean> getData() {
        return (ArrayList<StuAbsBean>) data;
    }

    /**
     * Stays null until setOnItemClickListener is called, so every use checks it first.
     */
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DataHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_abs_student_gride_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // The index i is fixed when the row binds. The record is looked up at that index when the
        // click happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(i, data.get(i));
                }
            }
        });
        // Returning false leaves the long press unconsumed, so lifting the finger still fires the
        // click listener above.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });
        ((DataHolder) holder).setData(data.get(i), i, listener, data.size());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public static class DataHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title, type, info;
        View line;

        public DataHolder(@NonNull View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.icon);
            this.title = itemView.findViewById(R.id.title);
            this.type = itemView.findViewById(R.id.type);
            this.info = itemView.findViewById(R.id.info);
            this.line = itemView.findViewById(R.id.line);
        }

        /**
         * size is only used to spot the last row. For example, with size 4, position 3 gives size
         * == position + 1, so the divider is hidden.
         */
        public void setData(StuAbsBean bean, int position, OnItemClickListener listener, int size) {
            title.setText(bean.stuName);
            if (!TextUtils.isEmpty(bean.stuIcon)) {
                GlideUtil.glideWith(itemView.getContext(), icon, bean.stuIcon, 8);
            }
            if (size == position + 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            // Visibility is set in both branches because a recycled row may carry the state of an
            // earlier record.
            if (TextUtils.isEmpty(bean.infos)) {
                info.setVisibility(View.GONE);
            } else {
                info.setVisibility(View.VISIBLE);
                info.setText(bean.infos);
            }
            // The record's reasonType is mapped through StuAbsBean.getReasonType. An empty result
            // hides the label.
            String reasonType = StuAbsBean.getReasonType(bean.reasonType);
            if (TextUtils.isEmpty(reasonType)) {
                type.setVisibility(View.GONE);
            } else {
                type.setVisibility(View.VISIBLE);
                type.setText(reasonType);
                // The selected state sets this one label apart from every other label, so
                // state-dependent styling on the view can show the difference.
                if ("请假".equals(reasonType)) {
                    type.setSelected(false);
                } else {
                    type.setSelected(true);
                }
            }
        }

    }


    /**
     * Receives the row index and the record at that index.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, StuAbsBean data);
    }

}
