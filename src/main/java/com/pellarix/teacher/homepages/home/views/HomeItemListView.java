/*
 * Shows school grade entries as a list whose height grows to fit every row, so it can sit inside a
 * scrolling parent. Whichever constructor runs calls init(), which creates one HomeItemAdapter and
 * attaches it. setData hands a new list to that adapter, which copies it and notifies the list.
 * For each row the adapter reuses a HomeItemViewHolder kept in the row view's tag. The holder
 * binds one grade: its avatar, name and babys count, plus a tap that opens that grade's page by
 * route URI.
 */
package com.pellarix.teacher.homepages.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.home.beans.HomeSchoolApiBean;
import com.pellarix.teacher.util.RouteUtils;
import com.pellarix.teacher.views.ClickableLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeItemListView extends ListView {
    HomeItemAdapter adapter;

    public HomeItemListView(Context context) {
        super(context);
        init();
    }

    public HomeItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeItemListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the adapter exists before any setData call. The adapter
     * keeps the view's context for inflating rows.
     */
    void init() {
        adapter = new HomeItemAdapter(getContext());
        setAdapter(adapter);
    }

    /**
     * Integer.MAX_VALUE >> 2 is 536870911, which fits in the 30 size bits of a MeasureSpec because
     * the top two bits hold the mode. With AT_MOST, ListView measures all rows and reports their
     * total height instead of a bounded one.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Expand to full content height so the list can sit inside a scrolling parent
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public void setData(List<HomeSchoolApiBean.GradeBean> data) {
        // The measured height depends on how many rows there are, so a new layout pass is
        // requested. The adapter then swaps in the data and refreshes the rows.
        requestLayout();
        adapter.setData(data);
    }

    public static class HomeItemViewHolder {
        View itemView;
        AppCompatImageView iv_icon;
        AppCompatTextView  tv_title;
        AppCompatTextView  tv_subTitle;
        AppCompatImageView iv_xueyuan;
        ClickableLinearLayout ll_item_focus;
        View                  tv_office_home_yaoqing_point;

        public HomeItemViewHolder(View itemView) {
            this.itemView = itemView;
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_subTitle = itemView.findViewById(R.id.tv_subTitle);
            iv_xueyuan = itemView.findViewById(R.id.iv_xueyuan);
            ll_item_focus = itemView.findViewById(R.id.ll_item_focus);
            tv_office_home_yaoqing_point = itemView.findViewById(R.id.tv_office_home_yaoqing_point);
        }

        public void refresh(final HomeSchoolApiBean.GradeBean data) {
            // Each bind sets a new listener over the old one, so a recycled row always opens the
            // grade it currently shows. resid becomes the gradeId query parameter.
            ll_item_focus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RouteUtils.startActivity(v.getContext(),
                            "pellarix://teacher/grade/home?gradeId=" + data.resid);
                }
            });
            // Loading through the application context ties the request to the app rather than the
            // hosting screen. The same placeholder shows while loading and on failure, and the
            // image is cropped to a circle.
            Glide.with(iv_icon.getContext().getApplicationContext())
                    .load(data.avatar)
                    .error(R.mipmap.icon_placeholder)
                    .placeholder(R.mipmap.icon_placeholder)
                    .circleCrop()
                    .into(iv_icon);
            tv_title.setText(data.name);
            // A missing count object is treated like zero. For example, babys 12 shows "12人" with
            // img_youxueyuan and hides the point view. Null or 0 shows "0人" with img_wuxueyuan and
            // shows the point view.
            if (data.count != null && data.count.babys > 0) {
                tv_subTitle.setText(data.count.babys + "人");
                iv_xueyuan.setImageResource(R.mipmap.img_youxueyuan);
                tv_office_home_yaoqing_point.setVisibility(View.GONE);
            } else {
                tv_subTitle.setText("0人");
                iv_xueyuan.setImageResource(R.mipmap.img_wuxueyuan);
                tv_office_home_yaoqing_point.setVisibility(View.VISIBLE);
            }
        }
    }

    public static class HomeItemAdapter extends BaseAdapter {
        List<HomeSchoolApiBean.GradeBean> data = new ArrayList<>();
        Context context;

        public HomeItemAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public HomeSchoolApiBean.GradeBean getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids shift whenever the data changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HomeItemViewHolder holder;
            // A row is inflated only when the list has no view to recycle. Its holder is stored as
            // the tag, so later reuse skips the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.layout_home_list_item2, parent, false);
                holder = new HomeItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (HomeItemViewHolder) convertView.getTag();
            }
            holder.refresh(getItem(position));
            return convertView;
        }

        /**
         * Copies into the adapter's own list, so later changes to the caller's list are not seen.
         * A null argument clears all rows.
         */
        public void setData(List<HomeSchoolApiBean.GradeBean> data) {
            this.data.clear();
            if (data != null) {
                this.data.addAll(data);
            }
            notifyDataSetChanged();
        }
    }
}
