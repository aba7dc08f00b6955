/*
 * Lets the user pick students in a grid of GradeRoleBean. The selection state lives on the beans,
 * not in the adapter. A tap flips isSelect and rebinds only that cell, and DataHolder.setData then
 * shows the mark through the select view's selected state. Whoever holds the same bean objects can
 * read the choice from isSelect.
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
import com.pellarix.teacher.entity.grade.GradeRoleBean;
import com.pellarix.teacher.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学生
 * One grid cell per entry: icon, name and a select mark. Tapping a cell flips its isSelect.
 */
public class SelectStudentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GradeRoleBean> data = new ArrayList<>();
    private Context mContext;

    public SelectStudentAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the rows into the adapter's own list and redraws them; a null list throws from
     * addAll. The beans themselves are shared, so a tap changes the caller's bean too.
     */
    public void setData(List<GradeRoleBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DataHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_select_student_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The bean is taken once, so the click toggles the same object that was bound to this
        // cell.
        GradeRoleBean bean = data.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.isSelect = !bean.isSelect;
                // Rebinds just this cell, which reruns setData and updates its mark without
                // redrawing the whole grid.
                notifyItemChanged(position);
            }
        });
        ((DataHolder) holder).setData(bean);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class DataHolder extends RecyclerView.ViewHolder {
        ImageView icon;//头像
        TextView title;//姓名
        ImageView select;//选中

        public DataHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            select = itemView.findViewById(R.id.select);
        }

        public void setData(GradeRoleBean bean) {
            title.setText(bean.name);
            // No URL shows the placeholder, which also replaces any picture a reused cell still
            // held.
            if (!TextUtils.isEmpty(bean.icon)) {
                GlideUtil.glideWith(itemView.getContext(), icon, bean.icon, 8);
            } else {
                icon.setImageResource(R.mipmap.icon_placeholder);
            }
            // Set on every bind, true or false, so a reused cell never keeps another student's
            // mark.
            select.setSelected(bean.isSelect);
        }
    }
}
