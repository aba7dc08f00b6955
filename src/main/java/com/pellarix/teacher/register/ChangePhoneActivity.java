/*
 * Lets a logged-in user replace the account phone in two network steps. First a code is requested
 * for the stored current phone. Then comfirm validates the form, checks that code with
 * UserUseCase.checkPhone, and calls modifyPhone with the new number only if the check succeeds.
 * Every step reports errors as a toast of the exception message, and the current phone is read
 * once from LoginAPI's user info when the page opens.
 */
package com.pellarix.teacher.register;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pellarix.teacher.R;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.entity.phone.CheckPhoneBean;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.util.ClickLimitUtils;
import com.pellarix.teacher.utils.PhoneNumUtil;
import com.pellarix.teacher.widget.CommEditTextInputItemLayout;
import com.pellarix.teacher.wxapi.LoginAPI;
import com.pellarix.teacher.wxapi.beans.UserInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Changes the account's phone: a code sent to the current phone is checked first, then the new
 * number is saved and kept in the stored user.
 */
public class ChangePhoneActivity extends BaseActivity {

    private TextView phone;
    private TextView send_code;
    private TextView comfirm;
    private CommEditTextInputItemLayout input_code;
    private CommEditTextInputItemLayout input_new_phone;
    /**
     * The stored phone from LoginAPI's user info, read in initView; both the code request and the
     * check use it, never the new number.
     */
    private String currentPhone;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        initView();
        initListener();
    }

    private void initView() {
        ((TextView) findViewById(R.id.title_center)).setText("修改手机号");
        phone = findViewById(R.id.phone);
        send_code = findViewById(R.id.send_code);
        comfirm = findViewById(R.id.comfirm);
        input_code = findViewById(R.id.input_code);
        input_new_phone = findViewById(R.id.input_new_phone);
        input_code.setDate("验证码：", "请输入验证码", true);
        input_new_phone.setDate("新手机号：", "请输入新手机号", true);
        // If no user info is stored, currentPhone stays null and the label keeps its layout text.
        UserInfo userInfo = LoginAPI.get().getUserInfo();
        if (userInfo != null) {
            currentPhone = userInfo.mobile;
            phone.setText("当前手机号：" + currentPhone);
        }
    }

    private void initListener() {
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps rejected by ClickLimitUtils.canClick are ignored without any message.
                if (!ClickLimitUtils.canClick()) return;
                sendCode();
            }
        });
        comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickLimitUtils.canClick()) return;
                comfirm();
            }
        });
    }

    private void sendCode() {
        // The code goes to the current phone, not the new one, because comfirm checks it against
        // the current phone.
        UserUseCase.getLoginCode(currentPhone).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean sent) {
                toastInCenter("验证码已发送");
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(ChangePhoneActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The code must be checked for the current phone before the new number is saved.
     */
    private void comfirm() {
        final String newPhone = input_new_phone.getValue();
        // Checks run in order: an empty code is reported before a bad phone format, and either
        // failure returns without any request.
        if (input_code.isEmpty()) {
            toastInCenter("请输入验证码");
            return;
        }
        if (!PhoneNumUtil.isMobileNO(newPhone)) {
            toastInCenter("请输入正确的手机号");
            return;
        }
        UserUseCase.checkPhone(currentPhone, input_code.getValue()).subscribe(new Observer<CheckPhoneBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CheckPhoneBean bean) {
                // The new number is saved only after the server accepts the code; newPhone is
                // final so this observer can capture it.
                modifyPhone(newPhone);
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(ChangePhoneActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void modifyPhone(final String newPhone) {
        UserUseCase.modifyPhone(currentPhone, newPhone).subscribe(new Observer<CheckPhoneBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CheckPhoneBean bean) {
                // The cached user object's mobile is changed in place, then updateUserInfo is
                // called, and the page closes only after both.
                LoginAPI.get().getUserInfo().mobile = newPhone;
                LoginAPI.get().updateUserInfo(null);
                toastInCenter("修改成功");
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the page stays open with both inputs kept, so the user can retry.
                Toast.makeText(ChangePhoneActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
