/*
 * Lets the logged-in user confirm deleting a school by entering an SMS code sent to their own
 * phone. Tapping the code button calls getCode, which asks UserUseCase for an SMS. On success,
 * startCount begins a 60-second countdown on the main-thread Handler. The isTimeOut flag links the
 * two buttons: a new code can be requested only when no countdown is running, and verification
 * runs only while one is. After a correct code, checkCode deletes the school, posts two refresh
 * events, brings MainActivity to the front and hides the dialog; onDestroy also stops the
 * countdown for good.
 */
package com.pellarix.teacher.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.pellarix.analytics.AnalyticsUtils;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.homepages.MainActivity;
import com.pellarix.teacher.homepages.home.beans.MessageBean;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.wxapi.LoginAPI;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class PhoneVerificatDialog extends Dialog {
    String schoolId;
    /**
     * The layout and click listeners are set up here in the constructor rather than in onCreate,
     * so the views exist as soon as the object is built. The window is stretched to fill the
     * screen.
     */
    public PhoneVerificatDialog(String schoolId, Context context) {
        super(context, R.style.BaseDialogBase2);
        this.schoolId=schoolId;
        setContentView(R.layout.dialog_phone_verificat);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_delete = findViewById(R.id.tv_delete);
        tv_yanzhenma = findViewById(R.id.tv_yanzhenma);
        edt_input = findViewById(R.id.edt_input);
        tv_yanzhenma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isTimeOut starts as true, so the first tap always sends a request. While the
                // countdown runs, taps are ignored, so no second code can be requested until it
                // ends.
                if (isTimeOut)
                    getCode();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDestroy();
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verification needs a code to have been requested and its 60-second window to
                // still be open. Once the countdown ends, the toast shows an error even if text
                // was typed.
                if (!isTimeOut)
                    checkCode();
                else
                    Toast.makeText(getContext(), "验证错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    AppCompatEditText edt_input;
    AppCompatTextView tv_cancel;
    AppCompatTextView tv_delete;
    AppCompatTextView tv_yanzhenma;
    /**
     * Set while a verification request is running, so repeated taps on the confirm button do not
     * send duplicate requests.
     */
    boolean isChecking = false;

    private void checkCode() {
        if (isChecking) return;
        isChecking = true;
        String text = edt_input.getText().toString();
        // An empty input clears the flag again before returning, so the user can fill in the code
        // and retry.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(getContext(), "请输入手机验证码", Toast.LENGTH_SHORT).show();
            isChecking = false;
            return;
        }
        // The typed code is checked together with the mobile number from the logged-in user's
        // profile, which is the same number getCode sent the SMS to.
        UserUseCase.checkSmsCode(LoginAPI.get().getUserInfo().profile.mobile,text)
                  .subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                // Only a true result goes on to delete the school. False shows a failure toast,
                // and errors go to onError.
                if (aBoolean) {
                    UserUseCase.deleteSchool(schoolId)
                              .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // A false result from deleteSchool shows nothing and leaves the dialog
                            // open.
                            if(aBoolean){
                                Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                                // Two separate events are posted, so subscribers of both the home
                                // list key and the home dynamic key reload after the deletion.
                                EventBus.getDefault().post(new MessageBean(MessageBean.KEY_REFRESH_HOME_LIST));
                                EventBus.getDefault().post(new MessageBean(MessageBean.KEY_REFRESH_HOME_DYNAMIC));
                                Intent intent=new Intent(getContext(), MainActivity.class);
                                // CLEAR_TOP closes any activities above an existing MainActivity
                                // in its task. NEW_TASK allows the start from this dialog's
                                // context.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                getContext().startActivity(intent);
                                onDestroy();
                                AnalyticsUtils.pushEvent(MineApplication.getInstance(), "nsq_deleteorganization_click");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                } else {
                    Toast.makeText(getContext(), "验证失败", Toast.LENGTH_SHORT).show();
                }
                // Cleared as soon as the verification answer arrives, whatever its value, so the
                // button can be pressed again.
                isChecking = false;
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getContext(), e.toString(), Toast.LENGTH_SHORT).show();
                isChecking = false;
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void getCode() {
        // The purpose string "bindApp" is passed through unchanged along with the profile's mobile
        // number.
        UserUseCase.getSmsCode(LoginAPI.get().getUserInfo().profile.mobile,"bindApp")
                  .subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                // The countdown starts only when the request returns true. On false, nothing
                // changes and the button stays ready for another try.
                if (aBoolean)
                    startCount();
            }

            @Override
            public void onError(Throwable e) {

                Toast.makeText(getContext(), e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * True whenever no countdown is running. It gates both the resend button and the confirm
     * button.
     */
    boolean isTimeOut = true;

    private void startCount() {
        // onDestroy sets handler to null, so an SMS reply that arrives after the dialog is closed
        // does not start a countdown.
        if (handler == null) {
            return;
        }
        isTimeOut = false;
        // With SECOND = 60, the first tick runs after one second and shows "59S". The 60th tick
        // brings count to 0 and restores the button label.
        count = SECOND;
        handler.postDelayed(task, 1000);
    }

    Handler handler = new Handler();
    public static final int SECOND = 60;
    int count = 1;
    /**
     * Each run lowers count by one. While count is above zero, it shows the remaining seconds and
     * reposts itself one second later. At zero, it sets isTimeOut and stops reposting.
     */
    Runnable task = new Runnable() {
        @Override
        public void run() {
            // Covers a tick that was already running when onDestroy cleared the handler.
            if (handler == null) return;
            count--;
            if (count <= 0) {
                isTimeOut = true;
                if (tv_yanzhenma != null)
                    tv_yanzhenma.setText("获取验证码");
            } else {
                if (tv_yanzhenma != null)
                    tv_yanzhenma.setText(count + "S");
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Hides the dialog, drops any pending countdown tick and sets handler to null. After this,
     * startCount always returns early, so this instance can no longer count down.
     */
    public void onDestroy() {
        if (isShowing())
            hide();
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}
