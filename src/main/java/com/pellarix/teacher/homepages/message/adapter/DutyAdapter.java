/*
 * Shows a list of DutyBean entries as single-text rows in a RecyclerView and reports a tapped
 * row's title to an optional listener. setData replaces the list and either addData grows it, and
 * each one then refreshes the whole view. Binding writes the title into the holder and attaches a
 * click handler that reads the title back from the same list.
 */
package com.pellarix.teacher.homepages.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.message.beans.DutyBean;

import java.util.ArrayList;
import java.util.List;

//领取职责
public class DutyAdapter extends RecyclerView.Adapter<DutyAdapter.MessageDutyHolder> {

    /**
     * Backing list owned by the adapter; setData and addData copy the caller's elements into it,
     * so later changes to the caller's own list are not shown until one of them is called again.
     */
    List<DutyBean> data = new ArrayList<>();
    private Context mContext;

    private DutyAdapter.DutyClickListener dutyClickListener;
    public DutyAdapter(Context context) {
        mContext = context;
    }

    public void setDutyClickListener(DutyClickListener dutyClickListener) {
        this.dutyClickListener = dutyClickListener;
    }

    /**
     * Clears before copying, so passing an empty list empties the view; notifyDataSetChanged makes
     * every visible row rebind.
     */
    public void setData(List<DutyBean> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<DutyBean> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends one entry at the end but still rebinds every row rather than notifying a single
     * insertion.
     */
    public void addData(DutyBean dutyBean) {
        data.add(dutyBean);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MessageDutyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DutyAdapter.MessageDutyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_duty_item,
                parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MessageDutyHolder holder, final int position) {
        holder.setData(data.get(position));

        // The handler captures the position it was bound at and looks the title up in data only
        // when tapped; with no listener set, a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dutyClickListener != null) {
                    dutyClickListener.ondutyClick(data.get(position).title);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface DutyClickListener{
        void  ondutyClick(String title);
    }
    public static class MessageDutyHolder extends RecyclerView.ViewHolder{
        TextView nickname;

        public MessageDutyHolder(@NonNull View itemView) {
            super(itemView);

            nickname = itemView.findViewById(R.id.duty_name);
        }

        public void setData(DutyBean data) {

            nickname.setText(data.title);
        }
    }
}
