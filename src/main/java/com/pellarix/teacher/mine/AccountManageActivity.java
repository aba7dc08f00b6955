/*
 * Shows the account-management screen with two rows: change phone number and cancel account. The
 * phone row shows the session's mobile number with the middle four digits masked. That number is
 * read in onCreate and read again on every onResume, so a change made on the phone screen appears
 * on return. Tapping a row starts its screen, subject to a click limiter. The screen also
 * subscribes to EventBus from onCreate until onDestroy and closes itself when a "logout" string is
 * posted.
 */
package com.pellarix.teacher.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.register.ChangePhoneActivity;
import com.pellarix.teacher.util.ClickLimitUtils;
import com.pellarix.teacher.widget.CommTextSelectItemLayout;
import com.pellarix.teacher.wxapi.LoginAPI;
import com.pellarix.teacher.wxapi.beans.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountManageActivity extends BaseActivity {

    private CommTextSelectItemLayout change_phoneNum;
    private CommTextSelectItemLayout cancellation_account;
    private AppCompatTextView phonenumselect;
    private AppCompatTextView cancelselect;
    /**
     * Holds the masked number shown in the row. It stays empty while the session has no mobile
     * number, and being empty blocks the change-phone action.
     */
    private String currentPhoneNum = "";
    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 设置状态栏 状态 白色
        setOpenWhiteStatusBar(true);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manage);
        MineApplication.getInstance().addActivity_(this);
        initView();
        initData();
        initListener();
        // Registration is the last step of onCreate, after the views exist, so the logout handler
        // never runs against unset fields.
        EventBus.getDefault().register(this);
    }

    private void initView() {

        change_phoneNum = findViewById(R.id.change_phonenum);
        // These asterisks are placeholder text. initUserInfo replaces them once the session
        // supplies a number.
        change_phoneNum.setFouceDate("修改手机号", "***********", true, true, false);
        phonenumselect = (AppCompatTextView)change_phoneNum.findViewById(R.id.select_value);
        phonenumselect.setTextColor(getResources().getColor(R.color.colors_ff64728d));
        cancellation_account = findViewById(R.id.cancellation_layout);
        cancellation_account.setFouceDate("注销账号", "注销后无法恢复，请谨慎操作", false, true, false);
        cancelselect = (AppCompatTextView)cancellation_account.findViewById(R.id.select_value);
        cancelselect.setTextColor(getResources().getColor(R.color.colors_ffa0abc0));
    }

    private void initListener() {

        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        change_phoneNum.setOnItemClikListener(new CommTextSelectItemLayout.OnItemClikListener() {
            @Override
            public void onItem() {
                // The tap is dropped whenever ClickLimitUtils.canClick() returns false.
                if (!ClickLimitUtils.canClick()) return;
                if (!TextUtils.isEmpty(currentPhoneNum)) {
                    Intent intent = new Intent(AccountManageActivity.this, ChangePhoneActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing ChangePhoneActivity in the task
                    // and closes the activities above it instead of stacking a second one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    toastInCenter("未获取到你账号的手机号！");
                }
            }
        });
        cancellation_account.setOnItemClikListener(new CommTextSelectItemLayout.OnItemClikListener() {
            @Override
            public void onItem() {
                if (!ClickLimitUtils.canClick()) return;
                Intent intent = new Intent(AccountManageActivity.this, CancellationAccountActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    private void initData() {

        ((TextView)findViewById(R.id.title_center)).setText("账号管理");
        initUserInfo();
    }

    // 初始化用户信息
    private void initUserInfo() {
        UserInfo userInfo = LoginAPI.get().getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.mobile)) {
            currentPhoneNum = userInfo.mobile;
            // Only numbers longer than seven characters are masked, by overwriting indexes 3 to 6.
            // For example, 12345678901 becomes 123****8901. Shorter values are shown as they are.
            if (currentPhoneNum.length() > 7) {
                StringBuffer strBuf = new StringBuffer(currentPhoneNum);
                strBuf.replace(3, 7, "****");
                currentPhoneNum = strBuf.toString();
            }
            // The row is rewritten only when a mobile number exists. Otherwise it keeps its
            // previous text and currentPhoneNum keeps its previous value.
            change_phoneNum.setFouceDate("修改手机号", currentPhoneNum, true, true, false);
        }
    }

    // 修改手机号 closes back onto this page: show the number the session now holds
    @Override
    protected void onResume() {
        super.onResume();
        initUserInfo();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // 收到登出事件时关闭当前页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {

        // ThreadMode.MAIN delivers the event on the UI thread, so finish() is called there.
        // Strings other than "logout" are ignored.
        if ("logout".equals(event)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check avoids unregistering a subscriber that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
