/*
 * Draws one black horizontal line, 1 dp tall, under a single chosen adapter position in a
 * RecyclerView. getItemOffsets reserves that gap below the item and onDraw paints into it, so both
 * use the same mDividerPosition. Until setPosition is called that position is 0, the first item.
 */
package com.pellarix.teacher.homepages.home.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DemoItemDecoration extends RecyclerView.ItemDecoration {

    //画笔
    private Paint mPaint;

    //上下文
    private Context mContext;

    //item position
    private int mDividerPosition;

    private static final int DIVIDE_HEIGHT = 1;

    public DemoItemDecoration(Context mContext) {
        this.mContext = mContext;
        this.mPaint = new Paint();
        this.mPaint.setColor(Color.BLACK);
    }

    /**
     * 在哪个位置绘制divider
     *
     * @param dividerPosition 对应需要绘制divider的item position
     */
    public void setPosition(int dividerPosition) {
        this.mDividerPosition = dividerPosition;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the chosen item gets a bottom inset and all others keep super's offsets; a new
        // position takes effect once item offsets are recomputed.
        if (parent.getChildAdapterPosition(view) == mDividerPosition) {
            //设置divider的大小
            outRect.set(0, 0, 0, dip2px(DIVIDE_HEIGHT));
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // Only attached children are scanned, so nothing is drawn while the chosen item is off
        // screen; one position has one view, hence the early break.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == mDividerPosition) {
                //绘制divider
                drawDivider(c, child);
                break;
            }
        }
    }

    /**
     * 绘制divider
     *
     * @param c     canvas
     * @param child 需要绘制divider的itemView
     */
    private void drawDivider(Canvas c, View child) {
        int left = child.getLeft();
        int right = child.getRight();
        // The rectangle starts at the child's bottom edge, the top of the gap reserved in
        // getItemOffsets, and spans the child's full width.
        int top = child.getBottom();
        int bottom = top + dip2px(DIVIDE_HEIGHT);
        c.drawRect(left, top, right, bottom, mPaint);
    }


    private int dip2px(int dpValue) {
        // Rounds to the nearest pixel: at density 2.75, 1 dp gives 2.75 + 0.5 = 3.25, truncated to
        // 3 px.
        return (int) (dpValue * mContext.getResources().getDisplayMetrics().density + 0.5f);

    }
}
