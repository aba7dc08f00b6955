/*
 * Lets the user set a password by typing it twice, then sends it through
 * UserUseCase.modifyPassword and returns to MainActivity. Each input's change callback stores its
 * text in password or comfirmPassword. The confirm button is marked selected only while both hold
 * at least six characters. The click handler ignores that selected state, so comfirm() checks
 * match and length again before the request. Back, skip and a successful save all leave through
 * exit(), which opens MainActivity and then closes every activity registered with MineApplication.
 */
package com.pellarix.teacher.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.homepages.MainActivity;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.util.ClickLimitUtils;
import com.pellarix.teacher.utils.LogUtil;
import com.pellarix.teacher.widget.CommEditTextPasswordItemLayout;
import com.pellarix.teacher.wxapi.beans.UserInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class SettingPasswordActivity extends BaseActivity {

    private TextView comfirm;

    private CommEditTextPasswordItemLayout input_num;
    private CommEditTextPasswordItemLayout input_comfirm_num;

    private UserInfo currentUserInfo;
    private String password = "";
    private String comfirmPassword = "";

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_password);
        // Registering this activity with the application lets back() close it along with the other
        // tracked activities.
        MineApplication.getInstance().addActivity_(this);
        initView();
        initListener();
        initdata();
    }

    private void initView() {
        comfirm = findViewById(R.id.comfirm);
        input_num = findViewById(R.id.input_num);
        input_comfirm_num = findViewById(R.id.input_comfirm_num);

        input_num.setDate("", "请输入密码", true);
        input_comfirm_num.setDate("", "再次确认密码", true);

        input_num.setOnItemClikListener(new CommEditTextPasswordItemLayout.OnItemClikListener() {
            @Override
            public void onItem(String text, int length) {
                password = text;
                // Selected state needs both fields at six characters or more; for example, 6
                // characters here with 5 in the other field leaves the button unselected.
                if (length >= 6 && comfirmPassword.length() >= 6) {
                    comfirm.setSelected(true);
                } else {
                    comfirm.setSelected(false);
                }
            }
        });
        input_comfirm_num.setOnItemClikListener(new CommEditTextPasswordItemLayout.OnItemClikListener() {
            @Override
            public void onItem(String text, int length) {
                comfirmPassword = text;
                if (length >= 6 && SettingPasswordActivity.this.password.length() >= 6) {
                    comfirm.setSelected(true);
                } else {
                    comfirm.setSelected(false);
                }
            }
        });

    }

    private void initListener() {
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             exit();
            }
        });

        findViewById(R.id.jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               exit();
            }
        });

        comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored whenever ClickLimitUtils.canClick() returns false, which
                // guards against rapid repeated requests.
                if (!ClickLimitUtils.canClick()) return;
                 comfirm();
            }
        });

    }

    private void comfirm() {
        // Mismatch is checked before length, so "12345" typed twice passes this test and is then
        // rejected by the length check.
        if(!password.equals(comfirmPassword)){
            toastInCenter("两次密码不一致，请重新输入");
            return;
        }
        if (password.length() < 6) {
            toastInCenter("密码长度不能少于6位");
            return;
        }
        // Both values are equal by this point; the password is sent under "confirm" and the
        // confirmation under "updates".
        HashMap<String,String> map=new HashMap<>();
        map.put("confirm",password);
        map.put("updates",comfirmPassword);
        UserUseCase.modifyPassword(map).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean bool) {
                System.out.println("bool======"+bool);
                // Only a true result counts as success: it toasts, posts the "reflush_password"
                // string on the default EventBus for any subscriber, and leaves through exit();
                // false keeps the user here to try again.
                if (bool){
                    toastInCenter("设置成功");
                    EventBus.getDefault().post("reflush_password");
                    exit();

                }else {
                    toastInCenter("设置失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Shows the exception's own message to the user and stays on this screen.
                Toast.makeText(SettingPasswordActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                LogUtil.i("doublepww", "RegisterOrganActivity===onError=====userInfo====fail====");
            }

            @Override
            public void onComplete() {

            }
        });


    }

    /**
     * Starts MainActivity before finishing, then clears every activity the application tracked via
     * addActivity_.
     */
    private void exit() {
        Intent intent = new Intent();
        intent.setClass(SettingPasswordActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
        back();
    }

    private void back() {
        MineApplication.getInstance().removeALLActivity_();
    }

    private void initdata() {

    }


}
