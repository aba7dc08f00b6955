/*
 * Lists TeacherBean rows in a RecyclerView, each showing a nickname and a circle-cropped avatar,
 * and passes row taps to one OnItemChangedListener. The adapter keeps its own list: setData
 * replaces it, addData and addTeacher append, and removeTeacher deletes one entry. Each of them
 * sends the matching RecyclerView notification so the rows redraw.
 */
package com.pellarix.teacher.homepages.dynamic.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.homepages.home.beans.TeacherBean;

import java.util.ArrayList;
import java.util.List;

public class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.TeacherHolder> {

    /**
     * Elements are copied in from the caller's list, so later adds or removals on that list do not
     * reach the adapter.
     */
    List<TeacherBean> data = new ArrayList<>();
    private Context mContext;

    OnItemChangedListener mListener;

    public TeacherAdapter(Context context) {
        mContext = context;
    }

    /**
     * Clears before adding so only the entries of dataList remain; a null dataList makes addAll
     * throw after the rows are already cleared.
     */
    public void setData(List<TeacherBean> dataList) {
        data.clear();
        data.addAll(dataList);
        notifyDataSetChanged();
    }

    public void addData(List<TeacherBean> dataList) {
        data.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Finds the first entry equal to teacher, and -1 means it is absent, so nothing changes.
     * Removing the second of three rows gives index 1, so only that row animates out.
     */
    public void removeTeacher(TeacherBean teacher) {
        int index = data.indexOf(teacher);
        Log.v("lucanss", "index = " + index);
        if (index != -1) {
            data.remove(index);
            notifyItemRemoved(index);
        }
    }

    @NonNull
    @Override
    public TeacherHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TeacherHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TeacherHolder holder, int position) {
        TeacherBean mainBean = data.get(position);
        holder.setData(mainBean);
        // mListener is read when the row is tapped, so a listener set after binding still receives
        // taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(mainBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * The size read before the add is the new row's index: with three rows, the new teacher lands
     * at index 3.
     */
    public void addTeacher(TeacherBean cur) {
        int index = data.size();
        data.add(cur);
        this.notifyItemInserted(index);
    }

    public static class TeacherHolder extends RecyclerView.ViewHolder {

        ImageView avater;
        TextView name;

        public TeacherHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.teacher_name);
            avater = itemView.findViewById(R.id.teacher_avater);
        }

        public void setData(TeacherBean teacher) {
            name.setText(teacher.nickname);
            Glide.with(MineApplication.getInstance()).load(teacher.avatar).apply(new RequestOptions().circleCrop()).into(avater);
        }
    }

    public void setListener(OnItemChangedListener listener) {
        mListener = listener;
    }

    public interface OnItemChangedListener {
        void onItemClick(TeacherBean bean);
    }
}
