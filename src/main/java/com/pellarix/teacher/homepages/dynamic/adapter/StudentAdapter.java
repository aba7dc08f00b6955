/*
 * Lists the students of a grade, each row showing name, parent count, enrolment date and a round
 * avatar. A tap opens StudentInfoActivity with the student bean and the grade id set through
 * setGradeId.
 */
package com.pellarix.teacher.homepages.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.pellarix.teacher.homepages.dynamic.StudentInfoActivity;
import com.pellarix.teacher.homepages.dynamic.beans.StudentBean;
import com.pellarix.teacher.homepages.message.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.StudentHolder> {
    List<StudentBean> data = new ArrayList<>();
    private Context mContext;
    /**
     * Read when a row is tapped, not when it is bound, so a later setGradeId applies to rows
     * already shown; it stays 0 until set.
     */
    private int gradeId;

    public StudentAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<StudentBean> dataArray) {
        data.clear();
        data.addAll(dataArray);
        notifyDataSetChanged();
    }

    /**
     * Appends and redraws all rows; a null list throws from addAll.
     */
    public void addData(List<StudentBean> dataArray) {
        data.addAll(dataArray);
        notifyDataSetChanged();
    }

    /**
     * Removes the first equals-match and announces only that position; a bean not in the list
     * changes nothing.
     */
    public void removeData(StudentBean bean) {
        if (data != null) {
            int index = data.indexOf(bean);
            if (index != -1) {
                data.remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    public void setGradeId(int id) {
        gradeId = id;
    }

    @NonNull
    @Override
    public StudentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_list_item, parent, false);
        return new StudentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StudentHolder holder, final int position) {
        final StudentBean mainBean = data.get(position);
        holder.setData(mainBean);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, StudentInfoActivity.class);
                // The bean goes into the Intent as an extra, so StudentBean has to be Serializable
                // or Parcelable.
                intent.putExtra("student_info", mainBean);
                intent.putExtra("grade_id", gradeId);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class StudentHolder extends RecyclerView.ViewHolder {
        ImageView avater;
        TextView name, count, ctime;

        public StudentHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.student_name);
            count = itemView.findViewById(R.id.student_count);
            ctime = itemView.findViewById(R.id.student_time);
            avater = itemView.findViewById(R.id.student_avater);
        }

        public void setData(StudentBean bean) {
            name.setText(bean.nickname);
            // E.g. 2 relatives show "2个家长"; the date text from StringUtils.getTimeStr is followed
            // by "入学".
            count.setText(bean.count.relatives + "个家长");
            ctime.setText(StringUtils.getTimeStr(bean.ctime) + "入学");
            // Glide is bound to the application instance, so loads are not tied to a screen's
            // lifecycle.
            Glide.with(MineApplication.getInstance())
                    .load(bean.avatar)
                    .apply(new RequestOptions().circleCrop())
                    .into(avater);
        }
    }
}
