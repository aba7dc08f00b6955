/*
 * Fills a grid of StuAttenBean students from a private list that setData replaces.
 * onBindViewHolder hands only the bean to DataHolder.setData. That method sets the name, then
 * either loads the icon URL through GlideUtil or falls back to the placeholder. No click handling
 * is attached, so the cells are display only.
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
import com.pellarix.teacher.entity.grade.StuAttenBean;
import com.pellarix.teacher.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认考勤-未到学生
 * One grid cell per absent student: icon and name.
 */
public class NoArriveStudentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both getItemCount and binding read this list, so it alone decides what the grid shows; an
     * empty list shows no cells.
     */
    private List<StuAttenBean> data = new ArrayList<>();
    private Context mContext;

    public NoArriveStudentAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the rows into the adapter's own list and redraws them; a null list throws from
     * addAll.
     */
    public void setData(List<StuAttenBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DataHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_no_arrive_student_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((DataHolder) holder).setData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up icon and title once per inflated cell, so each bind only has to set content.
     */
    public static class DataHolder extends RecyclerView.ViewHolder {
        ImageView icon;//头像
        TextView title;//姓名

        public DataHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
        }

        public void setData(StuAttenBean bean) {
            // A null userName shows as empty text rather than failing.
            title.setText(bean.userName);
            // With no icon URL the placeholder is shown, so a reused cell does not keep another
            // student's picture.
            if (!TextUtils.isEmpty(bean.icon)) {
                GlideUtil.glideWith(itemView.getContext(), icon, bean.icon, 8);
            } else {
                icon.setImageResource(R.mipmap.icon_placeholder);
            }
        }
    }
}
