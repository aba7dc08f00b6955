/*
 * Small stand-in for the BannerViewPager library (com.zhpan.bannerview, 2.x API), written for this
 * project because no registry serves it. Only the members the app calls: a banner over androidx
 * ViewPager whose pages come from the caller's HolderCreator/ViewHolder, with looping, auto-play,
 * page clicks, page-change callbacks and an indicator.
 */
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;
import com.zhpan.bannerview.indicator.BaseIndicatorView;
import com.zhpan.bannerview.indicator.IIndicator;
import com.zhpan.bannerview.utils.BannerUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T, VH extends ViewHolder<T>> extends RelativeLayout
        implements ViewPager.OnPageChangeListener {

    /** Indicator gravity values taken by setIndicatorGravity. */
    public static final int CENTER = 0;
    public static final int START = 2;
    public static final int END = 4;

    /** With looping on, the pager holds this many copies of the list and starts in the middle. */
    private static final int LOOP_COPIES = 500;

    private final ViewPager mViewPager;
    private final List<T> mList = new ArrayList<>();
    private HolderCreator<VH> holderCreator;
    private OnPageClickListener mOnPageClickListener;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    private boolean isCanLoop = true;
    private boolean isAutoPlay = true;
    private boolean isLooping;
    private int interval = 3000;
    private int currentPosition;

    private IIndicator mIndicator;
    private View mIndicatorView;
    private int indicatorVisibility = VISIBLE;
    private int indicatorGravity = CENTER;
    private int normalColor = 0x8C6C6D72;
    private int checkedColor = 0x8C18171C;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            int size = mList.size();
            if (size > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                if (!isCanLoop && next >= size) {
                    next = 0;
                }
                mViewPager.setCurrentItem(next, true);
                mHandler.postDelayed(this, interval);
            } else {
                isLooping = false;
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        mViewPager.addOnPageChangeListener(this);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the pages for list (copied; getList returns the copy) and shows the first item.
     * setHolderCreator must have been called.
     */
    public void create(List<T> list) {
        if (holderCreator == null) {
            throw new NullPointerException("You must set HolderCreator for BannerViewPager");
        }
        stopLoop();
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        currentPosition = 0;
        mViewPager.setAdapter(new BannerPagerAdapter());
        if (isLoopEnabled()) {
            mViewPager.setCurrentItem(mList.size() * (LOOP_COPIES / 2), false);
        }
        setupIndicator();
        startLoop();
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * Real position of the page shown.
     */
    public int getCurrentItem() {
        return currentPosition;
    }

    /**
     * Shows the item at the real position item. The page-change listener always hears the
     * selection, also when item is already the page shown.
     */
    public void setCurrentItem(int item) {
        int size = mList.size();
        if (size == 0 || item < 0 || item >= size) {
            return;
        }
        int current = mViewPager.getCurrentItem();
        int target = isLoopEnabled() ? current - getRealPosition(current) + item : item;
        if (target == current) {
            onPageSelected(current);
        } else {
            mViewPager.setCurrentItem(target);
        }
    }

    public BannerViewPager<T, VH> setHolderCreator(HolderCreator<VH> holderCreator) {
        this.holderCreator = holderCreator;
        return this;
    }

    public BannerViewPager<T, VH> setOnPageClickListener(OnPageClickListener onPageClickListener) {
        this.mOnPageClickListener = onPageClickListener;
        return this;
    }

    /**
     * One listener; a second call replaces the first. It is told real positions.
     */
    public BannerViewPager<T, VH> setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.mOnPageChangeListener = listener;
        return this;
    }

    public BannerViewPager<T, VH> setCanLoop(boolean canLoop) {
        this.isCanLoop = canLoop;
        return this;
    }

    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        this.isAutoPlay = autoPlay;
        if (autoPlay) {
            startLoop();
        } else {
            stopLoop();
        }
        return this;
    }

    /**
     * Auto-play interval in milliseconds.
     */
    public BannerViewPager<T, VH> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    /**
     * Duration in milliseconds of every page scroll of the pager.
     */
    public BannerViewPager<T, VH> setScrollDuration(int scrollDuration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(mViewPager, new FixedDurationScroller(getContext(),
                    new DecelerateInterpolator(), scrollDuration));
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // The pager keeps its own scroll duration.
        }
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorVisibility(int visibility) {
        this.indicatorVisibility = visibility;
        if (mIndicatorView != null) {
            mIndicatorView.setVisibility(visibility);
        }
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        if (mIndicator != null) {
            mIndicator.setNormalColor(normalColor);
            mIndicator.setCheckedColor(checkedColor);
        }
        return this;
    }

    /**
     * CENTER (0), START (2) or END (4), along the bottom edge.
     */
    public BannerViewPager<T, VH> setIndicatorGravity(int gravity) {
        this.indicatorGravity = gravity;
        if (mIndicatorView != null) {
            mIndicatorView.setLayoutParams(indicatorLayoutParams());
        }
        return this;
    }

    /**
     * Replaces the built-in dot indicator; indicator must be a View.
     */
    public BannerViewPager<T, VH> setIndicatorView(IIndicator indicator) {
        if (mIndicatorView != null) {
            removeView(mIndicatorView);
        }
        mIndicator = indicator;
        mIndicatorView = (View) indicator;
        return this;
    }

    private void setupIndicator() {
        if (mIndicator == null) {
            mIndicator = new DotIndicatorView(getContext());
            mIndicatorView = (View) mIndicator;
        }
        if (mIndicatorView.getParent() != this) {
            addView(mIndicatorView, indicatorLayoutParams());
        }
        mIndicator.setNormalColor(normalColor);
        mIndicator.setCheckedColor(checkedColor);
        mIndicator.setPageSize(mList.size());
        mIndicator.onPageSelected(currentPosition);
        mIndicatorView.setVisibility(indicatorVisibility);
    }

    private LayoutParams indicatorLayoutParams() {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        int margin = BannerUtils.dp2px(10);
        lp.setMargins(margin, 0, margin, margin);
        if (indicatorGravity == START) {
            lp.addRule(ALIGN_PARENT_LEFT);
        } else if (indicatorGravity == END) {
            lp.addRule(ALIGN_PARENT_RIGHT);
        } else {
            lp.addRule(CENTER_HORIZONTAL);
        }
        return lp;
    }

    private boolean isLoopEnabled() {
        return isCanLoop && mList.size() > 1;
    }

    private int getRealPosition(int position) {
        int size = mList.size();
        return size == 0 ? 0 : position % size;
    }

    private void startLoop() {
        if (isAutoPlay && !isLooping && mList.size() > 1) {
            isLooping = true;
            mHandler.postDelayed(mLoopRunnable, interval);
        }
    }

    private void stopLoop() {
        mHandler.removeCallbacks(mLoopRunnable);
        isLooping = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            return;
        }
        // Without a fixed height the banner is as tall as its tallest page (the pages exist once
        // the pager has measured).
        int pageWidthSpec = MeasureSpec.makeMeasureSpec(mViewPager.getMeasuredWidth(), MeasureSpec.EXACTLY);
        int pageHeight = 0;
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            View page = mViewPager.getChildAt(i);
            page.measure(pageWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pageHeight = Math.max(pageHeight, page.getMeasuredHeight());
        }
        if (pageHeight > 0) {
            int height = pageHeight + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger on the banner holds auto-play; lifting it starts the countdown again.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopLoop();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startLoop();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int real = getRealPosition(position);
        if (mIndicator != null) {
            mIndicator.onPageScrolled(real, positionOffset, positionOffsetPixels);
        }
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(real, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = getRealPosition(position);
        if (mIndicator != null) {
            mIndicator.onPageSelected(currentPosition);
        }
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(currentPosition);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return isLoopEnabled() ? mList.size() * LOOP_COPIES : mList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final int real = getRealPosition(position);
            // A new holder per page: a holder keeps the views of the page it created.
            VH holder = holderCreator.createViewHolder();
            View view = holder.createView(container, container.getContext(), real);
            holder.onBind(container.getContext(), mList.get(real), real, mList.size());
            if (mOnPageClickListener != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnPageClickListener.onPageClick(real);
                    }
                });
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    private static class FixedDurationScroller extends Scroller {
        private final int duration;

        FixedDurationScroller(Context context, Interpolator interpolator, int duration) {
            super(context, interpolator);
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }

    /**
     * The indicator used when the caller sets none: a row of dots, the current one in the checked
     * colour.
     */
    private static class DotIndicatorView extends BaseIndicatorView {
        private final int radius = BannerUtils.dp2px(3);
        private final int gap = BannerUtils.dp2px(6);

        DotIndicatorView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int size = getPageSize();
            int width = size * radius * 2 + Math.max(size - 1, 0) * gap;
            setMeasuredDimension(width, radius * 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (getPageSize() <= 1) {
                return;
            }
            for (int i = 0; i < getPageSize(); i++) {
                mPaint.setColor(i == getCurrentPosition() ? mCheckedColor : mNormalColor);
                canvas.drawCircle(radius + i * (radius * 2 + gap), radius, radius, mPaint);
            }
        }
    }
}
