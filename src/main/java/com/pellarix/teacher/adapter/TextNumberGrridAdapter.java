/*
 * Shows GalleryTextBean cells in a grid and reports two separate actions through one
 * OnItemClickListener. A tap on the cell calls onItemClick; a tap on the delete view calls
 * onRemoveItem. onBindViewHolder installs the cell handler itself and passes the current listener
 * into DataHolder.setData, which fills the image and name and wires up the delete view. The
 * adapter never removes a cell by itself; the cells change only when setData is called again.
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
import com.pellarix.teacher.entity.GalleryTextBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid backed by GalleryTextBean: each cell shows the bean's image and name. A bean with an empty
 * name is a blank cell with no delete button.
 */
public class TextNumberGrridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both callbacks receive the bean, not its position.
     */
    public interface OnItemClickListener {
        void onItemClick(GalleryTextBean bean);

        void onRemoveItem(GalleryTextBean bean);
    }

    private List<GalleryTextBean> data = new ArrayList<>();
    private Context mContext;

    public TextNumberGrridAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the cells into the adapter's own list and redraws them; a null list throws from
     * addAll.
     */
    public void setData(List<GalleryTextBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Cell taps read this field when they happen. The delete handler instead keeps the listener it
     * was given at bind time, so a listener set later only reaches delete taps after the cells are
     * rebound.
     */
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DataHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_text_number_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(data.get(position));
                }
            }
        });
        ((DataHolder) holder).setData(data.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class DataHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        ImageView delete;

        public DataHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            delete = itemView.findViewById(R.id.delete);
        }

        /**
         * The holder is static, so it takes the listener as a parameter instead of reading the
         * adapter's field.
         */
        public void setData(GalleryTextBean bean, OnItemClickListener listener) {
            // imageId 0 means no image, so the cell is cleared rather than keeping a reused one.
            if (bean.imageId != 0) {
                icon.setImageResource(bean.imageId);
            } else {
                icon.setImageDrawable(null);
            }
            name.setText(bean.name);
            // A bean whose name is "" or null hides delete, while any non-empty name shows it. A
            // GONE view receives no taps, so the handler set below cannot fire on blank cells.
            delete.setVisibility(TextUtils.isEmpty(bean.name) ? View.GONE : View.VISIBLE);
            // The listener is expected to remove the bean itself.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRemoveItem(bean);
                    }
                }
            });
        }
    }
}
