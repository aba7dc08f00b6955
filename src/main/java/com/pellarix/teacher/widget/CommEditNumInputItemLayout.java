/*
 * A titled numeric input row: onFinishInflate caches the title, the EditText and the divider,
 * setDate fills the title and hint and toggles the divider, and getValue and isEmpty read the
 * typed text live from the EditText.
 */
package com.pellarix.teacher.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellarix.teacher.R;

//数字输入
public class CommEditNumInputItemLayout extends RelativeLayout {

    private TextView title;
    private EditText inputValue;
    private View line;

    public CommEditNumInputItemLayout(Context context) {
        super(context);
    }

    public CommEditNumInputItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommEditNumInputItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces every existing input filter with a single length cap. Zero or a negative count
     * leaves the filters untouched, so setNum(11) caps input at 11 characters while setNum(0) does
     * nothing.
     */
    public void setNum(int num) {
        if (num > 0) {
            inputValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(num)});
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        title = (TextView) findViewById(R.id.title);
        inputValue = (EditText) findViewById(R.id.input_value);
        line = findViewById(R.id.line);
    }

    /**
     * The first argument becomes the title text, not the field's content. Call this only after
     * inflation.
     */
    public void setDate(String input_value, String hint_value, boolean is_showLine) {
        title.setText(input_value);
        inputValue.setHint(hint_value);
        line.setVisibility(is_showLine ? VISIBLE : GONE);
    }

    public String getValue() {
        return inputValue.getText().toString();
    }

    /**
     * Whitespace counts as content, so a field holding " " is not empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(inputValue.getText().toString());
    }


    OnItemClikListener clikListener;

    public interface OnItemClikListener {
        void onItem(int number);
    }

    public void setOnItemClikListener(OnItemClikListener clikListener) {
        this.clikListener = clikListener;
    }
}
