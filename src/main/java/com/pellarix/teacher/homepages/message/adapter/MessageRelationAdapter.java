/*
 * Shows a list of BabyInfo entries, each as a nickname next to a circle-cropped avatar loaded by
 * Glide. setData replaces the rows and addData appends them; both redraw the whole list. Rows have
 * no click handling, and the stored Context is not used by the code here.
 */
package com.pellarix.teacher.homepages.message.adapter;

import android.content.Context;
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
import com.pellarix.teacher.homepages.dynamic.beans.StudentInfoPOJO;

import java.util.ArrayList;
import java.util.List;

public class MessageRelationAdapter extends RecyclerView.Adapter<MessageRelationAdapter.MessageRelationHolder> {

    /**
     * Filled only through setData and addData; the elements are added to this list rather than
     * keeping the caller's list.
     */
    List<StudentInfoPOJO.BabyInfo> data = new ArrayList<>();

    private Context mContext;

    public MessageRelationAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<StudentInfoPOJO.BabyInfo> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<StudentInfoPOJO.BabyInfo> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MessageRelationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_relation_item, parent, false);
        return new MessageRelationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageRelationHolder holder, int position) {
        StudentInfoPOJO.BabyInfo bean = data.get(position);
        holder.setData(bean);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class MessageRelationHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        ImageView avatar;

        public MessageRelationHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.relation_title);
            avatar = itemView.findViewById(R.id.relative_avatar);
        }

        public void setData(StudentInfoPOJO.BabyInfo bean) {
            tv_title.setText(bean.nickname);
            // The placeholder shows until the avatar URL loads. Glide is bound to the application
            // instance, so the request follows the application's lifecycle rather than the
            // screen's.
            Glide.with(MineApplication.getInstance()).load(bean.avatar).placeholder(R.mipmap.icon_placeholder).apply(new RequestOptions().circleCrop()).into(avatar);
        }
    }
}
