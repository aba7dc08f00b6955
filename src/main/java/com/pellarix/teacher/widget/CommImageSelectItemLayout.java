/*
 * An image-picking row. setDate fills the title, shows the arrow, toggles the divider and makes
 * taps on the image call the listener. The GainImageInterface methods hand out the ImageView and
 * take back a chosen LocalMedia. value holds the compressed file path of the last media given to
 * setMedia, or whatever setValue stored, and getValue returns it.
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

public class CommImageSelectItemLayout extends RelativeLayout implements GainImageInterface {

    private TextView title;
    private ImageView imageView;
    private View line;
    private ImageView arrow;
    /**
     * Null until setValue or setMedia runs.
     */
    private String value;

    public CommImageSelectItemLayout(Context context) {
        super(context);
    }

    public CommImageSelectItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommImageSelectItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        title = (TextView) findViewById(R.id.title);
        imageView = (ImageView) findViewById(R.id.image);
        line = findViewById(R.id.line);
        arrow = (ImageView) findViewById(R.id.arrow);
    }

    public void setDate(String input_value, boolean is_showLine){
        title.setText(input_value);
        line.setVisibility(is_showLine?VISIBLE:GONE);
        arrow.setVisibility(VISIBLE);
        imageView.setSelected(false);
        // Only the image view is clickable here, not the whole row. The listener is read at click
        // time, so it may be set before or after setDate.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clikListener !=null){
                    clikListener.onItem();
                }
            }
        });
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
        // Keeps the compressed path rather than any other path of the media; a later setValue
        // overwrites it.
        this.value = media.getCompressPath();
    }

    public String getValue() {
        return value;
    }
}
