/*
 * Shows a day's timetable in a RecyclerView, one row per SchTimetableCourse. setData replaces the
 * adapter's list and redraws every row. onBindViewHolder passes each row's data to
 * DataHolder.setData: the entry, its position, the list size, the shared click listener and the
 * isToday flag. DataHolder.setData fills the text for the entry's type, picks a background colour
 * from the position and routes button taps back to the listener.
 */
package com.pellarix.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.entity.course.SchTimetableCourse;

import java.util.ArrayList;
import java.util.List;

public class SchoolsTimetableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    OnItemClickListener listener;

    private Context mContext;
    /**
     * The adapter owns this list; setData copies into it, so later edits to the caller's list only
     * show after another setData call.
     */
    private List<SchTimetableCourse> data = new ArrayList<>();
    private boolean isToday;


    public SchoolsTimetableAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Clears, copies all of mData and redraws every row; mData must not be null.
     */
    public void setData(List<SchTimetableCourse> mData) {
        data.clear();
        data.addAll(mData);
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DataHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_schools_timetable_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves the long press unconsumed.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        ((DataHolder) holder).setData(mContext, data.get(position), position, listener, data.size(), isToday);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    public static class DataHolder extends RecyclerView.ViewHolder {
        TextView table_time;
        TextView table_text;
        TextView table_btn;
        TextView school_name;
        View dive;
        View line;

        public DataHolder(View itemView) {
            super(itemView);
            table_time = itemView.findViewById(R.id.table_time);
            table_text = itemView.findViewById(R.id.table_text);
            table_btn = itemView.findViewById(R.id.table_btn);
            school_name = itemView.findViewById(R.id.school_name);
            dive = itemView.findViewById(R.id.dive);
            line = itemView.findViewById(R.id.line);

        }

        /**
         * Fills one row. Time and school name are only written when non-empty; otherwise the view
         * keeps whatever text it already had. bean.details is read without a check, so it must be
         * non-null.
         */
        public void setData(Context context, SchTimetableCourse bean, int position, OnItemClickListener listener, int size, boolean isToday) {
            if (!TextUtils.isEmpty(bean.startTime) && !TextUtils.isEmpty(bean.stopsTime)) {
                table_time.setText(bean.startTime + "\n" + bean.stopsTime);
            }
            if (!TextUtils.isEmpty(bean.details.schoolName)) {
                school_name.setText(bean.details.schoolName);
            }
            // Only the course type shows the button. Midday and lunch rows keep it INVISIBLE, so
            // it still takes its space. A type matching none of the three leaves the text and
            // button unchanged.
            if (SchTimetableCourse.ST_COURSE.equals(bean.type)) {
                table_btn.setVisibility(View.VISIBLE);
                table_btn.setText("查看课堂");
                table_text.setText("延时服务\n" + bean.details.courseName);
            } else if (SchTimetableCourse.ST_MIDDAY.equals(bean.type)) {
                table_text.setText("午间辅导");
                table_btn.setText("查看午间");
                table_btn.setVisibility(View.INVISIBLE);
            } else if (SchTimetableCourse.ST_RECIPE.equals(bean.type)) {
                table_text.setText("午餐");
                table_btn.setVisibility(View.INVISIBLE);
                table_btn.setText("查看午餐");
            }

            // Background colour cycles every four rows: position 5 gives 5 % 4 = 1, so it gets the
            // fcf5de drawable; position 8 gives 0, so it gets def5fd.
            int id = position % 4;
            if (id == 0) {
                dive.setBackground(itemView.getResources().getDrawable(R.drawable.bg_def5fd_radius3_bg));
            } else if (id == 1) {
                dive.setBackground(itemView.getResources().getDrawable(R.drawable.bg_fcf5de_radius3_bg));
            } else if (id == 2) {
                dive.setBackground(itemView.getResources().getDrawable(R.drawable.bg_c899eb_radius3_bg));
            } else if (id == 3) {
                dive.setBackground(itemView.getResources().getDrawable(R.drawable.bg_8dd0e9_radius3_bg));
            }

            // Divider is hidden only on the last row: with size 6, position 5 matches because 5 +
            // 1 == 6.
            if (size == position + 1) {
                line.setVisibility(View.INVISIBLE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            // A tap reports action code 3 when details.hasDynamic is true and 1 otherwise, along
            // with the entry. The position is the one captured at bind time.
            table_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (bean.details.hasDynamic) {
                            listener.onItemClick(position, bean, 3);
                        } else {
                            listener.onItemClick(position, bean, 1);
                        }
                    }
                }
            });
        }


    }

    /**
     * Only stores the flag that later binds pass to each row; it does not refresh rows already on
     * screen.
     */
    public void isToday(boolean today) {
        isToday = today;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, SchTimetableCourse bean, int i);
    }

}
