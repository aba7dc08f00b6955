/*
 * Lists AppNoDataBean entries, one row per entry, each showing its title with a divider under
 * every row but the last. setData copies a new list in and redraws every row. A row click passes
 * its index and record to the registered listener, if one is set.
 */
package com.pellarix.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.entity.AppNoDataBean;

import java.util.ArrayList;
import java.util.List;

public class AccountCancelWarnListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter-owned list that backs every position.
     */
    private List<AppNoDataBean> data = new ArrayList<>();
    public Context mContext;

    /**
     * Returns the live list. Edits made through it are not reported to the RecyclerView, so
     * callers must notify themselves.
     */
    public List<AppNoDataBean> getData() {
        return data;
    }

    public AccountCancelWarnListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the entries rather than keeping the caller's list. Null input throws at addAll.
     */
    public void setData(List<AppNoDataBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * May be null; the click handler checks before calling it.
     */
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DataHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_account_cancel_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // The index is captured at bind time, and the record is read at that index when the click
        // happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(i, data.get(i));
                }
            }
        });
        // Returning false does not consume the long press, so releasing the finger still runs the
        // click listener.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });
        ((DataHolder) holder).setData(mContext, data.get(i), i, data.size(), listener);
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
        AppCompatTextView understand_six_title;
        View understand_six_line0;

        public DataHolder(@NonNull View itemView) {
            super(itemView);
            understand_six_title = itemView.findViewById(R.id.understand_six_title);
            understand_six_line0 = itemView.findViewById(R.id.understand_six_line0);
        }

        /**
         * Only the title and the divider are updated. For example, with size 3, position 2 is the
         * last row and its divider is hidden.
         */
        public void setData(Context mContext, AppNoDataBean bean, int position, int size, OnItemClickListener listener) {
            understand_six_title.setText(bean.title);
            // The divider is set visible or gone on every bind, so recycled rows don't keep a
            // stale state.
            if (position == size - 1) {
                understand_six_line0.setVisibility(View.GONE);
            } else {
                understand_six_line0.setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * Called with the clicked row's index and its record.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, AppNoDataBean data);
    }

}
