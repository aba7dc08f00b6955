/*
 * Small stand-in for the BannerViewPager library (com.zhpan.bannerview, 2.x API), written for this
 * project because no registry serves it. Only the members the app calls.
 */
package com.zhpan.bannerview.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base for indicator views: keeps the page count, the current page and the two colours, and
 * redraws when they change. Subclasses draw in onDraw with mPaint.
 */
public class BaseIndicatorView extends View implements IIndicator {

    protected Paint mPaint;
    protected int mNormalColor = Color.parseColor("#8C6C6D72");
    protected int mCheckedColor = Color.parseColor("#8C18171C");
    private int pageSize;
    private int currentPosition;

    public BaseIndicatorView(Context context) {
        this(context, null);
    }

    public BaseIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        if (currentPosition >= pageSize) {
            currentPosition = 0;
        }
        requestLayout();
        invalidate();
    }

    @Override
    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        invalidate();
    }

    @Override
    public void setCheckedColor(int checkedColor) {
        mCheckedColor = checkedColor;
        invalidate();
    }

    /**
     * The stub ignores scrolling, so the checked page changes only in onPageSelected; the
     * library's indicator also uses this callback to slide its mark smoothly in smooth slide mode.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
