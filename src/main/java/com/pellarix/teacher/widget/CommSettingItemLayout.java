/*
 * A settings row with a title, an optional icon, an arrow and a description text. Three setup
 * methods fill the title and register a whole-row click that calls the listener. setDate shows an
 * icon, setImageGoneAndDesDisplay hides the icon and arrow and shows a description, and
 * setImageGoneAndDesGone hides the icon and description and shows the arrow. setArrowVisible and
 * setDescVisible later swap the right-hand side between arrow and description without touching the
 * title or the click handler.
 */
package com.pellarix.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellarix.teacher.R;

public class CommSettingItemLayout extends RelativeLayout {

    private TextView title;
    private ImageView image;
    private View arrow;
    private String value;
    private TextView desc;
    private ImageView selectItem1;

    public CommSettingItemLayout(Context context) {
        super(context);
    }

    public CommSettingItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommSettingItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        title = (TextView) findViewById(R.id.title);
        image = (ImageView) findViewById(R.id.image);
        arrow = findViewById(R.id.arrow);
        desc = (TextView) findViewById(R.id.desc);
        selectItem1 = (ImageView) findViewById(R.id.selectItem1);
    }

    /**
     * Sets only the title and icon; the arrow and description keep whatever visibility the layout
     * or earlier calls gave them.
     */
    public void setDate(String input_value,int imageid){
        title.setText(input_value);
        image.setImageResource(imageid);
        //整个item
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clikListener !=null){
                    clikListener.onItem();
                }
            }
        });
    }

    /**
     * The description replaces the arrow, so only the description is visible on that side
     * afterwards.
     */
    public void setImageGoneAndDesDisplay(String input_value,String desText){
        title.setText(input_value);
        image.setVisibility(GONE);
        desc.setVisibility(VISIBLE);
        desc.setText(desText);
        arrow.setVisibility(GONE);
        //整个item
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clikListener !=null){
                    clikListener.onItem();
                }
            }
        });
    }


    /**
     * Shows only the title and arrow. No method here makes the icon visible again once it is
     * hidden.
     */
    public void setImageGoneAndDesGone(String input_value,String desText){
        title.setText(input_value);
        image.setVisibility(GONE);
        desc.setVisibility(GONE);
        arrow.setVisibility(VISIBLE);
        //整个item
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clikListener !=null){
                    clikListener.onItem();
                }
            }
        });
    }

    /**
     * Hides the description but leaves its text in place; setDescVisible overwrites that text when
     * it shows the description again.
     */
    public void setArrowVisible(){
        arrow.setVisibility(VISIBLE);
        desc.setVisibility(GONE);
    }

    /**
     * The text is set before the view is made visible, so the old text is never shown.
     */
    public void setDescVisible(String desText){
        arrow.setVisibility(GONE);
        desc.setText(desText);
        desc.setVisibility(VISIBLE);
    }


    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }


    /**
     * Null until set. Every row click checks it, so clicks do nothing while no listener is set.
     */
    OnItemClikListener clikListener;

    public interface OnItemClikListener {
        void onItem();
    }

    public void setOnItemClikListener(OnItemClikListener clikListener) {
        this.clikListener = clikListener;
    }
}
