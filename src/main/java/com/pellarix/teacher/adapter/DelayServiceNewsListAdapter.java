/*
 * Lists strings as rows, each showing the string as its title above one fixed block of detail
 * text, and each row's button opens a dialog for uploading up to nine images. setData replaces the
 * list. A tap on a row passes its position and string to the OnItemClickListener, and long presses
 * are not consumed. DataHolder finds six text views once, but binding fills only title, btn and
 * desc.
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
import com.pellarix.teacher.dialogs.UploadMultiImageDialog;

import java.util.ArrayList;
import java.util.List;

public class DelayServiceNewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int pos, String course);
    }

    /**
     * Private list that setData refills; there is no accessor for it.
     */
    private List<String> data = new ArrayList<>();

    private Context mContext;


    public DelayServiceNewsListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the strings into the private list and redraws every row.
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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DataHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_news_delay_service_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // 整个条目可以单击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the string at the position captured when the row was bound and gives both
                // to the listener; no redraw follows, unlike the image adapters.
                String course = data.get(position);
                if (listener != null) {
                    listener.onItemClick(position, course);
                }

            }
        });
        // Returning false leaves the long press unconsumed, so the view's default handling goes
        // on.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });


        DataHolder galleryPictureHolder = (DataHolder) holder;
        galleryPictureHolder.setData(data.get(position), position, listener);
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
        TextView subTitle;
        TextView title;
        TextView btn;
        TextView tip;
        TextView desc;
        TextView time;

        public DataHolder(@NonNull View itemView) {
            super(itemView);
            subTitle = itemView.findViewById(R.id.subTitle);
            title = itemView.findViewById(R.id.title);
            btn = itemView.findViewById(R.id.btn);
            tip = itemView.findViewById(R.id.tip);
            desc = itemView.findViewById(R.id.desc);
            time = itemView.findViewById(R.id.time);


        }


        public void setData(String data, int position, OnItemClickListener listener) {
            title.setText(data);


            // Marks the title selected only in the row at position 1, while the button is marked
            // selected in every row.
            if (position ==1) {
                title.setSelected(true);
            }
            btn.setSelected(true);
            // The detail text is the same fixed multi-line string in every row and does not depend
            // on the bound data.
            desc.setText("学校名称：河南省第三中心小学" +
                    "\n邀请课程：艺术 " +
                    "\n最大开班人数：30 " +
                    "\n最小开班人数：25 " +
                    "\n上课时间：周一 16:00-18:00 " +
                    "\n适用年级：一~三年级 " +
                    "\n选课人数上限：未设置" +
                    "\n上课教室：301教室 " +
                    "\n金额：499" +
                    "\n实际报名人数：121");


            // Each tap creates a new UploadMultiImageDialog with a title and an image limit of 9,
            // and its retry callback does nothing.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new UploadMultiImageDialog(itemView.getContext(),

                            new UploadMultiImageDialog.PermissionConfirm() {
                                @Override
                                public void onRetry() {
                                }
                            }, "上传协议扫描件（9/9）",9)
                            .show();

                }
            });

        }
    }
}
