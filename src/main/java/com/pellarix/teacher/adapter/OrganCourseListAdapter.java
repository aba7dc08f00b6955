/*
 * Lists CourseListBean courses with paging. setData replaces the list, for a first page or a
 * refresh, and addData appends a later page; both accept null. Each bind installs a click handler
 * that reports the position and bean, then hands the bean and the current list size to
 * DataHolder.setData. That method formats the age range and the student count, and uses the size
 * to decide whether the row gets a divider.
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
import com.pellarix.teacher.entity.course.CourseListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构课程列表
 * One row per course: title, age range and how many students took it; the divider is hidden on
 * the last row only.
 */
public class OrganCourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Changed only through setData and addData, and both end in notifyDataSetChanged, so the
     * RecyclerView's count always matches this list.
     */
    private List<CourseListBean> data = new ArrayList<>();
    private Context mContext;

    public OrganCourseListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces all rows and redraws them. The list comes from the server's contents, so a null
     * list is treated as empty.
     */
    public void setData(List<CourseListBean> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * A null or empty page is ignored. Otherwise every row is redrawn, so the row that was last
     * gets its divider back.
     */
    public void addData(List<CourseListBean> data) {
        if (data != null && !data.isEmpty()) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * May stay null; taps then do nothing.
     */
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DataHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_organ_course_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Set again on each bind, since the holder may have been showing another course before.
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
        TextView title;//课程名称
        TextView age;//适合年龄
        TextView count;//学习人数
        View line;

        public DataHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            age = itemView.findViewById(R.id.age);
            count = itemView.findViewById(R.id.count);
            line = itemView.findViewById(R.id.line);
        }

        /**
         * size is the adapter's count at bind time, so it grows as pages are added.
         */
        public void setData(CourseListBean bean, int position, int size) {
            title.setText(bean.title);
            // For example, minAge 4 and maxAge 8 show as "4-8岁".
            age.setText(bean.minAge + "-" + bean.maxAge + "岁");
            // Same wording as the course detail screen, e.g. "12人学习过".
            count.setText(bean.stuCounts + "人学习过");
            // After a first page of 10 and an addData of 10 more, size is 20: position 9 now shows
            // its divider and position 19 hides it.
            if (size == position + 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Receives the tapped position and that row's CourseListBean.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, CourseListBean courseListBean);
    }
}
