/*
 * Lets the user pick a position title for a school, either from a fixed list of seven presets
 * shown in a RecyclerView or by typing a custom one into an overlay panel. Both paths put the
 * chosen text under the "title" extra, set the result code
 * SchoolCreateActivity.RESULT_SCHOOL_OFFICE and finish. The add button shows the overlay and
 * keyboard, and the confirm button checks the text, hides both and returns it. While the overlay
 * is visible, the back key closes only the overlay. LogoPickAdapter keeps its own copy of the
 * titles and reports row taps through OnItemClickListem.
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

public class SchoolOfficeActivity extends BaseActivity {

    RecyclerView mRecyclerView;
    LogoPickAdapter logoPickAdapter;
    LinearLayout ll_add_office_layout;
    AppCompatEditText edt_add_office;
    AppCompatImageView iv_fanhui;
    AppCompatTextView tv_add_office_check,tv_add_office;

    @Override
    public void initAfterConfig() {
        // Both inherited color fields get the same resource, so the primary and dark shades match
        // on this screen.
        colorPrimary = getResources().getColor(R.color.colorPrimary2);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimary2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_office);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        ll_add_office_layout = findViewById(R.id.ll_add_office_layout);
        // The overlay consumes every touch while it is visible, so taps on it never reach the list
        // beneath; while it is GONE it receives none.
        ll_add_office_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        edt_add_office = findViewById(R.id.edt_add_office);
        tv_add_office_check = findViewById(R.id.tv_add_office_check);
        tv_add_office_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = edt_add_office.getText().toString();
                // Empty text shows a toast and keeps the overlay open. Any non-empty text is
                // returned, including text made only of spaces.
                if (TextUtils.isEmpty(str)) {
                    Toast.makeText(getApplicationContext(), "请输入您要添加的职务", Toast.LENGTH_SHORT).show();
                } else {
                    // The keyboard and overlay are hidden before the typed text is set as the
                    // result and the activity finishes.
                    hideSoftInput(edt_add_office);
                    ll_add_office_layout.setVisibility(View.GONE);
                    Intent intent = new Intent();
                    intent.putExtra("title", str);
                    setResult(SchoolCreateActivity.RESULT_SCHOOL_OFFICE, intent);
                    finish();
                }
            }
        });
        iv_fanhui = findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_add_office = findViewById(R.id.tv_add_office);
        tv_add_office.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_add_office_layout.setVisibility(View.VISIBLE);
                showSoftInput(edt_add_office);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // A preset tap returns the same extra key and result code as the custom path, so the
        // caller can handle both alike.
        logoPickAdapter = new LogoPickAdapter(new OnItemClickListem() {
            @Override
            public void click(String title) {
                Intent intent = new Intent();
                intent.putExtra("title", title);
                setResult(SchoolCreateActivity.RESULT_SCHOOL_OFFICE, intent);
                finish();
            }
        });
        mRecyclerView.setAdapter(logoPickAdapter);

        // Fixed preset titles; setData copies them into the adapter's own list, so this local list
        // is not kept.
        List<String> titles = new ArrayList<String>() {{
            add("校长");
            add("副校长");
            add("园长");
            add("副园长");
            add("教务主任");
            add("授课老师");
            add("助教老师");
        }};

        logoPickAdapter.setData(titles);
    }

    /**
     * 显示键盘
     */
    public boolean showSoftInput(View editText) {
        // The field is given focus first so the input method has a target view; the method returns
        // whatever InputMethodManager.showSoftInput reports.
        editText.setFocusable(true); //可理解为编辑进入
        editText.requestFocus();//获取焦点
        editText.setFocusableInTouchMode(true);
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);//强制显示
    }

    /**
     * 隐藏键盘
     */
    public boolean hideSoftInput(View editText) {
        // A null view returns false without touching the input method manager.
        if (editText == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back while the overlay is open hides the keyboard, clears the typed text and closes
            // only the overlay, consuming the key. In every other case the key falls through to
            // the default handling.
            if (ll_add_office_layout != null && ll_add_office_layout.getVisibility() == View.VISIBLE) {
                hideSoftInput(edt_add_office);
                edt_add_office.setText("");
                ll_add_office_layout.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface OnItemClickListem {
        void click(String title);
    }

    public static class PickViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView iv_title;

        public PickViewHolder(View itemView) {
            super(itemView);
            iv_title = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Each bound row's click listener captures the title at that position and passes it to the
     * listener given at construction.
     */
    public static class LogoPickAdapter extends RecyclerView.Adapter<PickViewHolder> {
        List<String> data = new ArrayList<>();
        OnItemClickListem onItemClickListem;

        public LogoPickAdapter(OnItemClickListem onItemClickListem) {
            this.onItemClickListem = onItemClickListem;
        }

        public void setData(List<String> data) {
            // Clearing before copying means a repeated call replaces the rows rather than
            // appending, and every row is then rebound.
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public PickViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_school_office_item, parent, false);
            return new PickViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PickViewHolder holder, int position) {
            String title = data.get(position);
            holder.iv_title.setText(title);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListem.click(title);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
