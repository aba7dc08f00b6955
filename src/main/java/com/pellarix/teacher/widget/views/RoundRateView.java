/*
 * Draws a ring chart from a list of percentages. setList copies the values and asks for a redraw.
 * onMeasure gives a 120dp square unless the parent fixes the size. onDraw fits the ring into the
 * largest centred square inside the padding, paints the full grey track, then lays the coloured
 * arcs end to end starting from the top.
 */
package com.pellarix.teacher.widget.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.pellarix.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Ring chart. Each value is a percentage and gets an arc of that share of the ring, clockwise
 * from the top, in list order; what is left of 100 stays as the grey track. When the values add
 * up to more than 100 they are shared out over the whole ring instead.
 */
public class RoundRateView extends View {

    /**
     * Colour resources used in turn by list position. For example, entry 0 gets the first colour,
     * and entry 3 gets the first again.
     */
    private static final int[] COLORS = {R.color.colorAccent, R.color.colors_64728d, R.color.colors_ffa0abc0};

    private final List<Double> list = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float strokeWidth;
    private int defaultSize;

    public RoundRateView(Context context) {
        super(context);
        init();
    }

    public RoundRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundRateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        // Used only as the size asked for in onMeasure. An exact size from the parent wins over
        // it.
        defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * Copies the values and redraws. Null entries and negative values count as 0.
     */
    public void setList(List<Double> values) {
        list.clear();
        if (values != null) {
            list.addAll(values);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gets a 120dp square rather than all the room the parent offers.
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The drawing square uses the shorter side inside the padding. If that side is no bigger
        // than the stroke, there is no room for a ring and nothing is drawn.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= strokeWidth) {
            return;
        }
        // The square is centred along the longer side, then moved in by half the stroke, because a
        // stroke is drawn centred on the oval's edge. For example, at 200×300 px with no padding
        // and a 30 px stroke, size is 200 and the oval runs from (15, 65) to (185, 235).
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2 + strokeWidth / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2 + strokeWidth / 2;
        oval.set(left, top, left + size - strokeWidth, top + size - strokeWidth);

        //底色
        paint.setColor(getResources().getColor(R.color.colors_f7f8fa));
        canvas.drawArc(oval, 0, 360, false, paint);

        double total = 0;
        for (Double value : list) {
            if (value != null && value > 0) {
                total += value;
            }
        }
        // Using 100 as the minimum keeps each value a share of 100 when the values add up to less.
        // For example, 30 and 50 sweep 108° and 180°: the first arc runs from -90° to 18°, the
        // second to 198°, and 72° of track is left. 60 and 60 give a whole of 120, so each sweeps
        // 180°.
        double whole = Math.max(total, 100d);
        // -90° is the top of the ring, because 0° points right and angles grow clockwise.
        float start = -90;
        for (int i = 0; i < list.size(); i++) {
            Double value = list.get(i);
            if (value == null || value <= 0) {
                continue;
            }
            float sweep = (float) (value / whole * 360);
            // The colour comes from the entry's index, not from how many arcs have been drawn, so
            // a skipped entry still uses up its colour.
            paint.setColor(getResources().getColor(COLORS[i % COLORS.length]));
            canvas.drawArc(oval, start, sweep, false, paint);
            start += sweep;
        }
    }
}
