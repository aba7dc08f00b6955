/*
 * Draws one of two drawables taken from styled attributes, stretched over the whole view: the
 * checked one while the view is selected, the unchecked one otherwise. The drawables are read once
 * in init, sized in onSizeChanged and painted in onDraw. Callers switch the look through
 * setSelected, which makes the view redraw.
 */
package com.pellarix.teacher.homepages.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.pellarix.teacher.R;

public class CheckBoxDrawableView extends View {

    Drawable checkboxDrawable;
    Drawable unCheckboxDrawable;

    public CheckBoxDrawableView(Context context) {
        super(context);
        init(context,null,0);
    }

    public CheckBoxDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs,0);
    }

    public CheckBoxDrawableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr);
    }


    void init(Context context, AttributeSet attrs, int defStyle){
        // Index 0 of the CheckBoxDrawableView styleable feeds the checked drawable and index 1 the
        // unchecked one. An attribute that is not set yields null, and then nothing is drawn.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckBoxDrawableView, defStyle, 0);
        checkboxDrawable = typedArray.getDrawable(0);
        unCheckboxDrawable = typedArray.getDrawable(1);
        typedArray.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds are set only when both drawables exist, which matches the onDraw guard that skips
        // drawing unless both are present.
        if (checkboxDrawable != null && unCheckboxDrawable != null) {
            checkboxDrawable.setBounds(0, 0, w, h);
            unCheckboxDrawable.setBounds(0, 0, w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (checkboxDrawable == null || unCheckboxDrawable == null) {
            return;
        }
        if (isSelected()) {
            checkboxDrawable.draw(canvas);
        } else {
            unCheckboxDrawable.draw(canvas);
        }
    }
}
