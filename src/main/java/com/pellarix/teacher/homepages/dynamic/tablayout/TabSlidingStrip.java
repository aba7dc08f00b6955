/*
 * Lays out tabs horizontally and draws a fixed-width, rounded indicator along its bottom edge. The
 * indicator's place is a single float, mIndicatorPosition: its integer part is a child index and
 * its fraction is the share of the way toward the next child. setIndicatorPosition sets it
 * directly to follow a drag, while animateTo tweens it over 300 ms. onDraw turns that float into
 * an x centre by interpolating between child centres, then paints with a gradient or a solid
 * colour.
 */
package com.pellarix.teacher.homepages.dynamic.tablayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.widget.LinearLayout;

import com.pellarix.teacher.homepages.dynamic.tablayout.interpolator.FastInSlowOutInterpolator;

/**
 * 横向排列 Tab 的容器, 在底部画指示器. 指示器宽度固定, 中心对准当前 Tab 的中心,
 * 跟随 ViewPager 滑动时在相邻两个 Tab 之间移动.
 */
public class TabSlidingStrip extends LinearLayout {

    private static final int ANIMATION_DURATION = 300;

    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mIndicatorRect = new RectF();
    private int mIndicatorColor = Color.BLUE;
    private int[] mIndicatorColors;
    private int mIndicatorWidth;
    private int mIndicatorHeight;
    /**
     * 指示器所在位置, 小数部分表示在 position 与 position + 1 之间的比例
     */
    private float mIndicatorPosition;
    private ValueAnimator mAnimator;

    public TabSlidingStrip(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; without this call the indicator would never be
        // drawn.
        setWillNotDraw(false);
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        // The colour array is cleared because onDraw prefers the array over the single colour.
        mIndicatorColors = null;
        invalidate();
    }

    /**
     * 渐变色指示器, 颜色从左到右
     */
    public void setIndicatorColors(int[] colors) {
        mIndicatorColors = colors;
        invalidate();
    }

    public void setIndicatorWidth(int width) {
        mIndicatorWidth = width;
        invalidate();
    }

    public void setIndicatorHeight(int height) {
        mIndicatorHeight = height;
        invalidate();
    }

    public void setIndicatorPosition(int position) {
        setIndicatorPosition(position, 0f);
    }

    public void setIndicatorPosition(int position, float positionOffset) {
        // Any running animation is stopped first, otherwise its next update would overwrite the
        // position set here.
        cancelAnimation();
        mIndicatorPosition = position + positionOffset;
        invalidate();
    }

    /**
     * 指示器动画移动到 position
     */
    public void animateTo(int position) {
        cancelAnimation();
        // The animation starts from the current float position, so a second call during an
        // animation carries on from where the indicator is instead of jumping.
        mAnimator = ValueAnimator.ofFloat(mIndicatorPosition, position);
        mAnimator.setInterpolator(new FastInSlowOutInterpolator());
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mIndicatorPosition = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        mAnimator = null;
    }

    /**
     * 第 index 个 Tab 的中心 x 坐标
     */
    private float childCenter(int index) {
        View child = getChildAt(index);
        // A missing child gives 0, which puts the indicator at the left edge instead of throwing.
        return child == null ? 0 : child.getLeft() + child.getWidth() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getChildCount();
        if (count == 0 || mIndicatorHeight <= 0 || mIndicatorWidth <= 0) {
            return;
        }
        // The integer part is clamped to the last child. Example: 1.4 with three tabs uses child 1
        // plus 0.4 of the distance to child 2's centre, while 2.5 stays on child 2 because there
        // is no child 3.
        int position = Math.min((int) mIndicatorPosition, count - 1);
        float offset = mIndicatorPosition - position;
        float center = childCenter(position);
        if (offset > 0 && position + 1 < count) {
            center += (childCenter(position + 1) - center) * offset;
        }
        float left = center - mIndicatorWidth / 2f;
        float right = center + mIndicatorWidth / 2f;
        float bottom = getHeight();
        mIndicatorRect.set(left, bottom - mIndicatorHeight, right, bottom);
        if (mIndicatorColors != null && mIndicatorColors.length > 1) {
            // The gradient is rebuilt on every frame because its end points follow the indicator's
            // current left and right edges.
            mIndicatorPaint.setShader(new LinearGradient(left, 0, right, 0, mIndicatorColors, null, Shader.TileMode.CLAMP));
        } else {
            mIndicatorPaint.setShader(null);
            mIndicatorPaint.setColor(mIndicatorColors != null && mIndicatorColors.length == 1 ? mIndicatorColors[0] : mIndicatorColor);
        }
        // A corner radius of half the height gives fully rounded ends.
        float radius = mIndicatorHeight / 2f;
        canvas.drawRoundRect(mIndicatorRect, radius, radius, mIndicatorPaint);
    }
}
