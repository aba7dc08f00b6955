/*
 * An image view that measures its width under the same spec as its height; for example, an exact
 * height of 48 px yields a 48 px wide view.
 */
package com.pellarix.teacher.homepages.home.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both arguments are the height spec, so the image view's usual sizing applies the same limit
     * on each axis.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the height spec to keep the view square
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
