/*
 * Shows a screen where a teacher picks a role title and returns it to the calling screen. The
 * title comes either from a fixed list shown in a RecyclerView or from free text typed into an
 * overlay panel. Both paths finish the activity with result code 100 and the chosen text under the
 * "title" extra, so the caller can handle them the same way. The overlay is opened by
 * tv_add_office and closed by confirming or by the back key. The keyboard helpers raise and drop
 * the soft keyboard for the overlay's edit field.
 */
package com.pellarix.teacher.homepages.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GradeOfficeActivity extends BaseActivity {

    RecyclerView mRecyclerView;
    LogoPickAdapter logoPickAdapter;

    LinearLayout ll_add_office_layout;
    AppCompatEditText edt_add_office;
    AppCompatTextView tv_add_office;
    AppCompatTextView tv_add_office_check;
    AppCompatImageView iv_fanhui;

    @Override
    public void initAfterConfig() {
        // Both the normal and the dark primary color get the same colorPrimary2 resource for this
        // screen.
        colorPrimary = getResources().getColor(R.color.colorPrimary2);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimary2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grade_school_office);

        mRecyclerView = findViewById(R.id.mRecyclerView);

        ll_add_office_layout = findViewById(R.id.ll_add_office_layout);
        // Returning true consumes every touch on the overlay, so taps on the panel's empty area
        // cannot reach the list underneath while it is visible.
        ll_add_office_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        edt_add_office = findViewById(R.id.edt_add_office);
        tv_add_office_check = findViewById(R.id.tv_add_office_check);
        tv_add_office_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str = edt_add_office.getText().toString();
                // TextUtils.isEmpty only rejects null or zero-length text, so input of only
                // spaces, such as "  ", passes this check and is returned as a title.
                if (TextUtils.isEmpty(str)) {
                    Toast.makeText(getApplicationContext(), "请输入您要添加的职务", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The keyboard is hidden while the edit field still has a window token, before
                // finish() tears the window down.
                hideSoftInput(edt_add_office);
                ll_add_office_layout.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.putExtra("title", str);
                // This uses the same result code and extra key as the list-item callback, so the
                // caller cannot tell a typed title from a picked one.
                setResult(100, intent);
                finish();
            }
        });

        iv_fanhui = findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_add_office = findViewById(R.id.tv_add_office);
        tv_add_office.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel is made visible before the keyboard is requested, so the edit field is
                // shown and can take focus.
                ll_add_office_layout.setVisibility(View.VISIBLE);
                showSoftInput(edt_add_office);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // A tap on any list row ends the screen with that row's text as the result, and no
        // confirmation is asked.
        logoPickAdapter = new LogoPickAdapter(new OnItemClickListem() {
            @Override
            public void click(String title) {
                Intent intent = new Intent();
                intent.putExtra("title", title);
                setResult(100, intent);
                finish();
            }
        });
        mRecyclerView.setAdapter(logoPickAdapter);

        // This is the fixed set of five titles. The double-brace form builds an anonymous
        // ArrayList subclass whose initializer adds them in display order.
        List<String> titles = new ArrayList<String>() {{
            add("班主任");
            add("主教");
            add("助教");
            add("老师");
            add("外教");
        }};
        logoPickAdapter.setData(titles);
    }

    public static class LogoPickAdapter extends RecyclerView.Adapter<PickViewHolder> {

        List<String> data = new ArrayList<>();

        OnItemClickListem onItemClickListem;

        /**
         * Clears the old rows and copies in the given elements, then redraws everything. Later
         * changes to the caller's list do not affect what is shown.
         */
        public void setData(List<String> urls) {
            data.clear();
            data.addAll(urls);
            notifyDataSetChanged();
        }

        public LogoPickAdapter(OnItemClickListem onItemClickListem) {
            this.onItemClickListem = onItemClickListem;
        }

        @NonNull
        @Override
        public PickViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new PickViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_school_office_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PickViewHolder pickViewHolder, int i) {
            String str = data.get(i);
            pickViewHolder.iv_title.setText(str);
            // Holders are recycled, so the click listener is set again on every bind. Each
            // listener captures the text of the row it was bound for, not the holder's first row.
            pickViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListem.click(str);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    public static class PickViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView iv_title;

        public PickViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_title = itemView.findViewById(R.id.tv_title);
        }
    }

    public interface OnItemClickListem {
        void click(String title);
    }

    /**
     * Makes the view focusable, gives it focus, then asks the input method to show the keyboard
     * with SHOW_FORCED. It returns whatever the InputMethodManager call returns.
     */
    public boolean showSoftInput(View EditText) {
        // 软键盘强制持有焦点
        EditText.setFocusable(true);
        EditText.requestFocus();
        EditText.setFocusableInTouchMode(true);

        InputMethodManager inputManager = (InputMethodManager) EditText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputManager.showSoftInput(EditText, InputMethodManager.SHOW_FORCED);
    }

    //手动隐藏键盘
    public boolean hideSoftInput(View editText) {
        // With no view there is no window token to hide from, so the method reports false without
        // calling the input method.
        if (editText == null) {
            return false;
        }
        InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the add panel is open, back closes only the panel. It hides the keyboard, clears
        // the typed text so the next opening starts empty, and consumes the key. Otherwise back
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ll_add_office_layout != null && ll_add_office_layout.getVisibility() == View.VISIBLE) {
                hideSoftInput(edt_add_office);
                edt_add_office.setText("");
                ll_add_office_layout.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
