/*
 * Banner page indicator that draws one short flat bar per page in a row, with the current page's
 * bar in one color and the rest in another. onMeasure sizes the view to exactly the bars and gaps.
 * onDraw lays the bars out right-aligned, using the page count and current position that the base
 * indicator class supplies. The two color setters only store values and do not redraw.
 */
package com.pellarix.teacher.homepages.home.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.zhpan.bannerview.indicator.BaseIndicatorView;
import com.zhpan.bannerview.utils.BannerUtils;

public class FigureIndicatorView extends BaseIndicatorView {
    
    private int   indicatorSize;
    private int   indicatorHeight;
    private int   indicatorSpace;
    private int   backgroundColor;
    private int nomalColor;
    
    public FigureIndicatorView(Context context) {
        this(context, null);
    }
    
    public FigureIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public FigureIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Bars are 10 dp wide and 2 dp tall with 5 dp gaps, converted to pixels once here.
        indicatorSize = BannerUtils.dp2px(10);
        indicatorHeight = BannerUtils.dp2px(2);
        indicatorSpace = BannerUtils.dp2px(5);
    
        backgroundColor = Color.parseColor("#dbdbdb");
        nomalColor = Color.parseColor("#e9635b");
        mPaint = new Paint();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width covers all bars plus the gaps between them: 4 pages give 4 x 10 + 3 x 5 = 55 dp.
        // The max keeps the gap count at 0 when there are no pages. Height is twice the bar
        // height.
        int width = getPageSize() * indicatorSize + Math.max(getPageSize() - 1, 0) * indicatorSpace;
        setMeasuredDimension(width, indicatorHeight * 2);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With zero or one page nothing is drawn, although onMeasure still reserves one bar's
        // width for a single page.
        if (getPageSize() <= 1) {
            return;
        }
        int pageSize = getPageSize();
        int currentPosition = getCurrentPosition();
        // Measures from the right edge so the row is right-aligned when the view is wider than
        // measured; at the measured width this is 0. startY centers the bar: in a 4 dp view a 2 dp
        // bar starts at 1 dp.
        int startX = getWidth() - indicatorSize * pageSize - Math.max(pageSize - 1, 0) * indicatorSpace;
        int startY = (getHeight() - indicatorHeight) / 2;
        for (int i = 0; i < pageSize; i++) {
            if (i == currentPosition) {
                mPaint.setColor(nomalColor);
                canvas.drawRect(startX, startY, startX + indicatorSize, startY + indicatorHeight, mPaint);
            } else {
                mPaint.setColor(backgroundColor);
                canvas.drawRect(startX, startY, startX + indicatorSize, startY + indicatorHeight, mPaint);
            }
            startX += indicatorSize + indicatorSpace;
        }
    }
    
    public void setNomalColor(int color) {
        this.nomalColor = color;
    }
    
    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }
}
