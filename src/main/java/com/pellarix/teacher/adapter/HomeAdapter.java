/*
 * Shows a home list of two row kinds: each HomeAdapterType entry becomes a row holding its own
 * nested vertical timetable list, and any other object becomes an empty status row.
 * getItemViewType picks the kind by type test, and onCreateViewHolder inflates the matching
 * layout. onBindViewHolder gives timetable rows the selected day and today flag stored on the
 * adapter. Tapping a course in a nested list opens DelayServiceCourseDetailsActivity with the
 * course and day, then logs an analytics event through MobclickAgent.
 */
package com.pellarix.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.course.DelayServiceCourseDetailsActivity;
import com.pellarix.teacher.entity.HomeAdapterType;
import com.pellarix.teacher.entity.course.SchTimetableCourse;
import com.pellarix.teacher.util.ClickLimitUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /*
     * 时间表
     * */
    public final int TYPE_TIME_TABLE = 1;

    public final int TYPE_NO_DATA = 4;

    /**
     * Mixed list in which HomeAdapterType entries become timetable rows and every other object
     * becomes a status row.
     */
    List<Object> data = new ArrayList<>();


    /**
     * The context is not kept; holders take theirs from their item views.
     */
    public HomeAdapter(Context context) {
    }

    /**
     * Clearing comes first, so a null list still redraws and leaves the list empty.
     */
    public void setData(List<Object> data) {
        this.data.clear();
        if (data == null) {
            notifyDataSetChanged();
            return;
        }
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends to the existing rows and redraws every row.
     */
    public void addData(List<Object> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // getItemViewType only ever yields these two values, so the default branch, which would
        // return null, is not reached.
        switch (viewType) {
            case TYPE_NO_DATA:
                holder = new NoDataHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.layout_status, parent, false));
                break;
            case TYPE_TIME_TABLE:
                holder = new TimeTableHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_home_timetable_list, parent, false));
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case TYPE_NO_DATA:
                NoDataHolder noDataHolder = (NoDataHolder) holder;
                noDataHolder.refresh();
                break;
            case TYPE_TIME_TABLE:
                TimeTableHolder timeTableHolder = (TimeTableHolder) holder;
                // Passes the adapter's current day and today flag, so setSelectDay and setIsToday
                // affect only rows bound after they are called, or after a notify.
                timeTableHolder.refresh(position, (HomeAdapterType) data.get(position), mSelectDay, isToday);
                break;
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a HomeAdapterType, null included, maps to the status row.
        if (data.get(position) instanceof HomeAdapterType) {
            return TYPE_TIME_TABLE;
        } else {
            return TYPE_NO_DATA;
        }
    }

    public static class NoDataHolder extends RecyclerView.ViewHolder {

        public NoDataHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void refresh() {

        }
    }

    private String mSelectDay;

    public void setSelectDay(String selectDay) {
        mSelectDay = selectDay;

    }

    private boolean isToday;

    public void setIsToday(boolean today) {
        isToday = today;

    }


    public static class TimeTableHolder extends RecyclerView.ViewHolder {

        private SchoolsTimetableAdapter schoolsTimetableAdapter;
        private RecyclerView timeTableRecyclerView;

        public TimeTableHolder(@NonNull View itemView) {
            super(itemView);
            timeTableRecyclerView = itemView.findViewById(R.id.timeTableRecyclerView);

        }

        public void refresh(int pos, HomeAdapterType datum, String selectDay, boolean isToday) {
            // Every bind builds a fresh nested adapter and layout manager and attaches them,
            // replacing whatever a recycled row held before.
            schoolsTimetableAdapter = new SchoolsTimetableAdapter(itemView.getContext());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            timeTableRecyclerView.setLayoutManager(linearLayoutManager);
            timeTableRecyclerView.setAdapter(schoolsTimetableAdapter);
            schoolsTimetableAdapter.setOnItemClickListener(new SchoolsTimetableAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, SchTimetableCourse course, int type) {

                    // ClickLimitUtils.canClick throttles repeated taps, and a refused tap does
                    // nothing.
                    if (!ClickLimitUtils.canClick()) {
                        return;
                    }

                    // The course and the day given at bind time travel as the extras
                    // "timetablecourse" and "selectday", and the activity starts from the row's
                    // context.
                    Intent intent = new Intent(itemView.getContext(), DelayServiceCourseDetailsActivity.class);
                    intent.putExtra("timetablecourse", course);
                    intent.putExtra("selectday", selectDay);
                    itemView.getContext().startActivity(intent);
                    MobclickAgent.onEvent(itemView.getContext(), "main_homeitem_delayServiceCourse_Detail_20220223");
                }
            });
            // Courses and the today flag reach the nested adapter only for a non-null entry with a
            // non-empty course list; otherwise the fresh nested list stays empty.
            if (datum != null && datum.listTimetableCourse != null && datum.listTimetableCourse.size() > 0) {
                schoolsTimetableAdapter.setData(datum.listTimetableCourse);
                schoolsTimetableAdapter.isToday(isToday);
            }
        }
    }
}
