/*
 * Drives a WeChat sign-in reply through the same SDK message channel WeChat would use, then checks
 * what the app does with it. deliver builds the SDK's SendAuth.Resp and sends it with
 * MMessageActV2. It asserts that the reply opens the exported WXEntryActivity and that the
 * activity finishes straight away. runLoginService then runs the LoginService that the entry
 * queued, until the service stops itself. Each test reads the outcome from the LoginAPI singleton,
 * saved preferences and toasts.
 */
package com.pellarix.teacher;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.pellarix.teacher.register.LoginActivity;
import com.pellarix.teacher.utils.PreferencesUtils;
import com.pellarix.teacher.wxapi.LoginAPI;
import com.pellarix.teacher.wxapi.WXEntryActivity;
import com.pellarix.teacher.wxapi.beans.UserInfo;
import com.pellarix.teacher.wxapi.service.LoginService;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat's answer to a sign-in request reaches wxapi.WXEntryActivity the way WeChat sends it:
 * through the SDK's own message channel, with the SDK's SendAuth.Resp as the extras.
 */
public class WechatLoginTest extends AppTestBase {

    /** WeChat's reply to the app's SendAuth.Req, delivered; returns the entry activity it opened. */
    private static WXEntryActivity deliver(int errCode, String code) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "wx_login_code";
        Bundle bundle = new Bundle();
        // toBundle writes the response's own fields, so the extras hold the same keys the entry's
        // SDK handler reads back.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.pellarix.teacher";
        // The reply is addressed with the app id that LoginAPI declares, so the SDK takes it as an
        // answer to this app's request.
        args.content = "weixin://sendresp?appid=" + LoginAPI.WECHAT_APPID;
        args.bundle = bundle;
        args.flags = MMessageActV2.Args.INVALID_FLAGS;
        Application app = RuntimeEnvironment.getApplication();
        // send returns false when it could not dispatch. Asserting here makes a failed send fail
        // at this line rather than as a null intent below.
        assertTrue(MMessageActV2.send(app, args));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        // WeChat runs in another process, so the entry can receive the reply only if it is
        // exported.
        assertTrue(app.getPackageManager().getActivityInfo(intent.getComponent(), 0).exported);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        // The entry hands the work on and closes during setup without showing a UI.
        assertTrue(entry.isFinishing());
        return entry;
    }

    /** Runs the LoginService the entry started, as the system would, until it stops itself. */
    private static void runLoginService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LoginService.class.getName(), started.getComponent().getClassName());
        // startCommand runs onStartCommand, which hands the intent to the IntentService's worker
        // thread. Because that work is asynchronous, waitFor polls until the service calls
        // stopSelf.
        LoginService service = Robolectric.buildIntentService(LoginService.class, started).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void authorisedCodeSignsIn() throws Exception {
        // The login screen is opened first so that the test can see it finish once sign-in
        // succeeds.
        LoginActivity login = startToLogin();
        deliver(BaseResp.ErrCode.ERR_OK, "wx-auth-zhou");
        runLoginService();
        assertTrue(login.isFinishing());
        assertTrue(LoginAPI.get().isLogin());
        assertEquals("13800000001", LoginAPI.get().getUserInfo().mobile);
        // The saved UserInfo must carry the same token LoginAPI holds, which proves the session
        // was both signed in and saved.
        UserInfo stored = (UserInfo) PreferencesUtils.get().readObject("UserInfo", new TypeToken<UserInfo>() {
        }.getType());
        assertEquals(LoginAPI.get().getToken(), stored.token);
    }

    @Test
    public void unknownCodeAndFrozenAccountAreRefused() throws Exception {
        deliver(BaseResp.ErrCode.ERR_OK, "wx-auth-unknown");
        runLoginService();
        assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());
        assertTrue(!LoginAPI.get().isLogin());

        // This clears the first refusal's toast, so that the null check below covers only the
        // second delivery.
        ShadowToast.reset();
        deliver(BaseResp.ErrCode.ERR_OK, "wx-auth-zhao");
        runLoginService();
        assertNull(ShadowToast.getLatestToast());
        assertTrue(!LoginAPI.get().isLogin());
    }

    @Test
    public void deniedAuthorisationStartsNoSignIn() throws Exception {
        // A denied reply carries no code. The entry handles it by itself, shows its own toast and
        // starts no service.
        deliver(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        assertEquals("用户拒绝授权", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertTrue(!LoginAPI.get().isLogin());
    }
}
