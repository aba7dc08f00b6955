/*
 * Shows media items as a four-column grid of square thumbnails, rebuilding all child views on each
 * setData call and clearing them for a null or empty list. Each cell is placed with margins inside
 * the FrameLayout and loaded with Glide. A tap reports the full list and the tapped index, stored
 * as the view id, to the DynamicCloudListener.
 */
package com.pellarix.teacher.homepages.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pellarix.teacher.homepages.dynamic.listener.DynamicCloudListener;
import com.pellarix.teacher.homepages.message.beans.MessageDynamicItem;

import java.util.ArrayList;

public class DynamicGalleryView extends FrameLayout {

    public DynamicGalleryView(Context context) {
        super(context);
    }

    public DynamicGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(final DynamicCloudListener dynamicCloudListener, final ArrayList<MessageDynamicItem> items) {
        if (items==null||items.isEmpty()){
            removeAllViews();
            return;
        }
        removeAllViews();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int width = metrics.widthPixels - (int) (metrics.density * (51));
        int margin = (int) (metrics.density * 5f);
        // Cell side is a quarter of the screen width less 51dp; the 5dp gap is added between cells
        // on top of that.
        int perWidth = width/4;
        for (int i=0;i<items.size();i++) {
            // column holds i / 4, the row index: item 5 lands in row 1, at left perWidth + margin
            // and top perWidth + margin.
            int column = i / 4;
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setId(i);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dynamicCloudListener != null) {
                        dynamicCloudListener.onMediaItemClick(items, v.getId());
                    }

                }
            });
            // This replaces the FIT_XY set above, so cells crop to fill.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(perWidth, perWidth);
            params.leftMargin = (i-column*4) * (perWidth + margin);
            params.rightMargin = margin;
            params.topMargin = column*(perWidth+margin);
            Glide.with(getContext().getApplicationContext()).load(items.get(i).fileUrl).into(imageView);
            imageView.setLayoutParams(params);
            addView(imageView);
        }
    }
}
