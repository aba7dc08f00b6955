/*
 * A single-choice row of up to three text options under a title. onFinishInflate caches the child
 * views, and setDate then fills them, preselects the first option and wires the click handlers.
 * Each click marks only that option as selected, clears the other two, copies its text into value
 * and reports its zero-based index to the listener. getValue returns the text of the latest
 * choice, or whatever setValue stored last. setDate must run after inflation, because it
 * dereferences the cached views.
 */
package com.pellarix.teacher.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellarix.teacher.R;

//单选
public class CommCheckBoxSelectItemLayout extends RelativeLayout {

    private TextView title;
    private TextView selectItem1;
    private TextView selectItem2;
    private TextView selectItem3;
    private View line;
    /**
     * Text of the current choice. It is set from the chosen option's label by setDate and by each
     * click, or overwritten directly by setValue.
     */
    private String value;
    private TextView require;

    public CommCheckBoxSelectItemLayout(Context context) {
        super(context);
    }

    public CommCheckBoxSelectItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommCheckBoxSelectItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        title = (TextView) findViewById(R.id.title);
        require = (TextView) findViewById(R.id.required);
        selectItem1 = (TextView) findViewById(R.id.selectItem1);
        selectItem2 = (TextView) findViewById(R.id.selectItem2);
        selectItem3 = (TextView) findViewById(R.id.selectItem3);
        line = findViewById(R.id.line);
    }

    /**
     * Option one is always shown and preselected, so value starts as its text, for example "Yes".
     * An empty or null second or third label hides that option with GONE, leaving a row of two
     * options or one. Click handlers are attached on every call and replace earlier ones.
     */
    public void setDate(String title_value,String selectItem1_value,String selectItem2_value,String selectItem3_value,boolean is_required,boolean is_showLine){
        title.setText(title_value);
        selectItem1.setText(selectItem1_value);
        selectItem1.setSelected(true);
        value = selectItem1.getText().toString();
        if(TextUtils.isEmpty(selectItem2_value)){
            selectItem2.setVisibility(GONE);
        }else {
            selectItem2.setText(selectItem2_value);
        }
        if(TextUtils.isEmpty(selectItem3_value)){
            selectItem3.setVisibility(GONE);
        }else {
            selectItem3.setText(selectItem3_value);
        }
        line.setVisibility(is_showLine?VISIBLE:GONE);
        require.setVisibility(is_required?VISIBLE:GONE);

        selectItem1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is kept exclusive by hand: each handler selects its own option and
                // clears the other two, since these are plain TextViews with no group managing
                // them.
                selectItem1.setSelected(true);
                selectItem2.setSelected(false);
                selectItem3.setSelected(false);
                value = selectItem1.getText().toString();
                if(clikListener !=null){
                    // Index 0 stands for the first option, and 1 and 2 for the others. The
                    // listener may still be null, so each call is guarded.
                    clikListener.onItem(0);
                }
            }
        });
        selectItem2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem2.setSelected(true);
                selectItem1.setSelected(false);
                selectItem3.setSelected(false);
                value = selectItem2.getText().toString();
                if(clikListener !=null){
                    clikListener.onItem(1);
                }
            }
        });
        selectItem3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem2.setSelected(false);
                selectItem1.setSelected(false);
                selectItem3.setSelected(true);
                value = selectItem3.getText().toString();
                if(clikListener !=null){
                    clikListener.onItem(2);
                }
            }
        });

    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Package-visible listener slot that stays null until setOnItemClikListener runs. Until then
     * clicks still update value but report nothing.
     */
    OnItemClikListener clikListener;

    public interface OnItemClikListener {
        void onItem(int number);
    }

    public void setOnItemClikListener(OnItemClikListener clikListener) {
        this.clikListener = clikListener;
    }
}
