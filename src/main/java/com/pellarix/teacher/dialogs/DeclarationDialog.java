/*
 * Shows a full-screen, non-cancelable declaration dialog whose text carries two highlighted links;
 * each opens MineProctActivity with a bundled HTML page and a title. check compares the installed
 * versionCode with the "appVersion" preference and shows the dialog only when the installed code
 * is greater. Pressing the read button dismisses the dialog and stores the current versionCode, so
 * the dialog comes back only once the installed versionCode rises above the stored one.
 */
package com.pellarix.teacher.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.mine.MineProctActivity;
import com.pellarix.teacher.utils.PreferencesUtils;
import com.pellarix.teacher.widget.ClickSpanOpen;

public class DeclarationDialog extends Dialog {
    TextView tv_link;
    AppCompatTextView tv_read;

    public DeclarationDialog(@NonNull Context context) {
        super(context, R.style.BaseDialogBase2);
        setContentView(R.layout.dialog_declaration);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        tv_link = (TextView) findViewById(R.id.tv_link);

        //////////////////////////
        /// TextView设置两个超链接的点击,且高亮
        String linkStr = tv_link.getText().toString();
        // The spannable copy of the layout text receives both click spans before it is written
        // back to tv_link.
        SpannableStringBuilder linkTxt = new SpannableStringBuilder(linkStr);

        //        超链接：用户协议及隐私协议
        ClickSpanOpen clickSpanOpen_user = new ClickSpanOpen("#FFC851");
        // The layout text must contain this exact phrase: if it were missing, indexOf would give
        // -1 and the span range below would be invalid. The end is start plus the phrase length,
        // so a phrase found at index 10 with 11 characters spans [10, 21).
        int user_start = linkStr.indexOf("《用户协议及隐私协议》");
        int user_end = user_start+"《用户协议及隐私协议》".length();
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the phrase out of the
        // clickable range.
        linkTxt.setSpan(clickSpanOpen_user, user_start, user_end  , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickSpanOpen_user.setOnClickListener(new ClickSpanOpen.OnClickListener() {
            @Override
            public void onClick() {
                //添加用户协议
                Intent intent = new Intent();
                intent.setClass(getContext(), MineProctActivity.class);
                // The page is loaded from the app's assets folder, and the title extra labels the
                // screen that shows it.
                intent.putExtra("url", "file:///android_asset/htmls/user/user.html");
                intent.putExtra("title", "用户协议及隐私协议");
                getContext().startActivity(intent);
            }
        });


//        超链接：《儿童信息隐私保护声明》
        ClickSpanOpen clickSpanOpen_children = new ClickSpanOpen("#FFC851");
        // Located the same way as the first link, so this phrase must also appear verbatim in the
        // layout text.
        int children_start = linkStr.indexOf("《儿童信息隐私保护声明》");
        int children_end = children_start+"《儿童信息隐私保护声明》".length();
        linkTxt.setSpan(clickSpanOpen_children, children_start, children_end  , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickSpanOpen_children.setOnClickListener(new ClickSpanOpen.OnClickListener() {
            @Override
            public void onClick() {
                //打开儿童信息隐私保护声明
                Intent intent = new Intent();
                intent.setClass(getContext(), MineProctActivity.class);
                intent.putExtra("url", "file:///android_asset/htmls/child/child.html");
                intent.putExtra("title", "儿童信息隐私保护声明");
                getContext().startActivity(intent);
            }
        });



        // Both spans are attached before this call, so the view receives the text with both links
        // already in place.
        tv_link.setText(linkTxt);



        tv_read = (AppCompatTextView) findViewById(R.id.tv_read);
        tv_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The version is stored as a decimal string, which check later reads back with
                // Integer.parseInt.
                int versionCode = getVersionCode(v.getContext());
                PreferencesUtils.get().putString("appVersion", versionCode + "");
            }
        });

        // The back key and outside taps cannot close the dialog, so the read button is the only
        // way out, and it is also the step that records the version.
        setCancelable(false);
    }

    /**
     * Example: with "3" stored and versionCode 4 installed, 4 > 3 and the dialog shows; once "4"
     * is stored, 4 > 4 fails and it stays hidden. With nothing stored the value becomes -1, so any
     * versionCode of 0 or more shows the dialog.
     */
    public static void check(Context context) {
        int versionCode = getVersionCode(context);
        String appVersion = PreferencesUtils.get().getString("appVersion");
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = "-1";
        } else {
            appVersion = PreferencesUtils.get().getString("appVersion");
        }
        if (versionCode > Integer.parseInt(appVersion)) {
            new DeclarationDialog(context).show();
        }
    }

    /**
     * Reads versionCode from this app's own PackageInfo; if the lookup throws
     * NameNotFoundException, it falls back to 0.
     */
    public static int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
