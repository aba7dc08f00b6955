/*
 * A row showing a title and a chosen value, with an optional arrow, divider and required marker. A
 * tap on the row reports onItem to the listener. The listener's side picks a value and hands it to
 * setValue, which stores it for getValue and shows it. setDate, setFouceDate and setDataWeChat
 * only set up what the row shows and never change the stored value.
 */
package com.pellarix.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellarix.teacher.R;

/**
 * Row with a title and a picked value on the right (select_value). Tapping anywhere on the row
 * reports onItem; what is picked is then handed back through setValue, which shows it.
 */
public class CommTextSelectItemLayout extends RelativeLayout {

    private TextView title;
    private TextView selectValue;
    private View arrow;
    private View line;
    private View require;
    /**
     * Null until setValue is first called.
     */
    private String value;

    public CommTextSelectItemLayout(Context context) {
        super(context);
    }

    public CommTextSelectItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommTextSelectItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        title = (TextView) findViewById(R.id.title);
        selectValue = (TextView) findViewById(R.id.select_value);
        arrow = findViewById(R.id.arrow);
        line = findViewById(R.id.line);
        require = findViewById(R.id.required);
        //整个item
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler is bound in onFinishInflate, so taps reach onItem without any
                // setDate call. The listener is read only when the row is tapped, so it can be set
                // at any time.
                if (clikListener != null) {
                    clikListener.onItem();
                }
            }
        });
    }

    /**
     * The second argument is the hint shown until setValue puts a value in; it is not a value.
     */
    public void setDate(String title_value, String hint_value, boolean is_showLine) {
        title.setText(title_value);
        // A hint shows only while the view's text is empty. Once setValue or setFouceDate puts
        // text in, the hint is no longer seen.
        selectValue.setHint(hint_value);
        line.setVisibility(is_showLine ? VISIBLE : GONE);
    }

    /**
     * Shows select_value as text (not a hint). It is only shown: getValue keeps what setValue
     * stored.
     */
    public void setFouceDate(String title_value, String select_value, boolean is_showLine, boolean is_showArrow, boolean is_required) {
        title.setText(title_value);
        selectValue.setText(select_value);
        line.setVisibility(is_showLine ? VISIBLE : GONE);
        arrow.setVisibility(is_showArrow ? VISIBLE : GONE);
        require.setVisibility(is_required ? VISIBLE : GONE);
    }

    //微信号
    public void setDataWeChat(String title_value, String select_value, boolean is_showLine, boolean is_showArrow) {
        // Works like setFouceDate, but leaves the required marker as it was.
        title.setText(title_value);
        selectValue.setText(select_value);
        line.setVisibility(is_showLine ? VISIBLE : GONE);
        arrow.setVisibility(is_showArrow ? VISIBLE : GONE);
    }

    /**
     * Stores the value and shows it in place of the hint.
     */
    public void setValue(String value) {
        this.value = value;
        selectValue.setText(value);
    }

    public String getValue() {
        return value;
    }

    OnItemClikListener clikListener;

    public interface OnItemClikListener {
        void onItem();
    }

    public void setOnItemClikListener(OnItemClikListener clikListener) {
        this.clikListener = clikListener;
    }
}
