/*
 * Shows gallery files grouped by day, one row per distinct month-day label derived from each
 * file's ctime. setData rebuilds the grouping and addData merges into it, and both first convert
 * server items into MessageDynamicItem. mData maps a label to its files and mPositions maps a row
 * index to a label in the order labels were first seen, so rows follow arrival order rather than
 * HashMap order. The two maps and mIndex have to change together.
 */
package com.pellarix.teacher.homepages.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.dynamic.listener.DynamicCloudListener;
import com.pellarix.teacher.homepages.dynamic.view.DynamicGalleryView;
import com.pellarix.teacher.homepages.message.beans.CloudGalleryListPOJO;
import com.pellarix.teacher.homepages.message.beans.MessageDynamicItem;
import com.pellarix.teacher.homepages.message.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicCloudAdapter extends RecyclerView.Adapter<DynamicCloudAdapter.DynamicGalleryHolder> {
    private Map<String, ArrayList<MessageDynamicItem>> mData = new HashMap<>();
    private Context mContext;
    private DynamicCloudListener mDynamicEventListener;
    /**
     * mIndex is the next free row index; after each load it equals mData.size(), which
     * getItemCount returns.
     */
    private Map<Integer, String> mPositions = new HashMap<>();
    private int mIndex = 0;

    public DynamicCloudAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<CloudGalleryListPOJO.CloudGalleryItem> data) {
        // The label is MM-dd without a year, so files from the same day in different years share a
        // row.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
        //将返回的数据转化一下
        ArrayList<MessageDynamicItem> list = new ArrayList<>();
        for (CloudGalleryListPOJO.CloudGalleryItem item : data) {
            MessageDynamicItem dynamicItem = new MessageDynamicItem();
            dynamicItem.type = item.type;
            dynamicItem.fileUrl = item.fileUrl;
            dynamicItem.ctime = item.ctime;
            if (item.grade != null) {
                dynamicItem.avatar = item.grade.avatar;
                dynamicItem.nickname = item.grade.name;
            }
            // Needs a non-null feed on every item, though grade may be null.
            dynamicItem.desc = item.feed.text;
            list.add(dynamicItem);
        }
        // New maps and mIndex reset to 0, so row numbering starts again.
        mData = new HashMap<>();
        mPositions = new HashMap<>();
        mIndex = 0;
        //按日期分组
        for (MessageDynamicItem item : list) {
            item.timsStamp = StringUtils.getUnixTimeStr(simpleDateFormat, item.ctime);
            if (!mData.containsKey(item.timsStamp)) {
                ArrayList<MessageDynamicItem> itemList = new ArrayList<>();
                itemList.add(item);
                mData.put(item.timsStamp, itemList);
                // A label seen for the first time takes the next row; e.g. files dated 03-05,
                // 03-05, 03-04 give row 0 for 03-05 with two files and row 1 for 03-04.
                mPositions.put(mIndex++, item.timsStamp);
            } else {
                ArrayList<MessageDynamicItem> itemList = mData.get(item.timsStamp);
                itemList.add(item);
                mData.put(item.timsStamp, itemList);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike setData, existing groups stay: a file whose label already exists joins that earlier
     * row rather than making a new one. The whole list is redrawn because any earlier row may have
     * grown.
     */
    public void addData(List<CloudGalleryListPOJO.CloudGalleryItem> data) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
        //将返回的数据转化一下
        ArrayList<MessageDynamicItem> list = new ArrayList<>();
        for (CloudGalleryListPOJO.CloudGalleryItem item : data) {
            MessageDynamicItem dynamicItem = new MessageDynamicItem();
            dynamicItem.type = item.type;
            dynamicItem.fileUrl = item.fileUrl;
            dynamicItem.ctime = item.ctime;
            if (item.grade != null) {
                dynamicItem.avatar = item.grade.avatar;
                dynamicItem.nickname = item.grade.name;
            }
            dynamicItem.desc = item.feed.text;
            list.add(dynamicItem);
        }

        //按日期分组
        for (MessageDynamicItem item : list) {
            item.timsStamp = StringUtils.getUnixTimeStr(simpleDateFormat, item.ctime);
            if (!mData.containsKey(item.timsStamp)) {
                ArrayList<MessageDynamicItem> itemList = new ArrayList<>();
                itemList.add(item);
                mData.put(item.timsStamp, itemList);
                mPositions.put(mIndex++, item.timsStamp);
            } else {
                ArrayList<MessageDynamicItem> itemList = mData.get(item.timsStamp);
                itemList.add(item);
                mData.put(item.timsStamp, itemList);
            }
        }
        notifyDataSetChanged();
    }

    public void setDynamicEventListener(DynamicCloudListener listener) {
        mDynamicEventListener = listener;
    }

    @NonNull
    @Override
    public DynamicGalleryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_gallery_list_item, parent, false);
        return new DynamicGalleryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DynamicGalleryHolder holder, final int position) {
        // Row index to label, then label to files; the label also serves as the row's time text.
        String title = mPositions.get(position);
        ArrayList<MessageDynamicItem> item = mData.get(title);
        holder.setData(mDynamicEventListener, item, title);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class DynamicGalleryHolder extends RecyclerView.ViewHolder {
        DynamicGalleryView dynamicContainerView;
        TextView ctime;

        public DynamicGalleryHolder(@NonNull View itemView) {
            super(itemView);
            ctime = itemView.findViewById(R.id.dynamic_gallery_item_time);
            dynamicContainerView = itemView.findViewById(R.id.dynamic_gallery_container);
        }

        public void setData(DynamicCloudListener listener, ArrayList<MessageDynamicItem> bean, String time) {
            dynamicContainerView.setData(listener, bean);
            ctime.setText(time);
        }
    }
}
