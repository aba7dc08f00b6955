/*
 * RecyclerView adapter that lists the classes a user can switch between. It keeps its own list:
 * setData replaces it, addData appends to it, and both trigger a full refresh. A tap on a row
 * reports that row's position to an optional GradleSwitchListener. Each row shows its selection
 * state as a check icon taken from the bean's selected flag.
 */
package com.pellarix.teacher.homepages.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.homepages.dynamic.beans.GradleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:    切换班级
 * <p>
 */
public class ClassSwitchAdapter extends RecyclerView.Adapter<ClassSwitchAdapter.StudentHolder>{
    /**
     * The adapter holds its own list, so items are copied in and the caller's list can be changed
     * freely afterward.
     */
    List<GradleBean> data = new ArrayList<>();
    private Context mContext;
    public ClassSwitchAdapter(Context context){
        this.mContext = context;
    }

    public void setData(List<GradleBean> dataList){
        data.clear();
        data.addAll(dataList);
        this.notifyDataSetChanged();
    }

    public void addData(List<GradleBean> dataList){
        data.addAll(dataList);
        this.notifyDataSetChanged();
    }

    GradleSwitchListener gradleSwitchListener;

    public interface GradleSwitchListener{
        /**
         * Receives the row's adapter position, which is also an index into data.
         */
        void onGradleSwitcher(int index);
    }

    public void setGradleSwitchListener(GradleSwitchListener gradleSwitchListener){
        this.gradleSwitchListener = gradleSwitchListener;
    }


    @Override
    public StudentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.class_switch_list_item, parent, false);
        return new StudentHolder(itemView);
    }

    @Override
    public void onBindViewHolder(StudentHolder holder, final int position) {
        holder.setData(data.get(position));
        // The click listener is rebuilt on each bind and captures the bound position. Any data
        // change goes through notifyDataSetChanged, which rebinds every row, so that position
        // stays current.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if(gradleSwitchListener!=null){
                    gradleSwitchListener.onGradleSwitcher(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class StudentHolder  extends RecyclerView.ViewHolder{
        TextView name,ctime;
        ImageView avater,rigntIcon;
        public StudentHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.student_name);
            ctime = (TextView) view.findViewById(R.id.student_time);
            avater = (ImageView) view.findViewById(R.id.student_avater);
            rigntIcon = (ImageView) view.findViewById(R.id.right_icon);
        }

        public void setData(GradleBean bean){
            // The name view shows the school name, and the time view shows the class name.
            name.setText(bean.schoolName);
            ctime.setText(bean.name);
            Glide.with(MineApplication.getInstance())
                    .load(bean.avatar).placeholder(R.mipmap.icon_placeholder).apply(new RequestOptions().circleCrop()).into(avater);
            // The check icon shows the selected flag on every bind, so the caller marks a
            // selection by setting the flag and calling setData again.
            rigntIcon.setImageResource(bean.selected?R.drawable.dynamic_check_on:R.drawable.dynamic_check_off);

        }
    }
}
