/*
 * Provides a developer test screen for switching the server base URL: two radio groups set a host
 * suffix and a protocol prefix, and the apply button joins them and asks for confirmation in a
 * ChangeNetAndServiceDialog. On confirmation, onRetry stores the URL in ApiRequest.configureUrl
 * and in the "baseUrl" preference, logs out, and calls reStartApp, which relaunches the app and
 * exits the process. The screen also displays the current ApiRequest.BASE_API, the logged-in
 * user's token and JSON-serialized user info, and the last crash text from ExceptionCrashHandler.
 */
package com.pellarix.teacher.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.dialogs.ChangeNetAndServiceDialog;
import com.pellarix.teacher.homepages.StartActivity;
import com.pellarix.teacher.net.api.ApiRequest;
import com.pellarix.teacher.util.ClickLimitUtils;
import com.pellarix.teacher.utils.ExceptionCrashHandler;
import com.pellarix.teacher.utils.PreferencesUtils;
import com.pellarix.teacher.widget.CommTextSelectItemLayout;
import com.pellarix.teacher.wxapi.LoginAPI;
import com.pellarix.teacher.wxapi.beans.UserInfo;
import com.tencent.mm.opensdk.utils.Log;

/**
 * @description：配置服务等信息——透传传输 给开发人员做测试验证用
 */
public class ConfigureHostOtherActivity extends BaseActivity implements ChangeNetAndServiceDialog.PermissionConfirm {
    private AppCompatTextView set_envi_check_btn;
    private CommTextSelectItemLayout qa_envi;
    private CommTextSelectItemLayout dev_envi;
    private CommTextSelectItemLayout onlinehost_envi;
    private CommTextSelectItemLayout recovery_envi;

    private AppCompatTextView current_envi_detail_dip;
    private EditText token_informatiao;
    private EditText user_informatiao;
    private EditText catche_informatiao;

    private ImageView icon;
    private LinearLayout mainView;
    private RadioButton envi_qa_test, envi_kaifa_online, envi_kaifa_yuyan, envi_net_http, envi_net_https;
    private RadioGroup envi_all, envi_net_type;
    /**
     * Both strings stay empty until a radio button is chosen, and the apply button refuses to
     * continue while either one is empty.
     */
    private String enviAllStr = "";
    private String enviNetStr = "";

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configurehost_main);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.title_center);
        title.setText("配置");

        mainView = (LinearLayout) findViewById(R.id.main_view_gone);
        // The main_view_gone section is hidden unconditionally, and nothing in this class shows it
        // again.
        mainView.setVisibility(View.GONE);

        //接口配置
        envi_all = findViewById(R.id.envi_all);
        envi_qa_test = findViewById(R.id.envi_qa_test);
        envi_kaifa_yuyan = findViewById(R.id.envi_kaifa_yuyan);
        envi_kaifa_online = findViewById(R.id.envi_kaifa_online);
        envi_all.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id that is not one of the three buttons resets the host to empty,
                // which the apply button then rejects.
                if (checkedId == envi_qa_test.getId()) {
                    enviAllStr = "hub.test.app.example/";
                } else if (checkedId == envi_kaifa_yuyan.getId()) {
                    enviAllStr = "hub.stage.app.example/";
                } else if (checkedId == envi_kaifa_online.getId()) {
                    enviAllStr = "hub.app.example/";
                } else {
                    enviAllStr = "";
                }
            }
        });

        //网络配置
        envi_net_type = findViewById(R.id.envi_net_type);
        envi_net_http = findViewById(R.id.envi_net_http);
        envi_net_https = findViewById(R.id.envi_net_https);
        envi_net_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An unrecognised id clears the prefix in the same way, so the apply check fails.
                if (checkedId == envi_net_http.getId()) {
                    enviNetStr = "http://";
                } else if (checkedId == envi_net_https.getId()) {
                    enviNetStr = "https://";
                } else {
                    enviNetStr = "";
                }
            }
        });


        set_envi_check_btn = findViewById(R.id.set_envi_check_btn);
        set_envi_check_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host is checked before the protocol, so when neither is chosen only the
                // environment toast appears.
                if (TextUtils.isEmpty(enviAllStr)) {
                    toastInCenter("请选择环境配置!!!");
                    return;
                }
                if (TextUtils.isEmpty(enviNetStr)) {
                    toastInCenter("请选择传输协议!!!");
                    return;
                }

                new ChangeNetAndServiceDialog(ConfigureHostOtherActivity.this, ConfigureHostOtherActivity.this,
                        "切换的环境为：" + enviNetStr + enviAllStr, 1, enviNetStr + enviAllStr).show();
            }
        });

        current_envi_detail_dip = findViewById(R.id.current_envi_detail_dip);
        // Displays ApiRequest.BASE_API as it is when the screen is created, or a placeholder when
        // it is empty.
        String baseUrl = ApiRequest.BASE_API;
        if (!TextUtils.isEmpty(baseUrl)) {
            current_envi_detail_dip.setText(baseUrl);
        } else {
            current_envi_detail_dip.setText("未获取到配置的环境信息");
        }

        token_informatiao = findViewById(R.id.token_informatiao);
        user_informatiao = findViewById(R.id.user_informatiao);
        catche_informatiao = findViewById(R.id.catche_informatiao);
        UserInfo userInfo = LoginAPI.get().getUserInfo();
        if (userInfo != null) {
            // The token is shown only when it is non-empty, while the whole user object is
            // serialized to JSON with Gson whenever user info exists.
            if (!TextUtils.isEmpty(userInfo.token)) {
                token_informatiao.setText(userInfo.token);
            }
            Gson gson = new Gson();
            String mUserinfo = gson.toJson(userInfo);
            user_informatiao.setText(mUserinfo);
        }


        String exceptionStr = ExceptionCrashHandler.getInstance().getCrashPreStringCrash();
        if (!TextUtils.isEmpty(exceptionStr)) {
            catche_informatiao.setText(exceptionStr);
        } else {
            catche_informatiao.setText("未获取到异常信息");
        }
    }

    private void initListener() {
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {//关闭
            @Override
            public void onClick(View v) {
                // Returns without closing the screen when ClickLimitUtils.canClick() reports
                // false.
                if (!ClickLimitUtils.canClick()) {
                    return;
                }
                finish();
            }
        });
    }

    @Override
    public void onRetry(int value, String url) {
        // Does nothing for an empty url; the value argument is not used.
        if (!TextUtils.isEmpty(url)) {
            ApiRequest.configureUrl = url;
            logout(ConfigureHostOtherActivity.this);
            // The URL is written to preferences before the restart because the static configureUrl
            // field is lost when reStartApp ends the process.
            PreferencesUtils.get().putString("baseUrl", ApiRequest.configureUrl);
            Log.i("double", "ApiRequest====getInstance=====ConfigureHostOtherActivity======null==");
            reStartApp(this);
        }
    }

    private void initData() {
    }

    /**
     * Asks LoginAPI to log out and, in its callback, deletes the stored "UserInfo" preference,
     * opens StartActivity in a cleared task without animation, finishes the caller and shows a
     * success toast. mcontext must be an Activity, because it is cast for startActivity,
     * overridePendingTransition and finish.
     */
    public static void logout(Context mcontext) {
        LoginAPI.get().logout(new Runnable() {
            @Override
            public void run() {
                PreferencesUtils.get().removeObject("UserInfo");
                Intent intent = new Intent(mcontext, StartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                ((Activity) mcontext).startActivity(intent);
                ((Activity) mcontext).overridePendingTransition(0, 0);
                ((Activity) mcontext).finish();
                Toast.makeText(mcontext, "退出登录成功!", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void reStartApp(Context context) {
        // new Handler() with no looper posts to the calling thread's looper, which here is the
        // main thread, and the task runs after 100 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Logs out again before relaunching; then the package's launch intent is started
                // with FLAG_ACTIVITY_CLEAR_TOP.
                logout(ConfigureHostOtherActivity.this);
                //这里请注意逻辑调用顺序，如果不是登录操作的话，请用退出方法后，再关闭进程
                Intent intent = context.getPackageManager().
                        getLaunchIntentForPackage(context.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                MineApplication.getInstance().onTerminate();
                // Ends the process right after the launch intent is sent, and static state such as
                // ApiRequest.configureUrl is lost with it.
                System.exit(0);
            }
        }, 100);
    }
}
