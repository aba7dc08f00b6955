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
 * 班级点评-学生
 * One grid cell per entry.
 */
public class YelpInSchoolClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> data = new ArrayList<>();
    private Context mContext;

    public YelpInSchoolClassAdapter(Context context) {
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

    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DataHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_yelp_in_school_class_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, data.get(position));
                }
            }
        });
        ((DataHolder) holder).setData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class DataHolder extends RecyclerView.ViewHolder {
        TextView name;//名称

        public DataHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }

        public void setData(String text) {
            name.setText(text);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String name);
    }
}
