/*
 * Builds the teacher's profile page, showing the user's name, avatar and organization above a set
 * of rows: punch statistics, image-cache cleanup, about, password, account management, logout and
 * messages. Profile data comes from getOrganUserInfo, which fetches the user through UserUseCase,
 * merges in the locally held token and mobile, stores the result in LoginAPI and preferences, and
 * hands it to updateUserInfo to fill the views. The fragment is registered on EventBus from
 * onCreate to onDestroy, so a "reflush_password" string or a posted UserInfo triggers that same
 * refetch. Logout goes through a confirm dialog whose onRetry callback runs logout.
 */
package com.pellarix.teacher.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.base.BasePageFragmenet;
import com.pellarix.teacher.dialogs.CommConfirmDialog;
import com.pellarix.teacher.homepages.StartActivity;
import com.pellarix.teacher.message.SystermMessageListActivity;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.puch.PuchStatisticsListActivity;
import com.pellarix.teacher.register.ModifyPasswordActivity;
import com.pellarix.teacher.register.SettingPasswordActivity;
import com.pellarix.teacher.util.ClickLimitUtils;
import com.pellarix.teacher.utils.GlideCacheUtil;
import com.pellarix.teacher.utils.GlideUtil;
import com.pellarix.teacher.utils.PreferencesUtils;
import com.pellarix.teacher.widget.CommSettingItemLayout;
import com.pellarix.teacher.wxapi.LoginAPI;
import com.pellarix.teacher.wxapi.beans.UserInfo;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BasePageFragmenet implements CommConfirmDialog.PermissionConfirm {

    private CommSettingItemLayout clean;
    private CommSettingItemLayout about;
    private AppCompatTextView exit;
    /**
     * Starts true, so the password row opens ModifyPasswordActivity until a fetched profile
     * reports password "false", which makes updateUserInfo switch it to false and the row to the
     * setting screen.
     */
    private  boolean modifypasswod=true;
    private CommSettingItemLayout modifypassword;
    /**
     * initView sets this entry GONE right after finding it, so its click handler and redDot only
     * take effect if it is shown again.
     */
    private View message_in_rigth_cion;
    private CommSettingItemLayout schoolInfo;
    private TextView redDot;
    private TextView edit, name;
    private ImageView icon;
    private CommSettingItemLayout clockin, accountManage;

    /**
     * Created in initView and used both to read the disk cache size for the clean row and to clear
     * that cache.
     */
    private GlideCacheUtil mGlideCacheUtil;
    /**
     * Built on the first logout tap and reused afterwards; this fragment is passed as its
     * PermissionConfirm, so confirming calls onRetry, which runs logout.
     */
    private CommConfirmDialog mLoginoutDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; both subscriber methods below are delivered on
        // the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initlistener uses the edit view that initView looks up.
        initView(view);
        initlistener(view);
    }

    private void initView(View view) {
        this.icon = view.findViewById(R.id.icon);
        this.name = view.findViewById(R.id.name);
        this.edit = view.findViewById(R.id.edit);
        this.schoolInfo = view.findViewById(R.id.schoolInfo);
        this.clockin = view.findViewById(R.id.clockin);
        schoolInfo.setImageGoneAndDesDisplay("所在机构", "");
        clockin.setImageGoneAndDesGone("打卡统计", "");
        clockin.setOnItemClikListener(new CommSettingItemLayout.OnItemClikListener() {
            @Override
            public void onItem() {
                // Each row handler returns early when ClickLimitUtils.canClick() is false, so a
                // tap it rejects neither opens a screen nor logs the analytics event.
                if (!ClickLimitUtils.canClick()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getContext(), PuchStatisticsListActivity.class);
                startActivity(intent);
                //浏览打卡统计列表
                MobclickAgent.onEvent(getContext(), "main_mine_puchstatistics_20220223");
            }
        });
        this.clean = view.findViewById(R.id.clean);
        this.about = view.findViewById(R.id.about);

        clean.setDate("清除缓存", R.mipmap.ic_mine_clean);
        mGlideCacheUtil = new GlideCacheUtil();
        // The size is read once, when the view is built; after a clear the text is set to the
        // literal "0MB" and is not read again.
        clean.setDescVisible(mGlideCacheUtil.getCacheSize(getContext()));
        clean.setOnItemClikListener(new CommSettingItemLayout.OnItemClikListener() {
            @Override
            public void onItem() {
                // The listener's thread is not assumed, so the row text and the toast are posted
                // through runOnUiThread on the host activity.
                mGlideCacheUtil.clearImageDiskCache(getContext(), new GlideCacheUtil.CacheClearListener() {
                    @Override
                    public void onCacheCleared() {
                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                clean.setDescVisible("0MB");
                                Toast.makeText(getContext(),"缓存清理完成", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });

            }
        });
        about.setDate("关于冲崖", R.mipmap.ic_mine_about_chongya);
        about.setArrowVisible();
        about.setOnItemClikListener(new CommSettingItemLayout.OnItemClikListener() {
            @Override
            public void onItem() {
                if (!ClickLimitUtils.canClick()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getContext(), AboutCyActivity.class);
                startActivity(intent);
            }
        });

        this.modifypassword = view.findViewById(R.id.modifypassword);
        modifypassword.setDate("修改密码", R.mipmap.ic_mine_password);
        modifypassword.setArrowVisible();
        modifypassword.setOnItemClikListener(new CommSettingItemLayout.OnItemClikListener() {
            @Override
            public void onItem() {
                if (!ClickLimitUtils.canClick()) {
                    return;
                }
                  // The target depends on modifypasswod, which updateUserInfo sets from the latest
                  // fetched profile.
                  Intent intent= new Intent();
                if (modifypasswod){
                    intent.setClass(getContext(), ModifyPasswordActivity.class);
                }else {
                    intent.setClass(getContext(), SettingPasswordActivity.class);
                }
                startActivity(intent);

            }
        });
        this.accountManage = view.findViewById(R.id.accountmanage);
        accountManage.setDate("账号管理", R.mipmap.ic_mine_accout);
        accountManage.setArrowVisible();
        accountManage.setOnItemClikListener(new CommSettingItemLayout.OnItemClikListener() {
            @Override
            public void onItem() {
                if (!ClickLimitUtils.canClick()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getContext(), AccountManageActivity.class);
                startActivity(intent);
            }
        });
        this.exit = view.findViewById(R.id.exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickLimitUtils.canClick()) {
                    return;
                }
                // Created lazily with type 0; that type comes back to onRetry, which ignores it.
                if (mLoginoutDialog == null) {
                    mLoginoutDialog = new CommConfirmDialog(getContext(), MineFragment.this,
                            "确定要退出登录吗？", 0);

                }

                mLoginoutDialog.show();
            }
        });
        message_in_rigth_cion = view.findViewById(R.id.message_in_rigth_cion);
        redDot = view.findViewById(R.id.redDot);
        message_in_rigth_cion.setVisibility(View.GONE);
        message_in_rigth_cion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickLimitUtils.canClick()) {
                    return;
                }
                // LoginAPI's answer is boxed and unboxed here. When logged in, the red dot is
                // hidden before the message list opens; otherwise only a toast is shown.
                Boolean islogin = LoginAPI.get().isLogin();
                if (islogin) {
                    redDot.setVisibility(View.GONE);
                    Intent intent = new Intent();
                    intent.setClass(getContext(), SystermMessageListActivity.class);
                    startActivity(intent);
                } else {
                    toastInCenter(getContext(), "非登录状态，无法查看消息通知");
                }
            }
        });
        // Called at the end of initView so that every view reference updateUserInfo touches is
        // already assigned when the result arrives.
        getOrganUserInfo();
    }

    private void initlistener(View view) {
        edit.setVisibility(View.VISIBLE);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickLimitUtils.canClick()) {
                    return;
                }
                Intent intent = new Intent(getContext(), PersonalDataActivity.class);
                startActivity(intent);
                //编辑个人资料
                MobclickAgent.onEvent(getContext(), "main_mine_editperson_info_20220223");
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps EventBus from holding the fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckSuccess(String name) {
        // Only the exact string "reflush_password" triggers a refetch; other String events are
        // ignored.
        if ("reflush_password".equals(name)) {
            getOrganUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshParentInformation(UserInfo info) {
        // The event's payload is not used; it only schedules a refetch 500 ms later.
        // PersonalDataActivity posts a UserInfo after a successful edit, so this reloads the page
        // with the edited gender and avatar. The Handler is bound to the main looper because the
        // subscriber runs on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getOrganUserInfo();
            }
        }, 500);
    }

    /**
     * An empty name or icon leaves the current text or image unchanged. An empty orgName shows a
     * fallback text instead. A password field of exactly "false" relabels the row to set a
     * password and clears modifypasswod; any other value restores the modify label and sets the
     * flag to true.
     */
    public void updateUserInfo(UserInfo userInfo) {
        if (!TextUtils.isEmpty(userInfo.name)) {
            name.setText(userInfo.name);
        }
        if (!TextUtils.isEmpty(userInfo.icon)) {
            GlideUtil.glideWith(getContext(), icon, userInfo.icon, 30);
        }
     if (!TextUtils.isEmpty(userInfo.orgName)){
         schoolInfo.setImageGoneAndDesDisplay("所在机构", userInfo.orgName);
     } else{
              schoolInfo.setImageGoneAndDesDisplay("所在机构","未获取到所在机构");
         }
          if (userInfo!=null && "false".equals(userInfo.password)){
              modifypasswod=false;
              modifypassword.setDate("设置密码", R.mipmap.ic_mine_password);
          }else{
              modifypasswod=true;
              modifypassword.setDate("修改密码", R.mipmap.ic_mine_password);
          }

    }

    public void getOrganUserInfo() {
        UserUseCase.getUserInfoMation().subscribe(new Observer<UserInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UserInfo userInfo) {
                // A response that is null or has an empty id is dropped, so nothing is stored and
                // the views keep their previous values.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.id)) {
                    // The token and mobile already held by LoginAPI override the fetched ones when
                    // they are non-empty. For example, a stored token "t1" replaces whatever token
                    // the response carried, while an empty stored mobile leaves the fetched mobile
                    // as is.
                    UserInfo userInfo1 = LoginAPI.get().getUserInfo();
                    if (userInfo1 != null) {
                        if (!TextUtils.isEmpty(userInfo1.token)) {
                            userInfo.token = userInfo1.token;
                        }
                        if (!TextUtils.isEmpty(userInfo1.mobile)) {
                            userInfo.mobile = userInfo1.mobile;
                        }
                    }
                    // The merged user becomes the LoginAPI user and is persisted under "UserInfo",
                    // the same key logout removes.
                    LoginAPI.get().setUserInfo(userInfo);
                    //将个人信息存储到手机本地
                    PreferencesUtils.get().putObject("UserInfo", userInfo);
                    updateUserInfo(userInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Appending "" turns a null exception message into the text "null" rather than
                // passing null to the toast.
                toastInCenter(getContext(), e.getMessage() + "");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onRetry(int type) {
        // Callback from the logout confirm dialog; the type argument is not checked.
        logout();
    }

    /**
     * 退出登录
     */
    private void logout() {
        // The Runnable runs after LoginAPI's logout. It clears both stored objects, opens
        // StartActivity as the root of a new task, finishes the host activity with no transition,
        // and then confirms with a long toast.
        LoginAPI.get().logout(new Runnable() {
            @Override
            public void run() {
                PreferencesUtils.get().removeObject("UserInfo");
                PreferencesUtils.get().removeObject("StudentInformationBean");
                //退出登录后，回到起始界面
                Intent intent = new Intent(getContext(), StartActivity.class);
                // FLAG_ACTIVITY_NEW_TASK together with CLEAR_TOP starts StartActivity fresh and
                // removes any activities above an existing instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                ((Activity) getContext()).overridePendingTransition(0, 0);
                ((Activity) getContext()).finish();
                Toast.makeText(getContext(), "退出登录成功！", Toast.LENGTH_LONG).show();
            }
        });
    }


}
