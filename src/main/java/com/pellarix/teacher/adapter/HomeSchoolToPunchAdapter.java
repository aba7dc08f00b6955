/*
 * Shows a vertical list of plain strings, one row per string, with each row's title set to its
 * string, and passes row taps to an optional listener along with the row's position and string.
 * setData replaces the adapter's own copy of the list and redraws every row. The holder fills only
 * the title view.
 */
package com.pellarix.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-晨点情况
 */
public class HomeSchoolToPunchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is an owned copy: setData clears and refills it instead of keeping the caller's list.
     * Later changes to the caller's list therefore do not reach the rows until setData is called
     * again.
     */
    private List<String> data = new ArrayList<>();
    private Context mContext;

    public HomeSchoolToPunchAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * A null list makes addAll throw a NullPointerException, and by then the old rows have already
     * been cleared.
     */
    public void setData(List<String> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DataHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_school_to_punch_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        //item点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the row is bound. It stays correct because data changes
                // only through setData, whose notifyDataSetChanged rebinds every row.
                if (listener != null) {
                    listener.onItemClick(position, data.get(position));
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so it is not treated as
                // handled here.
                return false;
            }
        });
        ((DataHolder) holder).setData(data.get(position), position, listener);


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
        TextView title;//星期
        TextView school_name;//学校名称
        ImageView am_punch_check;//晨点检查
        ImageView pm_punch_check;//午点检查
        TextView am_time;//晨点时间
        TextView am_punch_time;//晨点打卡时间
        TextView pm_time;//午点时间
        TextView pm_punch_time;//午点打卡时间

        public DataHolder(View itemView) {
            super(itemView);
            //自定义匹配布局
            am_punch_check = (ImageView) itemView.findViewById(R.id.am_punch_check);
            title = (TextView) itemView.findViewById(R.id.title);
            pm_punch_check = (ImageView) itemView.findViewById(R.id.pm_punch_check);
            school_name = (TextView) itemView.findViewById(R.id.school_name);
            am_time = (TextView) itemView.findViewById(R.id.am_time);
            am_punch_time = (TextView) itemView.findViewById(R.id.am_punch_time);
            pm_time = (TextView) itemView.findViewById(R.id.pm_time);
            pm_punch_time = (TextView) itemView.findViewById(R.id.pm_punch_time);
        }

        public void setData(String data, int position, OnItemClickListener listener) {
            title.setText(data);
            // Only the row at index 1 gets its title marked selected. For example, with [Mon, Tue,
            // Wed] only Tue is selected.
            if (position == 1) {
                title.setSelected(true);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * This is null until setOnItemClickListener is called. The click handler checks for null, so
     * taps before then do nothing.
     */
    OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, String data);
    }
}
