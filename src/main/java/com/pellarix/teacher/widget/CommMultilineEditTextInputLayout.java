/*
 * A multi-line text box with a title, a required star, a clear button and a live character counter
 * shown as typed/limit. onFinishInflate caches the views and wires the clear button to delete()
 * and a TextWatcher that rewrites the counter on each change. setDate sets the title, the hint and
 * the limit, applying the same limit both to the counter's denominator and to an input length
 * filter. getValue and isEmpty read the current text.
 */
package com.pellarix.teacher.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellarix.teacher.R;

//多行输入框
public class CommMultilineEditTextInputLayout extends RelativeLayout {

    private TextView title;
    private EditText inputValue;
    private TextView inputNum;
    private TextView star;

    /**
     * Character limit shown after the slash. It is 120 until a setDate call replaces it, and no
     * length filter is applied before that call.
     */
    private int num = 120;

    public CommMultilineEditTextInputLayout(Context context) {
        super(context);
    }

    public CommMultilineEditTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommMultilineEditTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        title = (TextView) findViewById(R.id.title);
        inputValue = (EditText) findViewById(R.id.input_value);
        inputNum = (TextView) findViewById(R.id.input_num);
        star = (TextView) findViewById(R.id.star);
        
        // The clear button is looked up once here and not kept in a field.
        findViewById(R.id.input_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });
        
        inputValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = inputValue.getText().toString();
                // Counter as typed length over limit: 37 characters with a limit of 200 gives
                // "37/200".
                inputNum.setText(text.length()+"/"+num);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setRequired(boolean isRequired){
        star.setVisibility(isRequired?VISIBLE:GONE);
    }

    /**
     * After clearing, the counter is recomputed from the now empty text, giving "0/120" with the
     * default limit. setText also fires the TextWatcher, so the counter is written twice.
     */
    private void delete(){
        inputValue.setText("");
        String text = inputValue.getText().toString();
        inputNum.setText(text.length()+"/"+num);
    }

    /**
     * The length argument drives both the counter and the filter, so the counter cannot show more
     * typed characters than the filter allows. An empty title hides the title view, but a
     * non-empty one does not make it visible again.
     */
    public void setDate(String input_title, String hint_value,int length){
        if(TextUtils.isEmpty(input_title)){
            title.setVisibility(GONE);
        }else {
            title.setText(input_title);
        }
        inputValue.setHint(hint_value);
        num = length;
        inputValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        // Resets the counter to zero even if the field already holds text, until the next change
        // updates it.
        inputNum.setText("0"+"/"+length);
    }

    /**
     * Same as the three-argument setDate, but when isBackground is false the input gets a flat
     * color background instead of its default one.
     */
    public void setDate(String input_title, String hint_value,int length,boolean isBackground) {
        if (TextUtils.isEmpty(input_title)) {
            title.setVisibility(GONE);
        } else {
            title.setText(input_title);
        }
        if (!isBackground) {
            //隐藏层颜色
            inputValue.setBackgroundColor(getResources().getColor(R.color.colors_f7f8fa));
        }
        inputValue.setHint(hint_value);
        num = length;
        inputValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        inputNum.setText("0" + "/" + length);
    }

    /**
     * Sets a drawable resource as the input background, replacing any color set by setDate.
     */
    public void setInputBg(int resource) {
        inputValue.setBackgroundResource(resource);
    }

    public String getValue(){
        return inputValue.getText().toString();
    }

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
