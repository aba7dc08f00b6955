/*
 * Runs the change-password screen. Three password widgets each store their text and recompute
 * whether the confirm button is highlighted. The highlight requires the current field's reported
 * number plus the other two stored lengths all to reach 6. A click on confirm is throttled by
 * ClickLimitUtils and then passes to comfirm, which validates locally before posting the old and
 * new passwords through UserUseCase. The account number shown at the top is read from LoginAPI's
 * current user.
 */
package com.pellarix.teacher.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.util.ClickLimitUtils;
import com.pellarix.teacher.utils.LogUtil;
import com.pellarix.teacher.widget.CommEditTextPasswordItemLayout;
import com.pellarix.teacher.wxapi.LoginAPI;
import com.pellarix.teacher.wxapi.beans.UserInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class ModifyPasswordActivity extends BaseActivity {

    private TextView comfirm;
    private TextView phone;
    private CommEditTextPasswordItemLayout input_num;
    private CommEditTextPasswordItemLayout input_comfirm_num;
    private CommEditTextPasswordItemLayout input_origin;

    /**
     * All three start empty rather than null, so the length and equals checks in the callbacks and
     * in comfirm never see null.
     */
    private String password = "";
    private String comfirmPassword = "";
    private String passwordOrigin = "";

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        MineApplication.getInstance().addActivity_(this);
        initView();
        initListener();
        initdata();
    }

    private void initView() {
        comfirm = (TextView) findViewById(R.id.comfirm);

        input_num = (CommEditTextPasswordItemLayout) findViewById(R.id.input_num);
        input_comfirm_num = (CommEditTextPasswordItemLayout) findViewById(R.id.input_comfirm_num);
        input_origin = (CommEditTextPasswordItemLayout) findViewById(R.id.input_origin);
        input_origin.setDate("原密码：    ", "请输入密码", true);
        input_num.setDate("设置密码：", "请输入密码", true);
        input_comfirm_num.setDate("确认密码：", "再次确认密码", true);
        input_num.setOnItemClikListener(new CommEditTextPasswordItemLayout.OnItemClikListener() {
            @Override
            public void onItem(String content, int number) {
                password = content;
                // Each callback tests its own field through the widget's number and the other two
                // through their stored lengths. The button lights only when all three reach 6.
                if(number>=6&&comfirmPassword.length()>=6&&passwordOrigin.length()>=6){
                    comfirm.setSelected(true);
                } else{
                    comfirm.setSelected(false);
                }
            }
        });
        input_comfirm_num.setOnItemClikListener(new CommEditTextPasswordItemLayout.OnItemClikListener() {
            @Override
            public void onItem(String content, int number) {
                comfirmPassword = content;
                if(number>=6&&password.length()>=6&&passwordOrigin.length()>=6){
                    comfirm.setSelected(true);
                } else{
                    comfirm.setSelected(false);
                }
            }
        });

        input_origin.setOnItemClikListener(new CommEditTextPasswordItemLayout.OnItemClikListener() {
            @Override
            public void onItem(String content, int number) {
                passwordOrigin = content;
                if(number>=6&&password.length()>=6&&comfirmPassword.length()>=6){
                    comfirm.setSelected(true);
                } else{
                    comfirm.setSelected(false);
                }
            }
        });
        phone = (TextView) findViewById(R.id.phone);
        UserInfo userInfo = LoginAPI.get().getUserInfo();
        // Without a logged-in user or a mobile number, the label keeps its layout text.
        if(userInfo != null && !TextUtils.isEmpty(userInfo.mobile)){
            phone.setText("账号：          "+userInfo.mobile);
        }

    }

    private void initListener() {
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //确定修改
        comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops clicks that ClickLimitUtils rejects, so fast repeated taps do not send
                // duplicate requests.
                if (!ClickLimitUtils.canClick()) {
                    return;
                }

                comfirm();
            }
        });
    }

    private void initdata() {
        TextView title_center = (TextView)findViewById(R.id.title_center);
        title_center.setText("修改密码");

    }

    /**
     * Runs whether or not the button is highlighted, because setSelected does not disable clicks.
     * The new password's length is rechecked here.
     */
    private void comfirm(){
        // This check comes before the length check. With an old password of "12" and a new one of
        // "12", the user sees the "same as original" message, not the length message.
        if(passwordOrigin.equals(password)||passwordOrigin.equals(comfirmPassword)){
            toastInCenter("原密码和修改密码一致，请重新输入");
            return;
        }
        if(password.length()<6||comfirmPassword.length()<6){
            toastInCenter("密码长度不能少于6位，请重新输入");
            return;
        }
        // Because the two new entries must match, the "confirm" and "updates" keys below always
        // carry the same value.
        if(!password.equals(comfirmPassword)){
            toastInCenter("两次密码不一致，请重新输入");
            return;
        }else{
            HashMap<String,String> map = new HashMap<>();
            map.put("origins", passwordOrigin);
            map.put("confirm", password);
            map.put("updates", comfirmPassword);
            UserUseCase.modifyPassword(map).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Boolean bool) {
                    System.out.println("bool======"+bool);
                    // Only a true result closes the screen. False leaves every entry in place so
                    // the user can retry.
                    if(bool){
                        toastInCenter("修改成功");
                        finish();
                    }else{
                        toastInCenter("修改失败");

                    }

                }
                @Override
                public void onError(Throwable e) {
                    // Shows the exception message as a toast and keeps the screen open.
                    Toast.makeText(ModifyPasswordActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    LogUtil.i("doublepww","RegisterOrganActivity===onError=====userInfo====fail====");
                }

                @Override
                public void onComplete() {

                }
            });

        }


    }

}
