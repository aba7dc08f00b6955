/*
 * Binds a mobile number to the logged-in user by means of an SMS code. The send button checks the
 * number and asks UserUseCase.getSmsCode for a code. On success it starts a 60-second countdown
 * driven by a Handler and a Runnable that reposts itself. The isTimeOut flag, shared by both
 * buttons, decides which one may act. The check button sends the number and code to
 * UserUseCase.bindSmsCode, saves the updated profile on success and moves on to MainActivity.
 */
package com.pellarix.teacher.homepages.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.MainActivity;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.utils.PreferencesUtils;
import com.pellarix.teacher.wxapi.LoginAPI;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class PhoneVerificatActivity extends BaseActivity{

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary2);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimary2);
    }
    AppCompatEditText edt_input_phone_numble;
    AppCompatTextView tv_huoquyanzhengma;
    AppCompatEditText edt_input_code_numble;
    AppCompatTextView tv_check;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verificat);
        edt_input_phone_numble = findViewById(R.id.edt_input_phone_numble);
        tv_huoquyanzhengma = findViewById(R.id.tv_huoquyanzhengma);
        edt_input_code_numble = findViewById(R.id.edt_input_code_numble);
        tv_check = findViewById(R.id.tv_check);

        tv_huoquyanzhengma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests are ignored while a countdown runs; the number must be non-empty and
                // pass isMobileNO before it is sent with the "bindApp" purpose string.
                if (!isTimeOut){
                    return;
                }
                String mobileNo = edt_input_phone_numble.getText().toString();
                if (TextUtils.isEmpty(mobileNo)){
                    Toast.makeText(PhoneVerificatActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!isMobileNO(mobileNo)){
                    Toast.makeText(PhoneVerificatActivity.this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                //获取验证码
                UserUseCase.getSmsCode(mobileNo, "bindApp").subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean verificat) {
                        // Only a true result starts the countdown; a false result or an error
                        // shows a toast and leaves isTimeOut true, so the user can ask again at
                        // once.
                        if (verificat){
                            //开始倒数
                            startCount();
                            Toast.makeText(PhoneVerificatActivity.this, "获取成功", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(PhoneVerificatActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(PhoneVerificatActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });
        tv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verification is allowed only while a countdown runs, that is within SECOND
                // seconds after a code was sent; isTimeOut starts as true, so a code must be
                // requested first.
                if (isTimeOut){
                    Toast.makeText(getApplicationContext(), "请重新获取验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                String inputCode = edt_input_code_numble.getText().toString();
                if (TextUtils.isEmpty(inputCode)){
                    Toast.makeText(PhoneVerificatActivity.this, "请输入手机验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                String numleStr = edt_input_phone_numble.getText().toString();
                if (TextUtils.isEmpty(numleStr)){
                    Toast.makeText(PhoneVerificatActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                UserUseCase.bindSmsCode(numleStr,inputCode)
                        .map(new Function<Boolean, Boolean>() {
                            @Override
                            public Boolean apply(Boolean data) throws Exception {
                                if (data){
                                    LoginAPI.get().getUserInfo().profile.mobile = numleStr;
                                    PreferencesUtils.get().putObject("UserInfo", LoginAPI.get().getUserInfo());
                                }
                                return data;
                            }
                        }).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean verificat) {
                        if (verificat){
                            //跳转主页
                            Intent intent = new Intent(PhoneVerificatActivity.this, MainActivity.class);
                            // MainActivity is started with NEW_TASK and CLEAR_TOP, and any data
                            // Uri this screen was launched with is forwarded to it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Intent intent2 = getIntent();
                            if (intent2 != null && intent2.getData() != null){
                                intent.setData(intent2.getData());
                            }
                            startActivity(intent);
                            overridePendingTransition(0,0);
                            finish();
                        }else {
                            Toast.makeText(PhoneVerificatActivity.this, "验证失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(PhoneVerificatActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });
    }

    /**
     * 校验大陆手机号码格式
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)){
            return false;
        }
        // Eleven digits in all: a three-digit prefix from the listed groups followed by exactly
        // eight digits. For example 13812345678 matches (13 then 8 then 12345678), while
        // 15412345678 fails because the 15 group excludes 4.
        String telRegex = "^((13[0-9])|(14[5,7,9])|(15[^4])|(18[0-9])|(17[0,1,3,5,6,7,8]))\\d{8}$";
        return mobiles.matches(telRegex);
    }
    /**
     * True means no countdown is running: a new code may be requested, but verification is
     * refused.
     */
    boolean isTimeOut = true;
    /**
     * Set to null in onDestroy; startCount and task check for null, so nothing is posted or
     * updated after destruction.
     */
    Handler handler = new Handler();
    public static final int SECOND = 60;
    int count = 1;
    /**
     * Sets count to SECOND and schedules the first tick one second later; the label keeps its text
     * until that tick.
     */
    private void startCount(){
        if (handler == null){
            return;
        }
        isTimeOut = false;
        count = SECOND;
        handler.postDelayed(task,1000);
    }
    /**
     * Each tick lowers count by one, so the first tick shows "59S". The 60th tick, about 60
     * seconds after startCount, reaches 0, sets isTimeOut back to true and restores the label
     * instead of rescheduling.
     */
    Runnable task = new Runnable() {
        @Override
        public void run() {
            if (handler == null){
                return;
            }
            count --;
            if (count <= 0){
                isTimeOut = true;
                if (tv_huoquyanzhengma != null){
                    tv_huoquyanzhengma.setText("获取验证");
                }
            }else {
                if (tv_huoquyanzhengma != null){
                    tv_huoquyanzhengma.setText(count+"S");
                }
                handler.postDelayed(this,1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending callbacks before nulling the handler stops a scheduled tick from
        // running against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key, including back, so the back key does not close this
        // screen; the code here finishes it only after a successful verification.
        return true;
    }
}
