/*
 * A review row showing a title, a score as text, a star rating and an optional divider. The child
 * views are looked up once after inflation, and setDate then sets all of them at once, so setDate
 * has to run after inflation.
 */
package com.pellarix.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellarix.teacher.R;

//点评评分
public class CommYelpItemLayout extends RelativeLayout {

    private TextView title;
    private TextView yelpValue;
    private RatingBar ratingBar;
    private View line;

    public CommYelpItemLayout(Context context) {
        super(context);
    }

    public CommYelpItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommYelpItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        title = (TextView) findViewById(R.id.title);
        yelpValue = (TextView) findViewById(R.id.yelp_value);
        // The child with this id must be a RatingBar, or this cast throws.
        ratingBar = (RatingBar) findViewById(R.id.rating);
        line = findViewById(R.id.line);
    }

    /**
     * value is the score as text; star is how many stars are lit (the bar caps it at its own
     * number of stars).
     */
    public void setDate(String title_value, String value, int star, boolean is_showLine) {
        title.setText(title_value);
        yelpValue.setText(value);
        // The int is widened to a float, so only whole numbers of stars are ever set. For example,
        // 3 lights three stars and never three and a half.
        ratingBar.setRating(star);
        line.setVisibility(is_showLine ? VISIBLE : GONE);
    }
}
