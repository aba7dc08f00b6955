/*
 * A list row with an icon, a title, an optional arrow and an unread-count badge. setDate fills
 * these in and makes a tap anywhere on the row call the listener; the badge shows only for
 * positive counts. The row also implements GainImageInterface, exposing the icon and storing a
 * chosen media's compressed path in value, which setValue can overwrite and getValue returns.
 */
package com.pellarix.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.pellarix.teacher.R;
import com.pellarix.teacher.base.GainImageInterface;

public class CommNewsListItemLayout extends RelativeLayout implements GainImageInterface {

    private TextView title;
    private ImageView imageView;
    private View arrow;
    private TextView red_num;
    private String value;

    public CommNewsListItemLayout(Context context) {
        super(context);
    }

    public CommNewsListItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommNewsListItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        title = (TextView) findViewById(R.id.title);
        imageView = (ImageView) findViewById(R.id.image);
        arrow = findViewById(R.id.arrow);
        red_num = (TextView) findViewById(R.id.red_num);
    }

    /**
     * A num of 3 shows a badge reading "3". A num of 0 or less hides the badge, though its text is
     * still set.
     */
    public void setDate(String input_value,int imageid, int num, boolean is_Arrow) {
        title.setText(input_value);
        arrow.setVisibility(is_Arrow ? VISIBLE : GONE);
        // The icon's selected state is cleared before the new image resource is set.
        imageView.setSelected(false);
        imageView.setImageResource(imageid);
        //整个item
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clikListener != null) {
                    clikListener.onItem();
                }
            }
        });

        // Visibility and text are set on every call, so a later call with 0 hides a badge that an
        // earlier call showed.
        red_num.setVisibility(num > 0 ? VISIBLE : GONE);
        red_num.setText(num + "");


    }

    OnItemClikListener clikListener;

    public interface OnItemClikListener {
        void onItem();
    }

    public void setOnItemClikListener(OnItemClikListener clikListener) {
        this.clikListener = clikListener;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public void setMedia(LocalMedia media) {
        // value holds the compressed path of the latest media and stays null until setMedia or
        // setValue runs.
        this.value = media.getCompressPath();
    }

    public String getValue() {
        return value;
    }
}
