/*
 * Shows a student's file page as a list of sections, each chosen by the class of the object at
 * that position. StudentImageYelpBean gives an image-feedback list, StudentWordYelpBean a
 * text-feedback list, and StudentHonorMenuBean an honour row. onCreateViewHolder inflates a layout
 * for each type, and onBindViewHolder casts the item to the matching bean class before calling
 * that holder's refresh. Each of the two list holders hosts a nested vertical RecyclerView that is
 * built again on every bind. setData replaces the items and addData appends to them, and both
 * redraw all rows.
 */
package com.pellarix.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.entity.StudentHonorMenuBean;
import com.pellarix.teacher.entity.StudentImageYelpBean;
import com.pellarix.teacher.entity.StudentWordYelpBean;

import java.util.ArrayList;
import java.util.List;

public class StudentFilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes chosen by getItemViewType and read back by onCreateViewHolder and
     * onBindViewHolder.
     */
    public final int TYPE_IMAGE_YELP_LIST = 1;
    public final int TYPE_WORD_YELP_LIST = 2;
    public final int TYPE_HONOR_MENU = 3;

    OnItemChangedListener mListener;
    /**
     * Typed as Object; each item's class decides its section.
     */
    List<Object> data = new ArrayList<>();

    public StudentFilesAdapter(Context context) {

    }

    /**
     * Clears, copies and redraws every row; datas must not be null.
     */
    public void setData(List<Object> datas) {
        data.clear();
        data.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Appends and redraws every row rather than only the inserted range.
     */
    public void addData(List<Object> datas) {
        data.addAll(datas);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_IMAGE_YELP_LIST:
                // Both feedback lists use the same layout, which only needs a RecyclerView with
                // the recyclerView id.
                return new StudentImageYelpListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_comm_recyclerview, parent, false));
            case TYPE_WORD_YELP_LIST:
                return new StudentWordYelpListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_comm_recyclerview, parent, false));
            case TYPE_HONOR_MENU:
                return new StudentHonorHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_grade_student_honor_item, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type comes from the item's class, so each cast below matches the holder built for
        // that type.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_IMAGE_YELP_LIST:
                ((StudentImageYelpListHolder) holder).refresh(position, (StudentImageYelpBean) data.get(position));
                break;
            case TYPE_WORD_YELP_LIST:
                ((StudentWordYelpListHolder) holder).refresh(position, (StudentWordYelpBean) data.get(position));
                break;
            case TYPE_HONOR_MENU:
                ((StudentHonorHolder) holder).refresh(position, (StudentHonorMenuBean) data.get(position));
                break;
        }


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Checks the classes in order. Any other object also maps to TYPE_HONOR_MENU, and binding
        // would then cast it to StudentHonorMenuBean and throw ClassCastException, so every item
        // must be one of the three bean classes.
        Object obj = data.get(position);
        if (obj instanceof StudentImageYelpBean) {
            return TYPE_IMAGE_YELP_LIST;
        } else if (obj instanceof StudentWordYelpBean) {
            return TYPE_WORD_YELP_LIST;
        } else if (obj instanceof StudentHonorMenuBean) {
            return TYPE_HONOR_MENU;
        }
        return TYPE_HONOR_MENU;
    }

    public void setListener(OnItemChangedListener listener) {
        this.mListener = listener;
    }

    public interface OnItemChangedListener {
        void onItemClick(int visibility, String content, int file_id, int pos);
    }


    /**
     * Holds two sets of honour views, each with a background, image, title and mark.
     */
    public static class StudentHonorHolder extends RecyclerView.ViewHolder {

        ImageView honor_back1;
        ImageView honor_img1;
        TextView honor_title;
        TextView honor_mark;

        ImageView honor_back2;
        ImageView honor_img2;
        TextView honor_title2;
        TextView honor_mark2;

        public StudentHonorHolder(View itemView) {
            super(itemView);
            honor_back1 = itemView.findViewById(R.id.honor_back1);
            honor_img1 = itemView.findViewById(R.id.honor_img1);
            honor_title = itemView.findViewById(R.id.honor_title);
            honor_mark = itemView.findViewById(R.id.honor_mark);

            honor_back2 = itemView.findViewById(R.id.honor_back2);
            honor_img2 = itemView.findViewById(R.id.honor_img2);
            honor_title2 = itemView.findViewById(R.id.honor_title2);
            honor_mark2 = itemView.findViewById(R.id.honor_mark2);
        }


        public void refresh(int position, StudentHonorMenuBean bean) {

        }

    }


    /*文字评价列表*/
    public static class StudentWordYelpListHolder extends RecyclerView.ViewHolder {
        RecyclerView recycler;
        StudentWordYelpListAdapter adapter;

        public StudentWordYelpListHolder(View itemView) {
            super(itemView);
            recycler = itemView.findViewById(R.id.recyclerView);
        }


        /**
         * Builds a new vertical list adapter and layout manager on each bind and fills it from
         * bean.list. The click callback is registered before the data is set, and clicks in the
         * nested list go no further than it.
         */
        public void refresh(int position, StudentWordYelpBean bean) {
            adapter = new StudentWordYelpListAdapter(itemView.getContext());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler.setLayoutManager(linearLayoutManager);
            recycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new StudentWordYelpListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int visibility, String item) {

                }
            });
            adapter.setData(bean.list);
        }

    }


    /*图片评价列表*/
    public static class StudentImageYelpListHolder extends RecyclerView.ViewHolder {
        RecyclerView recycler;
        StudentImageYelpListAdapter adapter;

        public StudentImageYelpListHolder(View itemView) {
            super(itemView);
            recycler = itemView.findViewById(R.id.recyclerView);
        }


        /**
         * Works the same way as the text list, but uses StudentImageYelpListAdapter over the image
         * bean's list. Each bind replaces the nested adapter, so no state carries over from a
         * recycled row.
         */
        public void refresh(int position, StudentImageYelpBean bean) {
            adapter = new StudentImageYelpListAdapter(itemView.getContext());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler.setLayoutManager(linearLayoutManager);
            recycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new StudentImageYelpListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int visibility, String item) {

                }
            });
            adapter.setData(bean.list);
        }

    }
}
