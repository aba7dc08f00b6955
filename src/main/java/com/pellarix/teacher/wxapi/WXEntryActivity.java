/*
 * Receives WeChat SDK callbacks for login and share. The launching intent, and any later one
 * delivered through onNewIntent, goes to the SDK, which calls onResp. onResp turns the error code
 * and response type into a login flag, a success flag, a message and an auth code, and hands them
 * to LoginAPI.requestToken. It then finishes, so each launch handles one response.
 */
package com.pellarix.teacher.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享登录回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxapi;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent before handing it to the SDK.
        setIntent(intent);
        wxapi.handleIntent(intent,this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxapi =  WXAPIFactory.createWXAPI(this, LoginAPI.WECHAT_APPID);

        wxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests are only logged.
        Log.d("ddd", baseReq.toString());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        String result = "";
        String code = "";
        boolean isSuccess = false;
        // Decided before the error switch so the cancel case can choose between the login and
        // share texts.
        boolean login = RETURN_MSG_TYPE_LOGIN == baseResp.getType();
        // Codes not listed leave the message empty and the success flag false; for a login, onFail
        // then puts in its default text.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "用户拒绝授权";
                Toast.makeText(getApplicationContext(), "用户拒绝授权", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_COMM:
            case -6:
            case -5:
                result = "授权失败";
                Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = login ? "取消登录" : "取消分享";
                Toast.makeText(getApplicationContext(), login ? "取消登录" : "取消分享", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_OK:
                int type = baseResp.getType();
                switch (type) {
                    case RETURN_MSG_TYPE_LOGIN:
                        // 微信登录
                        code = ((SendAuth.Resp) baseResp).code;
                        if (!TextUtils.isEmpty(code)) {
                            isSuccess = true;
                        } else {
                            // A null or empty code is normalised to "" and reported as a login
                            // failure.
                            code = "";
                            result = "登陆失败";
                        }
                        break;
                    // Share results carry login false, so requestToken returns at once for them.
                    case RETURN_MSG_TYPE_SHARE:
                        // 微信分享
                        code = "";
                        result = "分享成功";
                        Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        code = "";
                        break;
                }
                break;
        }
        // Reached on every path, including error codes not listed above.
        LoginAPI.get().requestToken(login, isSuccess, result, code);
        finish();
    }

    /**
     * Compared with baseResp.getType() in onResp.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1; // 登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; // 分享

}
