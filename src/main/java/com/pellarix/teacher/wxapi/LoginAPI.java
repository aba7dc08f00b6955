/*
 * Holds the WeChat sign-in state as a lazily created singleton: the signed-in UserInfo and the
 * current OrganApplyListBean, which init restores from PreferencesUtils and which logout deletes
 * again. A session counts as logged in only when the UserInfo has a non-empty token. login() sends
 * a WeChat auth request; WXEntryActivity passes the reply to requestToken, which either starts
 * LoginService with the code or reports failure through onFail. Registered LoginStatusListem
 * objects and Runnables queued by onLogin are told of outcomes through onSuccess, onFail, onExit,
 * onUpdate and logout, and every access to those lists locks on the LoginAPI class object.
 */
package com.pellarix.teacher.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.entity.OrganApplyListBean;
import com.pellarix.teacher.homepages.home.beans.WxACodeApiBean;
import com.pellarix.teacher.utils.PreferencesUtils;
import com.pellarix.teacher.wxapi.beans.UserInfo;
import com.pellarix.teacher.wxapi.service.LoginService;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 微信登录API
 */
public class LoginAPI {
    /**
     * Created on the first get() call and reused afterwards.
     */
    private static LoginAPI loginAPI;
    /**
     * Guarded by the LoginAPI.class lock in every method that reads or changes it.
     */
    private final ArrayList<LoginStatusListem> loginStatusListems = new ArrayList<>();
    public static final String WECHAT_APPID = "YOUR_WECHAT_APP_ID";
    /**
     * Null until init restores it or setUserInfo assigns it; isLogin and getToken read it.
     */
    private UserInfo userInfo = null;
    public static final int FRESSZE_CODE = 4030;

    private OrganApplyListBean currentOrganApplyListBean = null;

    /**
     * Callbacks waiting for a login: onSuccess runs each one once and then clears the list.
     */
    ArrayList<Runnable> loginListem = new ArrayList<>();
    private IWXAPI mWxApi;

    /**
     * Creates the WeChat handle for the app ID and registers it. The receiver registers the app
     * again whenever WeChat broadcasts its refresh action.
     */
    public LoginAPI() {
        //初始化微信
        mWxApi = WXAPIFactory.createWXAPI(MineApplication.getInstance(), WECHAT_APPID, false);
        mWxApi.registerApp(WECHAT_APPID);
        //刷新微信
        MineApplication.getInstance().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mWxApi.registerApp(WECHAT_APPID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * @return true 为可调试版本
     */
    public boolean isDebug() {
        Context context = MineApplication.getInstance();
        return context.getApplicationInfo() != null &&
                (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Returns an empty string rather than null when no session exists.
     */
    public String getToken() {
        if (isLogin()) {
            return userInfo.token;
        }
        return "";
    }

    public void init() {
        // The fields start null after a process start, so this must run before isLogin or getToken
        // can see a saved session.
        userInfo = (UserInfo) PreferencesUtils.get().readObject("UserInfo", new TypeToken<UserInfo>() {
        }.getType());
        currentOrganApplyListBean = (OrganApplyListBean) PreferencesUtils.get().readObject("OrganApplyListBean", new TypeToken<OrganApplyListBean>() {
        }.getType());
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    /**
     * Lazy creation with no lock. The first call also runs the constructor, which registers with
     * WeChat and adds the broadcast receiver.
     */
    public static LoginAPI get() {
        if (loginAPI == null) {
            loginAPI = new LoginAPI();
        }
        return loginAPI;
    }

    /**
     * Runs at once when logged in; otherwise queues the callback until onSuccess, which runs it on
     * whatever thread calls onSuccess.
     */
    public void onLogin(Runnable runnable) {
        if (isLogin()) {
            runnable.run();
        } else {
            synchronized (LoginAPI.class) {
                loginListem.add(runnable);
            }
        }
    }

    public boolean isLogin() {
        return userInfo != null && !TextUtils.isEmpty(userInfo.token);
    }

    /**
     * 微信登录
     */
    public void login() {
        boolean isWxInstalled = mWxApi.isWXAppInstalled();
        if (isWxInstalled) {
            SendAuth.Req req = new SendAuth.Req();
            // Asks WeChat for user-info authorisation; the reply reaches WXEntryActivity.onResp.
            req.scope = "snsapi_userinfo";
            req.state = "wx_login_code";
            mWxApi.sendReq(req);
        } else {
            Toast.makeText(MineApplication.getInstance(), "请安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the current UserInfo under the key "UserInfo" that init reads. With no scheduler set,
     * the write and the callback run on the caller's thread. If putObject throws, RxJava sends the
     * error to onError, which shows it as a toast, and run is not called.
     */
    public void updateUserInfo(Runnable run) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                PreferencesUtils.get().putObject("UserInfo", LoginAPI.get().getUserInfo());
                e.onComplete();
            }
        }).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean value) {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(MineApplication.getInstance(), e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete() {
                if (run != null)
                    run.run();
            }
        });
    }

    /**
     * Deletes both saved entries and clears both fields, then tells each listener through onogout
     * before calling run. Like updateUserInfo, it runs on the caller's thread, and a failure only
     * shows a toast.
     */
    public void logout(Runnable run) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                PreferencesUtils.get().removeObject("UserInfo");
                if (userInfo != null) {
                    userInfo = null;
                }
                PreferencesUtils.get().removeObject("OrganApplyListBean");
                if (currentOrganApplyListBean != null) {
                    currentOrganApplyListBean = null;
                }
                e.onComplete();
            }
        }).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean value) {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(MineApplication.getInstance(), e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete() {
                onogout();
                if (run != null)
                    run.run();
            }
        });
    }

    /**
     * 分享班级邀请：把班级的小程序卡片（wxInfo 的 appid 与 path）发到微信会话。gradeName is the
     * card title; the code's wxacode address is the page older WeChat versions open instead.
     */
    public void share(String gradeId, String gradeName, WxACodeApiBean aCode) {
        if (!mWxApi.isWXAppInstalled()) {
            Toast.makeText(MineApplication.getInstance(), "请安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        // The mini-program card needs wxInfo for its appid and path, so the share stops early
        // without it.
        if (aCode == null || aCode.wxInfo == null) {
            Toast.makeText(MineApplication.getInstance(), "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = aCode.wxacode;
        miniProgram.userName = aCode.wxInfo.appid;
        miniProgram.path = aCode.wxInfo.path;
        // Opens the released build of the mini program.
        miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = "邀请你加入" + gradeName;
        msg.description = gradeName;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Gives each send its own transaction ID, for example gradeId "42" at 1000 ms gives
        // "grade_42_1000".
        req.transaction = "grade_" + gradeId + "_" + System.currentTimeMillis();
        req.message = msg;
        // Sends the card to a chat session.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        mWxApi.sendReq(req);
    }

    /**
     * Encodes the bitmap as PNG, where the quality value has no effect. When needRecycle is true,
     * the bitmap is recycled after compressing, so the caller must not draw it again. A failure
     * while closing the in-memory stream is ignored, and the bytes are already copied out by then.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Ignores null and duplicates, so a listener added twice is held once and is dropped by a
     * single removeListem.
     */
    public void addListem(LoginStatusListem status) {
        if (status == null) return;
        synchronized (LoginAPI.class) {
            if (!loginStatusListems.contains(status))
                loginStatusListems.add(status);
        }
    }

    public void removeListem(LoginStatusListem status) {
        if (status == null) return;
        synchronized (LoginAPI.class) {
            if (loginStatusListems.contains(status))
                loginStatusListems.remove(status);
        }
    }


    /**
     * Called from logout's completion after the saved state is gone.
     */
    void onogout() {
        synchronized (LoginAPI.class) {
            for (LoginStatusListem status : loginStatusListems) {
                status.logout();
            }
        }
    }

    /**
     * Passes the UserInfo held at call time to each listener's update.
     */
    void onUpdate() {
        synchronized (LoginAPI.class) {
            for (LoginStatusListem status : loginStatusListems) {
                status.update(userInfo);
            }
        }
    }

    /**
     * Tells the listeners first, then runs the queued onLogin callbacks and clears them, so each
     * queued callback runs at most once.
     */
    public void onSuccess() {
        synchronized (LoginAPI.class) {
            for (LoginStatusListem status : loginStatusListems) {
                status.onLogin(userInfo);
            }
        }
        synchronized (LoginAPI.class) {
            if (loginListem != null) {
                for (Runnable loginListem : loginListem) {
                    loginListem.run();
                }
                loginListem.clear();
            }
        }

    }

    public void onFressze(boolean fressze) {
    }

    /**
     * An empty message becomes the default authorisation-failure text, which is shown as a toast
     * before each listener gets it.
     */
    public void onFail(String error) {
        if (TextUtils.isEmpty(error)) {
            error = "授权失败";
        }
        Toast.makeText(MineApplication.getInstance(), error, Toast.LENGTH_LONG).show();
        synchronized (LoginAPI.class) {
            for (LoginStatusListem status : loginStatusListems) {
                status.onFail(error);
            }
        }
    }

    /**
     * Same default handling as onFail but with the login-failure text and no toast.
     */
    public void onExit(String error) {
        if (TextUtils.isEmpty(error)) {
            error = "登陆失败";
        }
        synchronized (LoginAPI.class) {
            for (LoginStatusListem status : loginStatusListems) {
                status.onExit(error);
            }
        }
    }

    /**
     * Callbacks for login state: onLogin from onSuccess, onFail, onExit, update from onUpdate, and
     * logout from logout.
     */
    public interface LoginStatusListem {
        void onLogin(UserInfo userInfo);

        void onExit(String error);

        void onFail(String error);

        void update(UserInfo userInfo);

        void logout();
    }

    /**
     * Responses that are not logins (shares) are ignored. Example: the user cancels login, so
     * login is true and isSuccess is false, and onFail gets "取消登录" to show and pass on. With a
     * code, LoginService receives it under the extra key "code".
     */
    public void requestToken(boolean login, boolean isSuccess, String errorMsg, String code) {
        if (!login) {
            return;
        }

        if (isSuccess && !TextUtils.isEmpty(code)) {
            Intent intent = new Intent(MineApplication.getInstance(), LoginService.class);
            intent.putExtra("code", code);
            MineApplication.getInstance().startService(intent);
        } else {
            onFail(errorMsg);
        }
    }

    public OrganApplyListBean getCurrentOrganApplyListBean() {
        return currentOrganApplyListBean;
    }

    public void setCurrentOrganApplyListBean(OrganApplyListBean bean) {
        currentOrganApplyListBean = bean;
    }
}
