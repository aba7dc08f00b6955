/*
 * Host screen with a bottom tab bar that switches between a home page and a "mine" page. onCreate
 * reuses any page fragments the fragment manager restored, builds the two-page list, wires the
 * tabs, shows tab 0 and starts an update check. checkTab hides every page and adds or shows the
 * chosen one, while changeStatus updates the status bar colour and the tab highlight. A "logout"
 * EventBus string finishes the activity, and leaving needs two back presses within two seconds.
 */
package com.pellarix.teacher.homepages;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pellarix.teacher.BuildConfig;
import com.pellarix.teacher.R;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.base.BasePageFragmenet;
import com.pellarix.teacher.mine.MineFragment;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.register.LoginActivity;
import com.pellarix.teacher.update.UpdateDataPoJo;
import com.pellarix.teacher.update.UpdateUtils;
import com.pellarix.teacher.utils.statusbar.MyStatusBarUtil;
import com.pellarix.teacher.widget.BottomTabLayout;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    /**
     * The list index equals the tab index: 0 is HomeFragment, 1 is MineFragment.
     */
    private List<BasePageFragmenet> pageFragmenets = new ArrayList<>();
    private BasePageFragmenet currentFragment;
    private BottomTabLayout bottomTabLayout;
    /**
     * Starting at -1 ensures the first checkTab(0) always runs the fragment transaction.
     */
    private int currentIndex = -1;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long lastClickBackKeyTime;
    private Boolean isSuccess = false;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        bottomTabLayout = (BottomTabLayout) findViewById(R.id.mBottomTabLayout);
        pageFragmenets.clear();
        // After the activity is recreated, the fragment manager already holds the old pages.
        // Reusing them avoids adding a second instance on top of a restored one.
        BasePageFragmenet home = findRestoredPage(HomeFragment.class);
        BasePageFragmenet mine = findRestoredPage(MineFragment.class);
        pageFragmenets.add(home != null ? home : new HomeFragment());
        pageFragmenets.add(mine != null ? mine : new MineFragment());
        setTabLayoutListener();
        // Tab 0 is selected only after both pages are in the list, because checkTab reads the list
        // by index.
        checkTab(0);
        isSuccess = true;
        MobclickAgent.onEvent(this, "main_home_comein_100");
        checkUpadate();
    }

    /**
     * 检测升级
     */
    private void checkUpadate() {
        UserUseCase.getUpdateData().subscribe(new Observer<UpdateDataPoJo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UpdateDataPoJo updateData) {
                if (updateData != null) {
                    // The dialog appears only when the server's code is above this build's
                    // VERSION_CODE. A null response, an equal or lower code, or an error does
                    // nothing.
                    if (updateData.code > BuildConfig.VERSION_CODE) {
                        showUpate(updateData);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 显示 升级
     */
    private void showUpate(final UpdateDataPoJo info) {
        String Write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // forceUpdate runs from the callback given to requestPermission for the two storage
        // permissions, and is skipped if the activity is already finishing.
        requestPermission(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                if (!isFinishing()) {
                    UpdateUtils.forceUpdate(MainActivity.this, info);
                }
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Write);
    }


    /**
     * 扫一扫：相机权限通过后执行 run（由调用方打开扫码页）
     */
    public void goScan(final Runnable run) {
        requestPermission(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                // A null run is ignored, and so is a callback that arrives after the activity
                // started finishing.
                if (!isFinishing() && run != null) {
                    run.run();
                }
            }
        }, Manifest.permission.CAMERA);
    }


    private void onLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }



    private BasePageFragmenet findRestoredPage(Class<? extends BasePageFragmenet> type) {
        // Returns the first attached fragment of the given type, or null on a fresh start with no
        // saved state.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return (BasePageFragmenet) fragment;
        }
        return null;
    }

    private void setTabLayoutListener() {
        bottomTabLayout.setOnTabCheck(new BottomTabLayout.BottomTabCheckListem() {
            @Override
            public void onCheck(int itemCheckId) {
                checkTab(itemCheckId);
            }

            @Override
            public void onClick(int itemCheckId) {
            }
        });
    }

    private void checkTab(int index) {
        // The status bar and highlight are updated even when the tab is already selected; only the
        // transaction depends on the index changing.
        changeStatus(index);
        if (currentIndex != index) {
            // An out-of-range index (for example 2 with two pages) still updates the status bar
            // and highlight, but leaves currentIndex and the visible page unchanged.
            if (index >= pageFragmenets.size()) return;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment pageFragmenet : pageFragmenets) {
                //把所有fragment隐藏
                transaction.hide(pageFragmenet);
            }
            currentFragment = pageFragmenets.get(index);
            currentIndex = index;
            // A page is added to fl_contain on its first selection and only shown afterwards.
            // Pages are hidden rather than removed, so they keep their state across tab switches.
            if (!currentFragment.isAdded()) {
                transaction.add(R.id.fl_contain, currentFragment).show(currentFragment).commit();
            } else {
                transaction.show(currentFragment).commit();
            }
        }
    }

    private void changeStatus(int index) {
        // Tab 0 uses colorPrimaryDark2. Other tabs call setStatusBarDarkTheme(true) and use
        // colorPrimaryDark.
        if (index == 0) {
            MyStatusBarUtil.setStatusBarColor(MainActivity.this, getResources().getColor(R.color.colorPrimaryDark2));
        } else {
            MyStatusBarUtil.setStatusBarDarkTheme(MainActivity.this, true);
            MyStatusBarUtil.setStatusBarColor(MainActivity.this, getResources().getColor(R.color.colorPrimaryDark));
        }
        if (bottomTabLayout != null) bottomTabLayout.setCheckIndex(index);
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check skips unregister when the activity was never registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String messageEvent) {
        if ("logout".equals(messageEvent)) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        long timeMillis = System.currentTimeMillis();
        // With a 2000 ms window, a press at 0 ms shows the toast and a second press at 1500 ms
        // exits. A second press at 2500 ms shows the toast again and restarts the window.
        if (timeMillis - lastClickBackKeyTime < 2 * 1000) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            lastClickBackKeyTime = System.currentTimeMillis();
        }
    }

}
