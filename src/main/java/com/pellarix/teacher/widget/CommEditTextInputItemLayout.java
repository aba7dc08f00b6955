/*
 * A titled single-line text input row with an optional required marker. onFinishInflate caches the
 * views and reports taps on the EditText to the listener as item 1. setDate, setValue, setNum and
 * setRequired then configure the row, and getValue and isEmpty read the current text.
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

//默认输入框
public class CommEditTextInputItemLayout extends RelativeLayout{

    private TextView title;
    private EditText inputValue;
    private View line;

    public CommEditTextInputItemLayout(Context context) {
        super(context);
    }

    public CommEditTextInputItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommEditTextInputItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        title = (TextView) findViewById(R.id.title);
        inputValue = (EditText) findViewById(R.id.input_value);
        line = findViewById(R.id.line);
        // Only taps on the input field itself are forwarded, not taps on the row. The number 1 is
        // fixed, so listeners cannot tell rows apart by it.
        inputValue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clikListener !=null){
                    clikListener.onItem(1);
                }
            }
        });
    }

    /**
     * Any earlier filters are replaced by one length limit; values of zero or less are ignored.
     */
    public void setNum(int num){
        if (num>0){
            inputValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(num)});
        }
    }

    /**
     * Writes straight into the EditText, so getValue returns this text until the user edits it.
     */
    public void setValue(String value){
        inputValue.setText(value);
    }

    public void setDate(String input_value, String hint_value, boolean is_showLine){
        title.setText(input_value);
        inputValue.setHint(hint_value);
        line.setVisibility(is_showLine?VISIBLE:GONE);
    }

    /**
     * Looks the marker up by id on every call instead of caching it.
     */
    public void setRequired(boolean isRequire){
        findViewById(R.id.required).setVisibility(isRequire?VISIBLE:GONE);
    }

    public String getValue(){
        return inputValue.getText().toString();
    }

    /**
     * True only for an empty field; whitespace-only text counts as not empty.
     */
    public boolean isEmpty(){
        return TextUtils.isEmpty(inputValue.getText().toString());
    }

    OnItemClikListener clikListener;

    public interface OnItemClikListener {
        void onItem(int number);
    }

    public void setOnItemClikListener(OnItemClikListener clikListener){
        this.clikListener = clikListener;
    }
}
