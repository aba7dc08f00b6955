/*
 * RecyclerView adapter for a month-by-month cloud history list. setData flattens a map of lists
 * into one list, skipping null and empty lists, so row order follows the map's iteration order.
 * Each row shows its year header only when its year differs from the row above. A tap opens
 * CloudGalleryActivity with the entry's grade id, year and month.
 */
package com.pellarix.teacher.homepages.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.homepages.dynamic.CloudGalleryActivity;
import com.pellarix.teacher.homepages.dynamic.beans.CloudHistoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudAdapter extends RecyclerView.Adapter<CloudAdapter.CloudHolder>{
    /**
     * The flattened rows; position in this list is the row position, and onBindViewHolder reads
     * the previous entry to decide the header.
     */
    List<CloudHistoryBean> data = new ArrayList<>();
    private Context mContext;
    public CloudAdapter(Context context){
        this.mContext = context;
    }

    /**
     * Clears before refilling, so each call fully replaces the rows; null or empty month lists add
     * nothing.
     */
    public void setData(HashMap<String, ArrayList<CloudHistoryBean>> dataList){
        data.clear();
        for(Map.Entry<String, ArrayList<CloudHistoryBean>> entryTmp:dataList.entrySet()){
            if(entryTmp.getValue()!=null && entryTmp.getValue().size()>0){
                data.addAll(entryTmp.getValue());
            }
        }
        this.notifyDataSetChanged();
    }
    @Override
    public CloudAdapter.CloudHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_list_item, parent, false);
        return new CloudHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CloudAdapter.CloudHolder holder, final int position) {
        final CloudHistoryBean mainBean = data.get(position);
        // 与上一项同年时不再显示年份
        boolean showYear = true;
        if(position>=1){
            CloudHistoryBean upBean = data.get(position -1);
            // Calls equals on the current entry's year, so that year must be non-null.
            if(mainBean.year.equals(upBean.year)){
                showYear = false;
            }
        }
        holder.setData(mainBean,showYear);
        // mContext starts the activity, so it must be a context that is able to launch activities.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,CloudGalleryActivity.class);
                intent.putExtra("gradle_detail_id",mainBean.query.gradeId);
                intent.putExtra("gradle_detail_year",mainBean.year);
                intent.putExtra("gradle_detail_month",mainBean.month);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class CloudHolder  extends RecyclerView.ViewHolder{
        TextView yearName,monthName,imageCount,videoCount;
        ImageView avater;
        public CloudHolder(View view) {
            super(view);
            yearName = (TextView) view.findViewById(R.id.cloud_item_year);
            monthName = (TextView) view.findViewById(R.id.cloud_month_name);
            imageCount = (TextView) view.findViewById(R.id.cloud_month_image_count);
            videoCount = (TextView) view.findViewById(R.id.cloud_month_video_count);
            avater = (ImageView) view.findViewById(R.id.cloud_month_avater);
        }

        public void setData(CloudHistoryBean bean,boolean showYear){
            yearName.setText(bean.year);
            yearName.setVisibility(showYear?View.VISIBLE:View.GONE);
            // Month and counts are shown with fixed unit suffixes appended to the raw values.
            monthName.setText(bean.month+"月");
            imageCount.setText(bean.count.images+"张图片");
            videoCount.setText(bean.count.vedios+"个视频");
            // The first file's URL is the thumbnail; with no files a bundled drawable is loaded
            // instead, so a recycled row never keeps an old image.
            if(bean.fileList!=null&&bean.fileList.size()>0){
                Glide.with(MineApplication.getInstance()).load(bean.fileList.get(0).fileUrl).into(avater);
            }else{
                Glide.with(MineApplication.getInstance()).load(R.drawable.yazi_man).into(avater);
            }
        }
    }
}
