/*
 * Shows a RecyclerView list of school-name strings. setData replaces the adapter's private list
 * and redraws, and each bind passes DataHolder the name, its position and the current row count so
 * the holder can set its divider.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡统计-学校列表
 * One row per school name; the divider is hidden on the last row only.
 */
public class PuchStatisticsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 before setData; later changes to the caller's list don't
     * reach it.
     */
    private List<String> data = new ArrayList<>();
    private Context mContext;

    public PuchStatisticsListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the rows into the adapter's own list and redraws them; a null list throws from
     * addAll.
     */
    public void setData(List<String> data) {
        // Clearing first makes each call a replacement rather than an append.
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent still supplies
        // the layout params.
        return new DataHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_puch_statistics_list_item, parent, false));
    }

    /**
     * The cast holds because onCreateViewHolder only creates DataHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((DataHolder) holder).setData(data.get(position), position, data.size());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class DataHolder extends RecyclerView.ViewHolder {
        TextView school_name;//学校名称
        View line;

        public DataHolder(@NonNull View itemView) {
            super(itemView);
            school_name = itemView.findViewById(R.id.school_name);
            line = itemView.findViewById(R.id.line);
        }

        public void setData(String name, int position, int size) {
            school_name.setText(name);
            // With size 3, position 2 hides the line; positions 0 and 1 show it.
            if (size == position + 1) {
                line.setVisibility(View.GONE);
            } else {
                // Reset explicitly because a recycled holder may still carry GONE from an earlier
                // last row.
                line.setVisibility(View.VISIBLE);
            }
        }
    }
}
