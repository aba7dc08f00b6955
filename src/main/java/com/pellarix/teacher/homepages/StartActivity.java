/*
 * Splash screen that waits two seconds, or until the root view is tapped, and then routes the
 * user. goHome checks the stored token. With a token it requests the organisation detail and opens
 * MainActivity on success, or on failure shows a dialog that logs out and opens login. Without a
 * token it opens LoginActivity straight away. Each route forwards the launch intent's data URI,
 * disables the transition animation and finishes the splash. The activity listens to LoginAPI from
 * onCreate until onDestroy, where the countdown is also cancelled.
 */
package com.pellarix.teacher.homepages;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pellarix.teacher.R;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.dialogs.ConfirmNoPhoneCodeDialog;
import com.pellarix.teacher.entity.OrganApplyListBean;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.register.LoginActivity;
import com.pellarix.teacher.utils.LogUtil;
import com.pellarix.teacher.wxapi.LoginAPI;
import com.pellarix.teacher.wxapi.beans.UserInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;

// 项目启动页
public class StartActivity extends BaseActivity implements LoginAPI.LoginStatusListem, ConfirmNoPhoneCodeDialog.PermissionConfirm {
    RelativeLayout rl_rootView;
    LinearLayout layout_image;
    private String fileDate;
    private long lastClickBackKeyTime;


    protected WebView mWebView;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colors_fefffe);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task is being brought forward. The
        // splash closes at once, so the running task shows without repeating the countdown and
        // routing.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Registration happens only after the early-return check; onDestroy removes the listener
        // in either case.
        LoginAPI.get().addListem(this);
        setContentView(R.layout.activity_start_welcome);
        rl_rootView = (RelativeLayout) findViewById(R.id.rl_rootView);

        //获取当前时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long current = System.currentTimeMillis();
        fileDate = format.format(new Date(current));
        time();
        // A tap skips the remaining wait; the countdown keeps running and calls goHome again when
        // it finishes.
        rl_rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goHome();
            }
        });
    }


    /**
     * 跳转主页
     */
    private void goHome() {
        LogUtil.i("double", "=====goHome===mm==");
        UserInfo userInfo = LoginAPI.get().getUserInfo();
        // A token must be both non-null and non-empty; otherwise the user is sent to login.
        if (userInfo != null && userInfo.token != null && !userInfo.token.equals("")) {
            getOrganDetail();
        } else {
            onLogin();
        }
    }


    private void onLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent lastIntent = getIntent();
        // A data URI on the launch intent is copied onto the next screen's intent so it reaches
        // that screen.
        if (lastIntent != null && lastIntent.getData() != null) {
            intent.setData(lastIntent.getData());
        }
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void jumpToGuide() {
    }

    private void jumpToHome() {
        //跳转主页
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent lastIntent = getIntent();
        if (lastIntent != null && lastIntent.getData() != null) {
            intent.setData(lastIntent.getData());
        }
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void StartHome() {
        //跳转主页
        Intent intent = new Intent(this, MainActivity.class);
        // The "start" extra is the only difference from jumpToHome; MainActivity.onCreate does not
        // read it.
        intent.putExtra("start", "Start");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent lastIntent = getIntent();
        if (lastIntent != null && lastIntent.getData() != null) {
            intent.setData(lastIntent.getData());
        }
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }


    /**
     * 登出
     */
    @Override
    public void logout() {

    }

    @Override
    protected void onStart() {
        // 关闭切换动画
        overridePendingTransition(0, 0);
        super.onStart();
    }

    @Override
    protected void onStop() {
        overridePendingTransition(0, 0);
        super.onStop();
    }

    @Override
    protected void onPause() {
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    protected void onResume() {
        overridePendingTransition(0, 0);
        super.onResume();
    }

    /**
     * 退出登录失败
     */
    @Override
    public void onFail(String msg) {

    }

    /**
     * 退出登录成功
     */
    @Override
    public void onExit(String msg) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for every key code consumes each key-down before the default Activity
        // handling, so the hardware back key does not close the splash.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginAPI.get().removeListem(this);
        // Cancelling the timer stops onFinish from calling goHome after the activity is destroyed.
        if (mCountDownTimer != null) mCountDownTimer.cancel();
    }

    /**
     * 登录成功
     */
    @Override
    public void onLogin(UserInfo userInfo) {

    }

    @Override
    public void update(UserInfo userInfo) {

    }

    /**
     * Seconds of splash delay: 2 gives a 2000 ms countdown with 1000 ms ticks, and the tick
     * callback does nothing.
     */
    int time = 2;
    private CountDownTimer mCountDownTimer;

    private void time() {
        LogUtil.i("double", "=====CountDownTimer===mm==");
        mCountDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                LogUtil.i("double", "=====CountDownTimer=====");
                goHome();
            }
        };
        mCountDownTimer.start();

    }


    public void getOrganDetail() {
        // The organisation detail payload is not inspected; any onNext value leads to
        // MainActivity.
        UserUseCase.getOrganDetail().subscribe(new Observer<OrganApplyListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(OrganApplyListBean metaObject) {
                StartHome();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the user sees both the dialog and a short toast; the splash stays
                // open behind the dialog.
                showDialog();
                Toast.makeText(StartActivity.this, "获取机构详情失败!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
            }
        });
    }



    public void showDialog() {
        ConfirmNoPhoneCodeDialog dialog = new ConfirmNoPhoneCodeDialog(this, new ConfirmNoPhoneCodeDialog.PermissionConfirm() {
            @Override
            public void onRetry() {
                // The dialog's retry logs out through LoginAPI, passing onLogin as the Runnable,
                // so the login screen opens after logout.
                LoginAPI.get().logout(new Runnable() {
                    @Override
                    public void run() {
                        onLogin();
                    }
                });
            }
        }, getString(R.string.user_organ_nobind_title), getString(R.string.user_organ_nobind_content));
        dialog.show();

    }

    @Override
    public void onRetry() {
        // This interface method, unlike the anonymous confirm given to the dialog above, leaves
        // the splash through onBackPressed.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
