/*
 * Shows an about screen with fixed contact rows, three policy rows and the installed version name.
 * Each policy row opens PolicyH5Activity on a page bundled in the app's assets, passing the page
 * and its title as extras. Tapping the icon eight times within three seconds opens a key-entry
 * dialog. A matching key starts ConfigureHostOtherActivity, and a wrong one only shows a toast.
 * The click history lives in mHits, which only continuousClick reads and writes.
 */
package com.pellarix.teacher.mine;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.dialogs.CommInputDialog;
import com.pellarix.teacher.register.PolicyH5Activity;
import com.pellarix.teacher.utils.LogUtil;
import com.pellarix.teacher.widget.CommTextSelectItemLayout;

public class AboutCyActivity extends BaseActivity {

    private ImageView icon;

    private CommTextSelectItemLayout wwebsite;
    private CommTextSelectItemLayout contact;
    private CommTextSelectItemLayout email;
    private CommTextSelectItemLayout wechat;
    private CommTextSelectItemLayout policy;
    private CommTextSelectItemLayout child_statement;
    private CommTextSelectItemLayout user_policy;
    // 连续点击图标触发的隐藏入口
    //1.设定要点击的次数8
    private static final int COUNTS = 8;
    //2.设定一个总时长3秒
    private static final long DURATION = 3 * 1000;
    //3.设定一个数组存放最近每次点击的时间
    private long[] mHits = new long[COUNTS];

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        // This screen takes its dark colour from colorPrimaryDark2, not the colorPrimaryDark used
        // by the other screens.
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 设置状态栏 状态 白色
        setOpenWhiteStatusBar(true);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_cy_layout);
        initView();
        initData();
        initListener();
    }

    private void initView() {

        icon = findViewById(R.id.icon);

        wwebsite = findViewById(R.id.wwebsite);
        wwebsite.setDate("冲崖官网","https://www.app.example", false);
        wwebsite.setValue("https://www.app.example");

        contact = findViewById(R.id.contact);
        contact.setDate("客服电话", "10000000000", false);
        contact.setValue("10000000000");

        email = findViewById(R.id.email);
        email.setDate("联系邮箱", "support@mail.example", false);
        email.setValue("support@mail.example");

        wechat = findViewById(R.id.wechat);
        wechat.setDataWeChat("微信号", "", false, true);
        wechat.setValue("");

        policy = findViewById(R.id.policy);
        policy.setFouceDate("隐私政策", "", false,true, false);

        child_statement = findViewById(R.id.child_statement);
        child_statement.setFouceDate("儿童信息隐私保护声明", "", false,true, false);

        user_policy = findViewById(R.id.user_policy);
        user_policy.setFouceDate("用户协议", "", false,true, false);

        TextView verTv = findViewById(R.id.ver);
        // Shows the version name from getVersionName, which is an empty string if the package
        // lookup failed.
        verTv.setText("" + getVersionName());
    }

    private void initData() {


    }
    // 获取应用版本信息
    private String getVersionName() {

        String versionName = "";

        try {
            // Looks up this app's own package. On NameNotFoundException the trace is printed and
            // the empty default is returned.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    private void initListener() {

        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        user_policy.setOnItemClikListener(new CommTextSelectItemLayout.OnItemClikListener() {
            @Override
            public void onItem() {
                jumpToPolicy("用户协议", "file:///android_asset/htmls/user/user_proc.html");
            }
        });

        policy.setOnItemClikListener(new CommTextSelectItemLayout.OnItemClikListener() {
            @Override
            public void onItem() {
                jumpToPolicy("隐私政策", "file:///android_asset/htmls/user/cy_private.html");
            }
        });
        child_statement.setOnItemClikListener(new CommTextSelectItemLayout.OnItemClikListener() {
            @Override
            public void onItem() {
                jumpToPolicy("儿童信息隐私保护声明", "file:///android_asset/htmls/child/child.html");
            }
        });

        // 3秒内连续点击图标8次，输入密钥后进入环境配置页面
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                continuousClick(COUNTS, DURATION);
            }
        });
    }

    // 跳转到协议H5页面
    private void jumpToPolicy(String titleStr, String urlStr) {

        Intent intent = new Intent();
        intent.setClass(AboutCyActivity.this, PolicyH5Activity.class);
        // The extras are sent under the keys "url" and "title", so PolicyH5Activity must read the
        // same names.
        intent.putExtra("url", urlStr);
        intent.putExtra("title", titleStr);
        startActivity(intent);
    }
    //连续点击特定次数后触发
    private void continuousClick(int count, long time) {
        //左移一位，丢弃最早的点击时间
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        //最后一个位置记录本次点击距离开机的时间，若最早一次点击在DURATION之内，即视为连续点击
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // Fires when the oldest of the eight taps is no older than DURATION. For example, if the
        // first tap came at 1000 ms and the eighth at 3500 ms, then 1000 >= 3500 - 3000 = 500, so
        // it fires. If the first tap came at 400 ms, it does not.
        if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
            // Clearing the history means the next trigger needs eight new taps. Without it, a
            // ninth quick tap would pass the check again at once and open a second dialog.
            mHits = new long[COUNTS];
            // 弹出输入密钥对话框
            new CommInputDialog(this, new CommInputDialog.PermissionConfirm() {
                @Override
                public void onRetry(String psw) {
                    // Only an exact, case-sensitive match with the fixed key opens the
                    // configuration screen.
                    if (psw.equals("<CONFIG_ENTRY_KEY>")) {
                        Intent intent = new Intent();
                        intent.setClass(AboutCyActivity.this, ConfigureHostOtherActivity.class);
                        startActivity(intent);
                    } else {
                        toastInCenter("密钥不正确，请找管理员确认即可！！！");
                    }
                }
            }, "进入密钥：", "请输入密钥").show();
        } else {
            // Any tap that does not complete the sequence only writes a log line.
            LogUtil.i("double", "======continuousClick========fail===");
        }
    }

}
