/*
 * Shows a list of image URLs, one image per row, from a private list that setData replaces. Each
 * bind sets a click handler that reports the position and URL to OnItemClickListener.
 * DataHolder.setData loads the URL through GlideUtil, or shows the placeholder when the URL is
 * null or empty.
 */
package com.pellarix.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生档案-图片评价列表
 * One row per image URL.
 */
public class StudentImageYelpListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> data = new ArrayList<>();
    private Context mContext;

    public StudentImageYelpListAdapter(Context context) {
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
     * Null until set; taps are ignored while it is null.
     */
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DataHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_student_image_yelp_list_item, parent, false));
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
        ImageView image;//评价图片

        public DataHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }

        public void setData(String url) {
            // TextUtils.isEmpty is true for both null and "", so either one shows the placeholder
            // and clears the image of a reused row.
            if (!TextUtils.isEmpty(url)) {
                GlideUtil.glideWith(itemView.getContext(), image, url, 8);
            } else {
                image.setImageResource(R.mipmap.icon_placeholder);
            }
        }
    }

    /**
     * Receives the tapped position and its URL, which may be empty.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String item);
    }
}
