/*
 * Shows menu entries as a grid whose height expands to fit all cells, so it can sit inside a
 * scrolling parent. One MenuAdapter is created along with the view and is attached once inflation
 * from XML finishes. setData replaces the adapter's items and notifies the grid. Each cell is
 * bound through a PageItemHolder stored in the cell's tag, which loads the image with Glide and
 * sets the title.
 */
package com.pellarix.teacher.homepages.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.home.beans.HomeMenuBean;

import java.util.ArrayList;
import java.util.List;

public class MenuGridView extends GridView {
    MenuAdapter adapter = new MenuAdapter();

    public MenuGridView(Context context) {
        super(context);
    }

    public MenuGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This uses the same spec as the list view: 536870911 with AT_MOST lets the grid lay out every
     * row and report their full height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Expand to full content height so the grid can sit inside a scrolling parent
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /**
     * The adapter is attached here, once the view and its XML children have been inflated.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setAdapter(adapter);
    }

    /**
     * This can be called before the adapter is attached; the items are kept and appear once it is.
     */
    public void setData(List<HomeMenuBean.HomeMenuItemBean> data) {
        adapter.setData(data);
    }

    public static class PageItemHolder {
        AppCompatImageView iv_icon;
        AppCompatTextView  tv_title;

        public PageItemHolder(View itemView) {
            // The holder registers itself as the tag, and getView relies on this to find it when
            // the cell is recycled.
            itemView.setTag(this);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_title = itemView.findViewById(R.id.tv_title);
        }

        public void refresh(HomeMenuBean.HomeMenuItemBean data, int position) {
            // Images are center-cropped into the icon, with the placeholder shown while loading
            // and on error.
            Glide.with(iv_icon.getContext().getApplicationContext())
                    .load(data.img)
                    .error(R.mipmap.icon_placeholder)
                    .placeholder(R.mipmap.icon_placeholder)
                    .transform(new CenterCrop())
                    .into(iv_icon);
            tv_title.setText(data.title);
        }
    }

    public static class MenuAdapter extends BaseAdapter {
        List<HomeMenuBean.HomeMenuItemBean> items = new ArrayList<>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public HomeMenuBean.HomeMenuItemBean getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Clears, then copies the given items, so the adapter holds its own list and the grid
         * redraws all cells.
         */
        public void setData(List<HomeMenuBean.HomeMenuItemBean> data) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PageItemHolder holder;
            // A new cell and holder are made only when there is no view to recycle, inflated with
            // the parent's context.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_menu_item, parent, false);
                holder = new PageItemHolder(convertView);
            } else {
                holder = (PageItemHolder) convertView.getTag();
            }
            holder.refresh(items.get(position), position);
            return convertView;
        }
    }
}
