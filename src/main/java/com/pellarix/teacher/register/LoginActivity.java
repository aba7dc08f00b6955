/*
 * Runs the teacher login screen, which has two modes: one that sends the phone number on to
 * PhoneNumberLoginActivity, and a phone-plus-password mode that logs in directly. initView and
 * initListener wire the views, and checkLogin shows one mode's panel and hides the other. Both
 * submit paths first require the agreement checkbox and a valid mobile number. A password login
 * posts the credentials, stores the returned user and token in PreferencesUtils and LoginAPI, then
 * calls getOrganDetail, which opens MainActivity. The activity registers itself as a LoginAPI
 * listener for its whole lifetime so that a login finished elsewhere closes it.
 */
package com.pellarix.teacher.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.dialogs.ConfirmNoPhoneCodeDialog;
import com.pellarix.teacher.entity.OrganApplyListBean;
import com.pellarix.teacher.homepages.MainActivity;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.utils.LogUtil;
import com.pellarix.teacher.utils.PhoneNumUtil;
import com.pellarix.teacher.utils.PreferencesUtils;
import com.pellarix.teacher.widget.ClickSpanOpen;
import com.pellarix.teacher.widget.CommEditTextPasswordItemLayout;
import com.pellarix.teacher.wxapi.LoginAPI;
import com.pellarix.teacher.wxapi.beans.LoginUserBean;
import com.pellarix.teacher.wxapi.beans.UserInfo;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import retrofit2.Response;

public class LoginActivity extends BaseActivity implements LoginAPI.LoginStatusListem {

    private EditText phoneNumEdit;
    /**
     * Latest text reported by the password widget. It stays null until the widget first reports,
     * and jumpToPasswordLogin guards that case with TextUtils.isEmpty.
     */
    private String password;
    private CommEditTextPasswordItemLayout password_input;
    private ImageView back_icon;
    private View checkLayout;
    private ImageView protocolCheck;
    private AppCompatTextView tvLink;
    /**
     * Starts false, so every submit is refused until the agreement row has been tapped an odd
     * number of times.
     */
    private boolean isChecked;
    /**
     * Starts true, so the screen opens in the phone-number mode. code_login and mima_login flip
     * this flag and call checkLogin.
     */
    private boolean isPhoneLogin = true;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        MineApplication.getInstance().addActivity_(this);
        // Paired with removeListem in onDestroy so LoginAPI holds no reference to this activity
        // after it is destroyed.
        LoginAPI.get().addListem(this);
        initView();
        initListener();
    }

    private void initView() {
        back_icon = (ImageView)findViewById(R.id.back_icon);
        checkLayout = findViewById(R.id.tv_link_layout);
        tvLink = findViewById(R.id.tv_link);
        protocolCheck = findViewById(R.id.protocol_check);

        phoneNumEdit = (EditText) findViewById(R.id.input_phone_num);
        password_input = (CommEditTextPasswordItemLayout) findViewById(R.id.password_input);
        password_input.setDate("", "请输入登录密码", true);
        password_input.setOnItemClikListener(new CommEditTextPasswordItemLayout.OnItemClikListener() {
            @Override
            public void onItem(String content, int number) {
                password = content;
                String number_str = phoneNumEdit.getText().toString();
                // The password button is highlighted only when both the widget's number and the
                // stored password reach 6 and the phone field holds a valid mobile number. Editing
                // the phone field alone does not re-run this check. Highlighting is visual only,
                // because jumpToPasswordLogin re-validates on click.
                if(number>=6&&password.length()>=6&&PhoneNumUtil.isMobileNO(number_str)){
                    findViewById(R.id.login_password).setSelected(true);
                } else{
                    findViewById(R.id.login_password).setSelected(false);
                }
            }
        });

        // Starts unhighlighted. afterTextChanged updates it from then on, but only once the user
        // types.
        findViewById(R.id.phone_next).setSelected(false);

        // Applies the initial isPhoneLogin value so that exactly one login panel is visible on
        // first display.
        checkLogin();
    }

    private void initListener() {

        String statementText = "我已经阅读并同意 "+getResources().getString(R.string.login_user_protect_string_statement);
        SpannableStringBuilder spanableInfo = new SpannableStringBuilder(statementText);
        //增加点击
        ClickSpanOpen clickSpanOpen = new ClickSpanOpen("#274EFE");
        // The resource text must contain this bracketed title. The span length of 6 is the title's
        // character count including both brackets.
        int userProtectStart = statementText.indexOf("《用户协议》");
        spanableInfo.setSpan(clickSpanOpen, userProtectStart, userProtectStart+6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickSpanOpen.setOnClickListener(new ClickSpanOpen.OnClickListener() {

            @Override
            public void onClick() {
                jumpToPolicy("用户协议","file:///android_asset/htmls/user/user_proc.html");
            }
        });

        ClickSpanOpen clickSpanOpen2 = new ClickSpanOpen("#274EFE");
        int userPrivateStart = statementText.indexOf("《隐私政策》");
        spanableInfo.setSpan(clickSpanOpen2, userPrivateStart, userPrivateStart+6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickSpanOpen2.setOnClickListener(new ClickSpanOpen.OnClickListener() {

            @Override
            public void onClick() {
                jumpToPolicy("隐私政策","file:///android_asset/htmls/user/cy_private.html");
            }
        });

        ClickSpanOpen clickSpanOpen3 = new ClickSpanOpen("#274EFE");
        int userChildStart = statementText.indexOf("《儿童信息隐私保护声明》");
        // 12 is the character count of this bracketed title, brackets included.
        spanableInfo.setSpan(clickSpanOpen3, userChildStart, userChildStart+12,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickSpanOpen3.setOnClickListener(new ClickSpanOpen.OnClickListener() {

            @Override
            public void onClick() {
                jumpToPolicy("儿童信息隐私保护声明","file:///android_asset/htmls/child/child.html");
            }
        });

        tvLink.setText(spanableInfo);
        // LinkMovementMethod is what passes touches on the text to the ClickSpanOpen spans;
        // without it the links would not respond.
        tvLink.setMovementMethod(LinkMovementMethod.getInstance());

        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the agreement flag and swaps the checkbox icon to match.
                isChecked = !isChecked;
                protocolCheck.setImageResource(isChecked?R.mipmap.ic_login_check_on:R.mipmap.ic_login_check_off);
            }
        });

        findViewById(R.id.login_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToPasswordLogin();
            }
        });

        findViewById(R.id.phone_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jupToPhoneLogin();
            }
        });

        findViewById(R.id.code_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPhoneLogin = true;
                checkLogin();
            }
        });

        findViewById(R.id.mima_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPhoneLogin = false;
                checkLogin();
            }
        });

        phoneNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Highlights the next button only at exactly 11 characters. For example, typing a
                // 12th character removes the highlight again.
                if (s.toString().length() == 11) {
                    findViewById(R.id.phone_next).setSelected(true);
                } else{
                    findViewById(R.id.phone_next).setSelected(false);
                }
            }
        });

        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through this class's own onBackPressed, so the arrow is also subject to the
                // double-press rule.
                onBackPressed();
            }
        });

    }

    /**
     * Switches the visible mode. The password input is shown or hidden together with the password
     * panel, so its callbacks only matter in password mode.
     */
    private void checkLogin(){
        if(isPhoneLogin){
            findViewById(R.id.rl_phone_login).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_password_login).setVisibility(View.GONE);
            password_input.setVisibility(View.GONE);

        }else{
            findViewById(R.id.rl_phone_login).setVisibility(View.GONE);
            findViewById(R.id.rl_password_login).setVisibility(View.VISIBLE);
            password_input.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Checks run in a fixed order: agreement, then empty phone, then phone format, then empty
     * password. Only the first failure is shown as a toast.
     */
    private void jumpToPasswordLogin() {
        if(!isChecked){
            toastInCenter("请先阅读并同意协议");
            return;
        }

        String phoneNum = phoneNumEdit.getText().toString();
        if(TextUtils.isEmpty(phoneNum)){
            toastInCenter("请输入手机号");
            return;
        }
        if(!PhoneNumUtil.isMobileNO(phoneNum)){
            toastInCenter("手机号码格式错误");
            return;
        }
        if(TextUtils.isEmpty(password)){
            toastInCenter("请输入登录密码");
            return;
        }
        // The password field itself is read inside mobileLogin, so only the phone number is passed
        // in.
        mobileLogin(phoneNum);
    }

    private void jupToPhoneLogin(){
        if(!isChecked){
            toastInCenter("请先阅读并同意协议");
            return;
        }
        String phoneNum = phoneNumEdit.getText().toString();
        if(TextUtils.isEmpty(phoneNum)){
            toastInCenter("请输入手机号");
            return;
        }
        if(!PhoneNumUtil.isMobileNO(phoneNum)){
            toastInCenter("手机号码格式错误");
            return;
        }
        Intent intent = new Intent(LoginActivity.this, PhoneNumberLoginActivity.class);
        // CLEAR_TOP reuses an existing PhoneNumberLoginActivity in the task, if there is one,
        // instead of stacking a second copy. This screen stays open underneath.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("phonenum", phoneNum);
        startActivity(intent);
    }

    private void jumpToPolicyDialog() {
        Intent intent = new Intent(MineApplication.getInstance(), PolicyDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MineApplication.getInstance().startActivity(intent);
    }

    /**
     * 跳转链接
     * title 用户协议  隐私政策   儿童信息隐私保护声明
     * url
     */
    private void jumpToPolicy(String title,String url){
        Intent intent = new Intent();
        intent.setClass(this, PolicyH5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("title",title);
        startActivity(intent);
    }

    @Override
    public void logout() {
    }

    @Override
    public void onLogin(UserInfo userInfo) {
        finish();
    }

    @Override
    public void onExit(String title) {

    }

    @Override
    public void update(UserInfo userInfo) {

    }

    @Override
    public void onFail(String title) {
        // Shows LoginAPI's failure text to the user.
        toastInCenter(title);
    }

    /**
     * Time of the last back press that did not exit, or 0 before any. This makes the very first
     * press always fall into the toast branch.
     */
    private long lastClickBackKeyTime;

    public void onBackPressed() {
        // Exits only when the previous press was under 2000 ms ago. Presses at 10000 ms and 11500
        // ms differ by 1500, so the second press exits. A second press at 12500 ms would only
        // toast again and restart the window.
        if (System.currentTimeMillis() - lastClickBackKeyTime < 2000)
            super.onBackPressed();
        else {
            toastInCenter("再按一次退出");
            lastClickBackKeyTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginAPI.get().removeListem(this);
        MineApplication.getInstance().removeActivity_(this);
    }

    protected void onPause() {
        // Passing 0 and 0 requests no transition animation. This is repeated in each lifecycle
        // callback of this class.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    protected void onResume() {
        overridePendingTransition(0, 0);
        super.onResume();
    }

    @Override
    protected void onStop() {
        overridePendingTransition(0, 0);
        super.onStop();
    }

    @Override
    protected void onStart() {
        overridePendingTransition(0, 0);
        super.onStart();
    }

    private UserInfo currentUserInfo;
    /**
     * Sends the trimmed phone number and password and handles the response in three cases: token
     * and data present, an explicit failure flag, or anything else.
     */
    private void mobileLogin(final String mobile) {
        HashMap<String,String> map = new HashMap<>();
        map.put("mobile", mobile.toString().trim());
        map.put("password", password.toString().trim());

        // The request runs on the IO scheduler, and results are delivered on the main thread so
        // that the toasts and dialogs can touch views.
        UserUseCase.userApi().mobileLoginNew(UserUseCase.loginApi,map).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Response<LoginUserBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<LoginUserBean> userInfo) {
                        // Success is decided by a non-empty Authorization response header, not by
                        // the body's success flag; the body must still carry the user's data.
                        String token = userInfo.headers().get("Authorization");
                        LoginUserBean userInfoo = userInfo.body();
                        if(token != null && !token.equals("") && userInfoo != null && userInfoo.data != null){
                            currentUserInfo = userInfoo.data;
                            if(!TextUtils.isEmpty(token)){
                                // The token from the header overwrites the one in the body, and
                                // the typed mobile number is stored on the user so later screens
                                // can read it.
                                currentUserInfo.token = token;
                            }
                            currentUserInfo.mobile = mobile;
                            // Persists the user before publishing it to LoginAPI, then fetches the
                            // organisation. Navigation to the main screen happens only in
                            // getOrganDetail.
                            PreferencesUtils.get().putObject("UserInfo",currentUserInfo);
                            LoginAPI.get().setUserInfo(currentUserInfo);
                            getOrganDetail();
                            LogUtil.i("double", "==========UserInfo===success===");
                        }else if(userInfoo != null && !userInfoo.success){
                            if(!TextUtils.isEmpty(userInfoo.msg)){
                                toastInCenter(""+userInfoo.msg);
                            }
                        }else{
                            // No token (or no data) and no failure flag, including a null body: show
                            // the "organ not bound" dialog. Retry only logs out.
                            new ConfirmNoPhoneCodeDialog(LoginActivity.this, new ConfirmNoPhoneCodeDialog.PermissionConfirm() {
                                @Override
                                public void onRetry() {
                                    LoginAPI.get().logout(new Runnable() {
                                        @Override
                                        public void run() {

                                        }
                                    });
                                }
                            }, getString(R.string.user_organ_nobind_title), getString(R.string.user_organ_nobind_content)).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i("double", "==========UserInfo===error===");
                        // Network or parsing errors surface as the raw exception message.
                        toastInCenter(""+e.getMessage());

                    }

                    @Override
                    public void onComplete() {
                    }
                });


    }

    /**
     * Runs after a successful password login. Whenever a result arrives, it opens MainActivity and
     * closes this screen. The organisation is cached only if it has a non-empty orgId.
     */
    public void getOrganDetail() {
        UserUseCase.getOrganDetail().subscribe(new Observer<OrganApplyListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(OrganApplyListBean orgApplyListBean) {
                // An empty orgId still leads to the main screen; it only skips caching the
                // organisation bean.
                if(!TextUtils.isEmpty(orgApplyListBean.orgId)){
                    PreferencesUtils.get().putObject("OrganApplyListBean",orgApplyListBean);
                }

                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing here removes the login screen, so back from MainActivity does not
                // return to it.
                finish();
                LogUtil.i("doublepww", "getCode===MainActivity====11======Boolean==success====");
            }

            @Override
            public void onError(Throwable e) {
                // On failure the user data saved by mobileLogin stays in place. The dialog's retry
                // clears it through LoginAPI.logout, and the toast is shown as well.
                new ConfirmNoPhoneCodeDialog(LoginActivity.this, new ConfirmNoPhoneCodeDialog.PermissionConfirm() {
                    @Override
                    public void onRetry() {
                        LoginAPI.get().logout(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                }, getString(R.string.user_organ_nobind_title), getString(R.string.user_organ_nobind_content)).show();

                LogUtil.i("doublepww", "getCode==MainActivity====22====getMessage======="+e.getMessage()+"====="+"Throwable======="+e.getLocalizedMessage());
                toastInCenter("获取机构详情失败!");
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
