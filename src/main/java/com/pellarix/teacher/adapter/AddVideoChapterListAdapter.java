/*
 * Displays chapter titles from a list of strings owned by the adapter; setData replaces them and
 * addItem appends, and both redraw every row. onBindViewHolder hands the holder the row's position
 * and the list size, which the holder uses to decide on its divider.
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
 * 发布线上视频课程-章节列表
 * One row per chapter; the divider is hidden on the last row only.
 */
public class AddVideoChapterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Never reassigned, so setData copies into it rather than keeping the caller's list; later
     * changes to the caller's list do not show.
     */
    private List<String> data = new ArrayList<>();
    private Context mContext;

    public AddVideoChapterListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the rows into the adapter's own list and redraws them; a null list throws from
     * addAll.
     */
    public void setData(List<String> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends one chapter at the end and redraws every row, so the row that was last gets its
     * divider back.
     */
    public void addItem(String item) {
        data.add(item);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DataHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_add_video_chapter_list_item, parent, false));
    }

    /**
     * Passes the list size on every bind, so each visible row is re-evaluated for the divider
     * whenever the whole list is redrawn.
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
        TextView title;//章节
        View line;

        public DataHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            line = itemView.findViewById(R.id.line);
        }

        public void setData(String text, int position, int size) {
            title.setText(text);
            // position is zero-based: with 3 chapters, position 2 gives 3 == 2 + 1 and hides the
            // divider, while positions 0 and 1 show it.
            if (size == position + 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
        }
    }
}
