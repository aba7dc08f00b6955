/*
 * Draws a thin line in a fixed pale color across the bottom edge of a LinearLayout, over its
 * children. Each constructor calls init to set the paint color before any drawing.
 */
package com.pellarix.teacher.homepages.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BottomLineLayout extends LinearLayout {

    Paint paint = new Paint();

    public BottomLineLayout(Context context) {
        super(context);
        init();
    }

    public BottomLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init(){
        paint.setColor(Color.parseColor("#ffffe8b0"));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the line is painted on top of them. A y of getHeight()-1
        // puts it on the last visible pixel row, for example row 99 in a 100-pixel-tall layout.
        super.dispatchDraw(canvas);
        canvas.drawLine(0,getHeight()-1,getWidth(),getHeight()-1,paint);
    }
}
