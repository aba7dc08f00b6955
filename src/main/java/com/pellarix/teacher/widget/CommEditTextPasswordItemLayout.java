/*
 * A password input row with a show/hide toggle. onFinishInflate caches the views, reports every
 * text change to the listener with the full text and its length, and wires the eye icon to switch
 * the EditText between hidden and visible password input types. setDate sets or hides the title
 * and sets the hint and the divider. setNum caps the length, and getValue and isEmpty read the
 * current text.
 */
package com.pellarix.teacher.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellarix.teacher.R;

//密码框
public class CommEditTextPasswordItemLayout extends RelativeLayout {

    private TextView title;
    private EditText inputValue;
    private View line;
    private ImageView hide_password;

    public CommEditTextPasswordItemLayout(Context context) {
        super(context);
    }

    public CommEditTextPasswordItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommEditTextPasswordItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        hide_password = (ImageView) findViewById(R.id.hide_password);
        title = (TextView) findViewById(R.id.title);
        inputValue = (EditText) findViewById(R.id.input_value);
        line = findViewById(R.id.line);

        inputValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole current text rather than the changed range. Typing "ab" then "c"
                // reports ("abc", 3), and setValue triggers it too.
                String value = inputValue.getText().toString();
                if (clikListener !=null){
                    clikListener.onItem(value,value.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        hide_password.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int inputType = inputValue.getInputType();
                // Compares against the exact combined flag value, so only a plain text password
                // type switches to visible. Any other type, including the visible variant or one
                // with extra flags, falls to the else branch and becomes a hidden password.
                if (inputType == (InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD)){
                    inputValue.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // The icon's selected state mirrors visibility: it is selected while the
                    // password is shown.
                    hide_password.setSelected(true);
                }else {
                    inputValue.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    hide_password.setSelected(false);
                }
            }
        });
    }

    /**
     * A positive count replaces all filters with one length cap; zero or less keeps the current
     * filters.
     */
    public void setNum(int num){
        if (num>0){
            inputValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(num)});
        }
    }

    public void setValue(String value){
        inputValue.setText(value);
    }

    /**
     * An empty or null title hides the title view instead of showing a blank. A non-empty one
     * makes it visible again, so repeated calls can switch between the two.
     */
    public void setDate(String input_title, String hint_value, boolean is_showLine){
        if(TextUtils.isEmpty(input_title)){
            title.setVisibility(GONE);
        }else {
            title.setVisibility(VISIBLE);
            title.setText(input_title);
        }
        inputValue.setHint(hint_value);
        line.setVisibility(is_showLine?VISIBLE:GONE);
    }

    public String getValue(){
        return inputValue.getText().toString();
    }

    public boolean isEmpty(){
        return TextUtils.isEmpty(inputValue.getText().toString());
    }

    OnItemClikListener clikListener;

    public interface OnItemClikListener {
        /**
         * Receives the full current text and its length after each change.
         */
        void onItem(String value,int number);
    }

    public void setOnItemClikListener(OnItemClikListener clikListener){
        this.clikListener = clikListener;
    }
}
