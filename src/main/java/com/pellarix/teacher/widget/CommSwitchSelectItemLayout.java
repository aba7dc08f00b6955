/*
 * A row offering two options, exactly one of them chosen at a time. setDate fills the texts,
 * chooses option 1 and attaches the tap handlers. A tap moves the selected state to the tapped
 * option, records its text in value for getValue, and tells the listener its index. The listener
 * can be set before or after setDate, because the handlers read the field only when tapped.
 */
package com.pellarix.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellarix.teacher.R;

//二选一
public class CommSwitchSelectItemLayout extends RelativeLayout {

    private TextView title;
    private TextView selectItem1;
    private TextView selectItem2;
    private View line;
    private View require;
    /**
     * Text of the chosen option. setDate starts it as option 1's text, and each tap updates it.
     */
    private String value;

    public CommSwitchSelectItemLayout(Context context) {
        super(context);
    }

    public CommSwitchSelectItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommSwitchSelectItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        title = (TextView) findViewById(R.id.title);
        require = findViewById(R.id.required);
        selectItem1 = (TextView) findViewById(R.id.selectItem1);
        selectItem2 = (TextView) findViewById(R.id.selectItem2);
        line = findViewById(R.id.line);
    }

    /**
     * Fills the row and makes option 1 the chosen one. Taps do nothing until this runs, because
     * the listeners are attached here.
     */
    public void setDate(String title_value, String selectItem1_value, String selectItem2_value, boolean is_required, boolean is_showLine) {
        title.setText(title_value);
        selectItem1.setText(selectItem1_value);
        selectItem2.setText(selectItem2_value);
        // Option 1 is selected here and value is set to match, so getValue returns option 1's text
        // even if the user never taps. Calling setDate again resets the choice to option 1 and
        // replaces both handlers, so an earlier tap is lost.
        selectItem1.setSelected(true);
        selectItem2.setSelected(false);
        value = selectItem1_value;
        line.setVisibility(is_showLine ? VISIBLE : GONE);
        require.setVisibility(is_required ? VISIBLE : GONE);

        // Each tap marks one option, clears the other, stores its text and reports its index: 0 or 1.
        selectItem1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem1.setSelected(true);
                selectItem2.setSelected(false);
                // The value is read back from the view's text, so it is always what the tapped
                // option currently shows.
                value = selectItem1.getText().toString();
                if (clikListener != null) {
                    clikListener.onItem(0);
                }
            }
        });
        selectItem2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem2.setSelected(true);
                selectItem1.setSelected(false);
                value = selectItem2.getText().toString();
                if (clikListener != null) {
                    clikListener.onItem(1);
                }
            }
        });
    }

    /**
     * Null until setDate has run. After that, it is the text of whichever option was chosen last.
     */
    public String getValue() {
        return value;
    }

    /**
     * Package-private and may be null. When it is null, taps still switch the options but nothing
     * is reported.
     */
    OnItemClikListener clikListener;

    public interface OnItemClikListener {
        void onItem(int index);
    }

    public void setOnItemClikListener(OnItemClikListener clikListener) {
        this.clikListener = clikListener;
    }
}
