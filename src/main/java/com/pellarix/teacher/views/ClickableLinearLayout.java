/*
 * A row layout that takes every touch for itself, so a tap anywhere in it, on a child or not,
 * fires this layout's own click listener.
 */
package com.pellarix.teacher.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * 整行可点击的 LinearLayout：自身可点击，并拦截子 View 的触摸，点击落在哪个子 View 上都由这一行处理
 */
public class ClickableLinearLayout extends LinearLayout {

    public ClickableLinearLayout(Context context) {
        super(context);
        // The layout must be clickable so its own touch handling takes the down event and turns
        // the gesture into a click. Each constructor sets this because any of them may be the one
        // used.
        setClickable(true);
    }

    public ClickableLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public ClickableLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true for every event, the down included, means children never get a touch, so
        // their own click listeners never fire.
        return true;
    }
}
