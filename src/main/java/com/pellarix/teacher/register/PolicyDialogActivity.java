/*
 * Makes the app wait for agreement to its policies before starting. If the app's SharedPreferences
 * hold a non-zero "conf_p" value, onCreate goes straight to StartActivity. Otherwise it shows text
 * with three clickable policy titles that open PolicyH5Activity on bundled HTML files. Confirm
 * stores the flag and starts the app, and cancel kills the process. isConfirmPermission is static,
 * so other classes can run the same check.
 */
package com.pellarix.teacher.register;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Process;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.homepages.StartActivity;
import com.pellarix.teacher.widget.ClickSpanOpen;
import com.tencent.mm.opensdk.utils.Log;

public class PolicyDialogActivity extends BaseActivity {
    /**
     * PID of the current process, captured in onCreate and used by both agreeToStart and
     * killAppProcess.
     */
    public int mPid;
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    protected void onCreate(Bundle savedInstanceState) {
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_dialog);
        mPid = android.os.Process.myPid();
        // An earlier agreement skips the whole consent UI; the early return keeps the span setup
        // below from running.
        if (isConfirmPermission(this)) {
            Log.i("double","===setOpenWhiteStatusBar========mm==");
            agreeToStart();
            return;
        }
        String mTextContent = getResources().getString(R.string.login_user_protect_string_content);
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(mTextContent);
        ClickSpanOpen mClickSpanOpenElse = new ClickSpanOpen("#274EFE");
        // The span covers the phrase and its brackets, which is 6 characters; if the string
        // resource lacks the phrase, indexOf returns -1 and the span offsets are invalid.
        int index=mTextContent.indexOf("《用户协议》");
        mSpannableStringBuilder.setSpan(mClickSpanOpenElse, index, index + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mClickSpanOpenElse.setOnClickListener(new ClickSpanOpen.OnClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                intent.setClass(PolicyDialogActivity.this, PolicyH5Activity.class);
                intent.putExtra("url", "file:///android_asset/htmls/user/user_proc.html");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }
        });

        ClickSpanOpen mClickSpanOpenElse1 = new ClickSpanOpen("#274EFE");
        index=mTextContent.indexOf("《隐私政策》");
        mSpannableStringBuilder.setSpan(mClickSpanOpenElse1, index, index + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mClickSpanOpenElse1.setOnClickListener(new ClickSpanOpen.OnClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                intent.setClass(PolicyDialogActivity.this, PolicyH5Activity.class);
                intent.putExtra("url", "file:///android_asset/htmls/user/cy_private.html");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }
        });
        ClickSpanOpen mClickSpanOpenElse2 = new ClickSpanOpen("#274EFE");
        // This phrase is 12 characters including its brackets, matching the index + 12 span end
        // below.
        index=mTextContent.indexOf("《儿童信息隐私保护声明》");
        mSpannableStringBuilder.setSpan(mClickSpanOpenElse2, index, index + 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mClickSpanOpenElse2.setOnClickListener(new ClickSpanOpen.OnClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                intent.setClass(PolicyDialogActivity.this, PolicyH5Activity.class);
                intent.putExtra("url", "file:///android_asset/htmls/child/child.html");
                intent.putExtra("title", "儿童信息隐私保护声明");
                startActivity(intent);
            }
        });
        AppCompatTextView desc= findViewById(R.id.desc);
        desc.setText(mSpannableStringBuilder);

        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before agreeToStart, so the next launch skips the dialog.
                setConfirmPermission(PolicyDialogActivity.this);
                agreeToStart();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               killAppProcess();
            }
        });
    }

    /**
     * Starts StartActivity, finishes this screen, then kills the process whose PID was recorded in
     * onCreate.
     */
    public void agreeToStart() {
        startActivity(new Intent(PolicyDialogActivity.this, StartActivity.class));
        finish();
        Process.killProcess(mPid);
    }
    /**
     * Kills this process by PID and then calls System.exit(0).
     */
    public void killAppProcess() {
        Process.killProcess(mPid);
        System.exit(0);
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    protected void onDestroy() {
        super.onDestroy();
    }
    private void setConfirmPermission(Context context) {
        if(context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        // commit() writes synchronously, so the flag is saved before agreeToStart kills the
        // process; the stored 233 only needs to be non-zero for isConfirmPermission.
        sp.edit().putInt("conf_p", 233).commit();
    }
    /**
     * Returns true for a null context, treating the policy as accepted; otherwise any non-zero
     * "conf_p" counts as accepted, and the default 0 means never confirmed.
     */
    public static boolean isConfirmPermission(Context context) {
        if(context == null) {
            return true;
        }
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        int id = sp.getInt("conf_p", 0);
        return id != 0;
    }

}
