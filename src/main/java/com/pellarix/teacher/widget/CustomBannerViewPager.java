/*
 * A calendar week pager that also checks each swipe as it ends. dispatchTouchEvent notes where the
 * finger went down and which page was showing, then hands the event to the normal pager. On
 * lift-up it decides whether the swipe tried to go past the first or last page of the month, and
 * if so calls onPagePre or onPageNext. reset must have given a page count first: while size is 0,
 * no month change is ever reported.
 */
package com.pellarix.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.pellarix.teacher.entity.HomeDateBannerBean;
import com.pellarix.teacher.utils.date.CustomBannerPageViewHolder;
import com.zhpan.bannerview.BannerViewPager;

/**
 * Week pager of the calendar. Besides paging, a swipe past the first page asks for the previous
 * month (onPagePre) and a swipe past the last page asks for the next month (onPageNext).
 */
public class CustomBannerViewPager extends BannerViewPager<HomeDateBannerBean, CustomBannerPageViewHolder> {

    private OnPageOrientation onPageOrientation;
    //当前页
    private int week;
    //总页数
    private int size;
    private float downX;
    private float downY;
    private final int touchSlop;

    public CustomBannerViewPager(Context context) {
        this(context, null);
    }

    public CustomBannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomBannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This is the smallest movement the system treats as a drag, scaled to the screen.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Tells the pager which page is shown and how many pages the month has, after create.
     */
    public void reset(int week, int size) {
        // week is replaced by the current page at the next touch down, so only size lasts past
        // that point.
        this.week = week;
        this.size = size;
    }

    public void setOnPageOrientation(OnPageOrientation onPageOrientation) {
        this.onPageOrientation = onPageOrientation;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // The page shown when the finger goes down decides whether the swipe leaves the month.
            week = getCurrentItem();
        }
        // The pager handles the event first, so paging works as usual and the month check only
        // adds to it.
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && onPageOrientation != null && size > 0) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            // A horizontal swipe of at least a sixth of the width (and the touch slop) counts.
            float minDistance = Math.max(touchSlop, getWidth() / 6f);
            // For example, a 720 px wide pager needs more than 120 px of sideways movement, and
            // more sideways than up or down. So a mostly vertical drag never changes the month.
            if (Math.abs(dx) > minDistance && Math.abs(dx) > Math.abs(dy)) {
                // With size 5: a right swipe that started on page 0 calls onPagePre, and a left
                // swipe that started on page 4 calls onPageNext. A swipe starting on pages 1 to 3
                // only changes the page.
                if (dx > 0 && week == 0) {
                    onPageOrientation.onPagePre();
                } else if (dx < 0 && week == size - 1) {
                    onPageOrientation.onPageNext();
                }
            }
        }
        return handled;
    }

    /**
     * 上一个月 / 下一个月
     */
    public interface OnPageOrientation {
        void onPagePre();

        void onPageNext();
    }
}
