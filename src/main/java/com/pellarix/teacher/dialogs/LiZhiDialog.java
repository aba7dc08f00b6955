/*
 * Asks the user to confirm leaving a school and sends the resignation request for the stored
 * school id. On success it records an analytics event, tells home screens to refresh through
 * EventBus, returns to MainActivity and hides itself. On failure the dialog stays open and a toast
 * explains what happened.
 */
package com.pellarix.teacher.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.pellarix.analytics.AnalyticsUtils;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.homepages.MainActivity;
import com.pellarix.teacher.homepages.home.beans.MessageBean;
import com.pellarix.teacher.net.UserUseCase;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class LiZhiDialog extends Dialog {

    AppCompatTextView tv_lizhi;
    AppCompatTextView tv_bulizhi;
    String schoolId;

    /**
     * The content view is set in the constructor rather than in onCreate, so the buttons are found
     * and wired as soon as the dialog is built.
     */
    public LiZhiDialog(String schoolId, @NonNull Context context) {
        super(context,R.style.BaseDialogBase2);
        setContentView(R.layout.dialog_lizhi);

        this.schoolId = schoolId;

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);

        tv_lizhi = findViewById(R.id.tv_lizhi);
        tv_bulizhi = findViewById(R.id.tv_bulizhi);

        tv_lizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lizhi();
            }
        });
        tv_bulizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDestroy();
            }
        });
    }

    /**
     * Sends the request each time confirm is tapped. The dialog is hidden only after a true
     * result, so repeated taps before that send repeated requests.
     */
    private void lizhi() {
        UserUseCase.resignSchool(schoolId).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean success) {
                if (success) {
                    AnalyticsUtils.pushEvent(MineApplication.getInstance(),"nsq_exitorganization_click");
                    Toast.makeText(getContext(), "离职成功", Toast.LENGTH_SHORT).show();

                    // Both the school list and the activity feed are told to refresh, so screens
                    // still in the back stack drop the school the user just left.
                    EventBus.getDefault().post(new MessageBean(MessageBean.KEY_REFRESH_HOME_LIST));
                    EventBus.getDefault().post(new MessageBean(MessageBean.KEY_REFRESH_HOME_DYNAMIC));

                    Intent intent = new Intent(getContext(), MainActivity.class);
                    // NEW_TASK with CLEAR_TOP brings an existing MainActivity forward and finishes
                    // every activity stacked above it, rather than pushing a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);

                    // Hiding comes last, after navigation has started.
                    onDestroy();
                } else {
                    Toast.makeText(getContext(), "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request keeps the dialog visible and shows the exception's toString()
                // as the toast text.
                Toast.makeText(getContext(), e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Hides without dismissing, and does nothing when the dialog is not showing.
     */
    public void onDestroy() {
        if (isShowing()){
            hide();
        }
    }
}
