/*
 * Signs a user in with an SMS code sent to the number passed in the "phonenum" extra. On create it
 * masks that number in the description, starts a 60-second resend countdown and requests a code.
 * Once six characters are in the code field, mobileLogin posts the number and code. A reply with
 * an Authorization header and user data is saved to preferences and LoginAPI, and a handler
 * message then starts getOrganDetail, which calls checkPassword to pick between
 * SettingPasswordActivity and MainActivity. Failure paths show ConfirmNoPhoneCodeDialog, whose
 * onRetry callback logs the user out.
 */
package com.pellarix.teacher.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.dialogs.ConfirmNoPhoneCodeDialog;
import com.pellarix.teacher.entity.OrganApplyListBean;
import com.pellarix.teacher.homepages.MainActivity;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.organ.settled.OrganSettledCategoryActivity;
import com.pellarix.teacher.utils.LogUtil;
import com.pellarix.teacher.utils.PhoneNumUtil;
import com.pellarix.teacher.utils.PreferencesUtils;
import com.pellarix.teacher.utils.singe.OrganTempSingleton;
import com.pellarix.teacher.wxapi.LoginAPI;
import com.pellarix.teacher.wxapi.beans.LoginUserBean;
import com.pellarix.teacher.wxapi.beans.UserInfo;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import retrofit2.Response;

public class PhoneNumberLoginActivity extends BaseActivity  implements ConfirmNoPhoneCodeDialog.PermissionConfirm{

    private AppCompatTextView phoneDesc;
    private AppCompatTextView verify_problem;
    private String inputCode;//手机号码
    private EditText inputNumEdit;
    private TextView getCodeAgain;
    private CountDownTimer mCountDownTimer;
    /**
     * Filled by mobileLogin and later updated by checkPassword; in this class checkPassword is
     * reached only after getOrganDetail, which is posted only once this field has been set.
     */
    private UserInfo currentUserInfo;
    /**
     * Created on the main thread at construction, so handleMessage runs there; message 0 is sent
     * only by a successful mobileLogin.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==0){
                getOrganDetail();
            }
        }
    };
    /**
     * Sets the colorPrimary and colorPrimaryDark fields inherited from BaseActivity from the app's
     * color resources.
     */
    public void initAfterConfig() {
        colorPrimary = this.getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    /**
     * initView must run first because initListener and initdata use the views it finds;
     * initListener also creates mCountDownTimer, which initdata starts.
     */
    protected void onCreate(Bundle savedInstanceState) {
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number_login);
        // Registers this screen in the application's activity list, which back() clears.
        MineApplication.getInstance().addActivity_(this);
        initView();
        initListener();
        initdata();
    }

    private void initView() {
        inputNumEdit=(EditText)findViewById(R.id.input_num);
        getCodeAgain=(TextView)findViewById(R.id.get_code_again);
        phoneDesc=(AppCompatTextView)findViewById(R.id.phone_desc);
        verify_problem=(AppCompatTextView)findViewById(R.id.verify_problem);
    }

    private void initListener() {
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this screen, then clears every activity registered with the
                // application.
                finish();
                back();
            }
        });
        getCodeAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes isAgain as true so the countdown restarts only after the server confirms
                // the new code was sent.
                getCode(inputCode,true);
            }
        });
        inputNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Submits automatically when the text is exactly six characters: "12345" does
                // nothing, "123456" logs in, a seventh character does not resubmit, and deleting
                // back to six submits again.
                if (s.toString().length() == 6) {
                    mobileLogin(inputCode);
                }
            }
        });
        // The resend button stays disabled until the first countdown, started in initdata,
        // finishes.
        getCodeAgain.setEnabled(false);
        // Runs for 60000 ms with 1000 ms ticks; the label shows whole seconds by integer division,
        // so 59999 ms left displays 59s.
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeAgain.setEnabled(false);
                getCodeAgain.setSelected(false);
                getCodeAgain.setText("重新获取" + millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Re-enables and selects the button so the user can ask for a new code.
                getCodeAgain.setEnabled(true);
                getCodeAgain.setText("重新获取");
                getCodeAgain.setSelected(true);
                mCountDownTimer.cancel();
            }
        };
      verify_problem.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              String title=getString(R.string.login_phonecode_getfail_title);
              String content=getString(R.string.login_phonecode_getfail_content);
              // Passes this activity as the PermissionConfirm listener, so the dialog's retry
              // comes back to onRetry.
              new ConfirmNoPhoneCodeDialog(PhoneNumberLoginActivity.this,PhoneNumberLoginActivity.this,title,content).show();
          }
      });
    }

    private void initdata() {
        inputCode = getIntent().getStringExtra("phonenum");
        // Masks the middle digits only for a number PhoneNumUtil accepts, e.g. 13812345678 shows
        // as 138****5678; the countdown and code request below run either way.
        if(PhoneNumUtil.isMobileNO(inputCode)){
            phoneDesc.setText("已发送短信验证码至"+inputCode.substring(0, 3) + "****" + inputCode.substring(inputCode.length()-4, inputCode.length()));
        }
        mCountDownTimer.start();
        getCode(inputCode,false);
    }
    private void getCode(String phoneNum,boolean isAgain){
        // The initial call passes isAgain as false because initdata has already started the
        // countdown.
        UserUseCase.getLoginCode(phoneNum.toString().trim()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean bool) {
                if (isAgain){
                    mCountDownTimer.start();
                }

                LogUtil.i("doublepww","getCode=======11======Boolean==success===="+"");
                toastInCenter("获取验证码成功!");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i("doublepww","getCode======22====getMessage======="+e.getMessage()+"====="+"Throwable======="+e.getLocalizedMessage());
                toastInCenter("获取验证码失败!");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void mobileLogin(final String mobile) {
        // The request body carries the phone number and the typed code under the keys "mobile" and
        // "code".
        HashMap<String,String> map=new HashMap<>();
        map.put("mobile",mobile.toString().trim());
        map.put("code",inputNumEdit.getText().toString().trim());
        // Runs the request on an io thread and delivers results on the main thread, so the dialog
        // and toasts below can touch views.
        UserUseCase.userApi().mobileLoginNew(UserUseCase.loginApi,map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<LoginUserBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<LoginUserBean> response) {
                        // The session token comes back in the Authorization response header, not
                        // in the body.
                        String token = response.headers().get("Authorization");
                        LoginUserBean body = response.body();
                        // Success needs a non-empty header token plus a body with data; any other
                        // reply is handled as an account with no bound organization.
                        if (token != null&& !token.equals("") && body != null && body.data != null){
                            currentUserInfo = body.data;

                            //将token解析出来保存到currentUserInfo，为验证手机号返回token直接用做业务主要参数
                            if (!TextUtils.isEmpty(token)) {
                                currentUserInfo.token = token;
                            }
                            // Records the number the code was sent to, taken from the argument
                            // rather than the response.
                            currentUserInfo.mobile = mobile;
                            // The user is stored in preferences and LoginAPI before the handler
                            // message is sent, so it is already in place when getOrganDetail
                            // starts.
                            PreferencesUtils.get().putObject("UserInfo", currentUserInfo);
                            LoginAPI.get().setUserInfo(currentUserInfo);
                            String token1=LoginAPI.get().getUserInfo().token;
                            MineApplication.getInstance().addActivity_(PhoneNumberLoginActivity.this);//入栈
                            // Posts to the handler instead of calling getOrganDetail directly, so
                            // the organization request starts on a later pass of the main loop.
                            handler.sendEmptyMessage(0);
                            LogUtil.i("double", "==========UserInfo===success===");
                        }else{
                            //token为空的情况下直接表示手机号码对应的用户未绑定机构 弹窗提示跳转去注册页面
                            String title=getString(R.string.user_organ_nobind_title);
                            String content=getString(R.string.user_organ_nobind_content);
                            new ConfirmNoPhoneCodeDialog(PhoneNumberLoginActivity.this,PhoneNumberLoginActivity.this,title,content).show();
                            // The dialog is shown without a token or data in any case. The server
                            // message is toasted only when a body exists, success is false and msg
                            // is non-empty.
                            if (body!=null&&!body.success&&!TextUtils.isEmpty(body.msg)){
                                toastInCenter(""+body.msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse errors only toast the exception message; the code field
                        // keeps its text.
                        toastInCenter(""+e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Clears every activity registered through addActivity_, including this one.
     */
    private void back(){
        MineApplication.getInstance().removeALLActivity_();
    }

    /**
     * On success it stores the organization bean only when its orgId is non-empty, and calls
     * checkPassword in both cases; on error it shows the unbound-organization dialog and a toast
     * and does not navigate.
     */
    public void getOrganDetail() {
        UserUseCase.getOrganDetail()
                .subscribe(new Observer<OrganApplyListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(OrganApplyListBean organApplyListBean) {
                        if (!TextUtils.isEmpty(organApplyListBean.orgId)) {
                            PreferencesUtils.get().putObject("OrganApplyListBean", organApplyListBean);
                        }

                        checkPassword();
                    }

                    @Override
                    public void onError(Throwable e) {
                        String title=getString(R.string.user_organ_nobind_title);
                        String content=getString(R.string.user_organ_nobind_content);
                        new ConfirmNoPhoneCodeDialog(PhoneNumberLoginActivity.this,PhoneNumberLoginActivity.this,title,content).show();
                        LogUtil.i("doublepww","getCode==MainActivity====22====getMessage======="+e.getMessage()+"====="+"Throwable======="+e.getLocalizedMessage());
                        toastInCenter("获取机构详情失败!");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Seeds OrganTempSingleton with a bean whose master name, name and mobile are set to "", then
     * opens OrganSettledCategoryActivity.
     */
    private void userZiZhuCreateInOrgan() {
        OrganApplyListBean bean = new OrganApplyListBean();
        bean.setMasterName("");
        bean.setName("");
        bean.setMobile("");
        OrganTempSingleton.getInstance().setmOrganApplyListBean(bean);
        startActivity(new Intent(this, OrganSettledCategoryActivity.class));
    }
    /**
     * Dialog callback for both the code-help and unbound-organization dialogs; it only logs out
     * and neither navigates nor finishes this screen.
     */
    @Override
    public void onRetry() {
//      退出当前登录
        logout(PhoneNumberLoginActivity.this);
    }
    /**
     * Passes a no-op Runnable, so nothing extra happens when logout completes; the context
     * argument is not used.
     */
    private void logout(final Context context) {
        LoginAPI.get().logout(new Runnable() {
            @Override
            public void run() {

            }
        });
    }
    /**
     * Fetches the user profile and copies its password field onto currentUserInfo before routing:
     * "false" opens SettingPasswordActivity and any other value opens MainActivity. On error it
     * opens MainActivity without updating the password. Both paths start the next screen before
     * back() clears the stack.
     */
    private void checkPassword() {
        UserUseCase.getUserInfoMation()
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        // Re-saves the user to preferences and LoginAPI so both hold the updated
                        // password field.
                        currentUserInfo.password = userInfo.password;
                        PreferencesUtils.get().putObject("UserInfo", currentUserInfo);
                        LoginAPI.get().setUserInfo(currentUserInfo);

                        Intent intent = new Intent();
                        if (userInfo != null && "false".equals(userInfo.password)) {
                            intent.setClass(PhoneNumberLoginActivity.this, SettingPasswordActivity.class);
                        } else {
                            intent.setClass(PhoneNumberLoginActivity.this, MainActivity.class);
                        }
                        startActivity(intent);
                        back();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Intent intent = new Intent();
                        intent.setClass(PhoneNumberLoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        back();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
