/*
 * A clickable text span that draws its text in a given color without underline and passes taps to
 * an optional listener that takes no arguments.
 */
package com.pellarix.teacher.widget;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ClickSpanOpen extends ClickableSpan {
    OnClickListener onClickListener;
    String color;

    public ClickSpanOpen(String color) {
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        if (onClickListener != null) {
            onClickListener.onClick();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The string is parsed on every draw. Color.parseColor accepts forms such as "#FF8800" and
        // throws IllegalArgumentException for strings it does not recognize.
        ds.setColor(Color.parseColor(color));
        // Set after super, because super turns the underline on.
        ds.setUnderlineText(false);
    }

    public interface OnClickListener {
        void onClick();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
