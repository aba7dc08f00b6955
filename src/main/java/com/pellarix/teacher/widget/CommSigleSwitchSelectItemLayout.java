/*
 * A settings row with a title, an optional description, a required marker, a divider and a switch.
 * onFinishInflate looks up the child views once the row's XML has been inflated, and setDate then
 * fills them. So setDate must only run after inflation.
 */
package com.pellarix.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellarix.teacher.R;

//单个开关
public class CommSigleSwitchSelectItemLayout extends RelativeLayout {

    private TextView title;
    private TextView desc;
    private CompoundButton switchBtn;
    private View line;
    private View require;

    public CommSigleSwitchSelectItemLayout(Context context) {
        super(context);
    }

    public CommSigleSwitchSelectItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommSigleSwitchSelectItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Each lookup expects a child with that id in the row's XML. A missing one leaves its
        // field null, and setDate would then throw.
        title = (TextView) findViewById(R.id.title);
        desc = (TextView) findViewById(R.id.desc);
        switchBtn = (CompoundButton) findViewById(R.id.switch_btn);
        line = findViewById(R.id.line);
        require = findViewById(R.id.required);
    }

    /**
     * An empty description is hidden. The switch keeps its own on/off state.
     */
    public void setDate(String title_value, String desc_value, boolean is_required, boolean is_showLine) {
        title.setText(title_value);
        desc.setText(desc_value);
        desc.setVisibility(desc_value == null || desc_value.length() == 0 ? GONE : VISIBLE);
        // The marker and the divider are set to GONE rather than just hidden, so when off they
        // take no space in the row.
        require.setVisibility(is_required ? VISIBLE : GONE);
        line.setVisibility(is_showLine ? VISIBLE : GONE);
    }
}
