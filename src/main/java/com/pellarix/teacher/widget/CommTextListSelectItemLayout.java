/*
 * Fills a panel with one tappable text row per string and sends every tap to a single listener.
 * setDate clears the old rows, builds new TextViews into list_layout and binds the cancel view.
 * Each row's handler holds its own text and index, so the listener learns which row was tapped
 * without looking at any views.
 */
package com.pellarix.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellarix.teacher.R;

import java.util.List;

/**
 * Choice panel: one row per entry in list_layout, and a cancel row. It never hides itself; the
 * caller decides in onItem and onCancel.
 */
public class CommTextListSelectItemLayout extends RelativeLayout {

    private LinearLayout listLayout;
    private View cancel;

    public CommTextListSelectItemLayout(Context context) {
        super(context);
    }

    public CommTextListSelectItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommTextListSelectItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        listLayout = (LinearLayout) findViewById(R.id.list_layout);
        cancel = findViewById(R.id.cancel);
    }

    /**
     * Replaces the rows with one per entry, in list order. A tap reports the entry's text and
     * its index in the list.
     */
    public void setDate(List<String> datas, final OnItemClikListener clikListener) {
        // Clearing first means a second setDate call replaces the rows instead of adding to them.
        listLayout.removeAllViews();
        // This is 14dp converted to pixels for the current screen. At a density of 3, each side
        // gets 42 px of padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        // An empty list builds no rows, leaving only the cancel view. A null list throws here.
        for (int i = 0; i < datas.size(); i++) {
            final String text = datas.get(i);
            // The handler below captures these final copies, so each row keeps its own pair. For
            // example, the third row always reports index 2.
            final int pos = i;
            TextView item = new TextView(getContext());
            item.setText(text);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clikListener != null) {
                        clikListener.onItem(text, pos);
                    }
                }
            });
            // Each row fills the panel's width and takes its own height, so the rows stack one
            // under another.
            listLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        //取消
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel view is bound again on every setDate, so it reports to the listener
                // passed in most recently.
                if (clikListener != null) {
                    clikListener.onCancel();
                }
            }
        });
    }

    public interface OnItemClikListener {
        void onItem(String select, int pos);

        void onCancel();
    }
}
