/*
 * Lays out a post's images as a grid of square ImageViews inside a FrameLayout, placing each by
 * margins. setData picks a row pattern from the item count and calls addItems once per row.
 * addItems creates the views for an index range and loads each image with Glide. It wires each
 * click back to the DynamicEventListener with the post, its list position and the tapped image's
 * index.
 */
package com.pellarix.teacher.homepages.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pellarix.teacher.homepages.dynamic.beans.DynamicBean;
import com.pellarix.teacher.homepages.dynamic.listener.DynamicEventListener;
import com.pellarix.teacher.homepages.message.beans.MessageDynamicItem;

import java.util.List;

public class DynamicContainerView extends FrameLayout {
    public DynamicContainerView(Context context) {
        super(context);
    }

    public DynamicContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds items start to end-1 as one row of squares with side length, placed top pixels down.
     * cellStart is the index of the row's first item, so leftMargin counts from zero in each row;
     * the view id holds the list index i, which the click handler reports.
     */
    private void addItems(final DynamicEventListener listener, final DynamicBean data, int start, int end, int length, int margin, int top, int cellStart, final int itemPosition) {
        final List<MessageDynamicItem> fileList = data.fileList;
        for (int i = start; i < end; i++) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setId(i);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMediaItemClick(data, itemPosition, imageView.getId());
                    }

                }
            });
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(length, length);
            params.leftMargin = (i - cellStart) * (length + margin);
            params.rightMargin = margin;
            params.topMargin = top;
            Glide.with(getContext().getApplicationContext()).load(fileList.get(i).fileUrl).into(imageView);
            imageView.setLayoutParams(params);
            addView(imageView);
        }
    }

    public void setData(final DynamicEventListener listener, final DynamicBean data, final int itemPosition) {
        final List<MessageDynamicItem> fileList = data.fileList;

        if (fileList==null||fileList.isEmpty()){
            return;
        }
        final int size = fileList.size();
        removeAllViews();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Usable width is the screen width less 40dp, with a 5dp gap between cells; on a
        // 1080px-wide screen at density 3 that is 960px and a 15px gap.
        int width = metrics.widthPixels - (int) (metrics.density * 40f);
        int margin = (int) (metrics.density * 5f);
        switch (size) {
            case 1:
            case 2:
            case 3: {
                // Up to three items share one row: two items give length (960 - 15) / 2 = 472,
                // with the second at left 487.
                int length = (width - margin * (fileList.size() - 1)) / fileList.size();
                addItems(listener, data, 0, fileList.size(), length, margin, 0, 0, itemPosition);
            }
            break;
            case 4: {
                int length = (width - margin) / 2;
                addItems(listener, data, 0, 2, length, margin, 0, 0, itemPosition);
                addItems(listener, data, 2, fileList.size(), length, margin, length + margin, 2, itemPosition);
            }
            break;
            case 5:
            case 6: {
                // Five or six items use three columns: length (960 - 30) / 3 = 310, and the second
                // row starts 325px down with item 3 at left 0.
                int length = (width - margin * 2) / 3;
                addItems(listener, data, 0, 3, length, margin, 0, 0, itemPosition);
                addItems(listener, data, 3, fileList.size(), length, margin, length + margin, 3, itemPosition);
            }
            break;
            case 7:
            case 8:
            case 9:
            default: {
                int length = (width - margin * 2) / 3;
                addItems(listener, data, 0, 3, length, margin, 0, 0, itemPosition);
                addItems(listener, data, 3, 6, length, margin, margin + length, 3, itemPosition);
                // The third row takes every remaining item from index 6 on.
                addItems(listener, data, 6, fileList.size(), length, margin, (margin + length) * 2, 6, itemPosition);
            }
            break;
        }

    }
}
