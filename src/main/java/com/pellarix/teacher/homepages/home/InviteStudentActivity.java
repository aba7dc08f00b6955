/*
 * Shows an invitation page for one grade, given by the required "gradeId" intent extra. Two
 * requests run in series: the grade detail is loaded first, and only after it arrives is the
 * student code for the same grade requested. refresh then binds the grade name, school name and
 * avatar, and enables sharing. The share action sends the grade id, the grade name and the code
 * response through LoginAPI.
 */
package com.pellarix.teacher.homepages.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.analytics.AnalyticsUtils;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.home.beans.GradeApiBean;
import com.pellarix.teacher.homepages.home.beans.HomeSchoolApiBean;
import com.pellarix.teacher.homepages.home.beans.WxACodeApiBean;
import com.pellarix.teacher.homepages.home.views.SquareImageView;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.wxapi.LoginAPI;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class InviteStudentActivity extends BaseActivity {

    AppCompatTextView tv_grade_title;
    AppCompatTextView tv_school_title;
    AppCompatImageView iv_fanhui;
    AppCompatTextView tv_share;
    SquareImageView erweima;
    AppCompatImageView iv_icon;

    /**
     * Holds the grade detail returned by getGradeDetail, which supplies the name, school name and
     * avatar.
     */
    HomeSchoolApiBean.GradeBean schoolBean;

    String gradeId;
    WxACodeApiBean aCodeApiBean;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary2);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimary2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra the activity closes before any layout is set. The return stops the
        // rest of onCreate from running.
        if (!getIntent().hasExtra("gradeId")) {
            Toast.makeText(this, "缺少参数", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        gradeId = getIntent().getStringExtra("gradeId");
        setContentView(R.layout.activity_invite_student);

        tv_grade_title = findViewById(R.id.tv_grade_title);
        tv_school_title = findViewById(R.id.tv_school_title);

        iv_fanhui = findViewById(R.id.iv_fanhui);
        tv_share = findViewById(R.id.tv_share);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        erweima = findViewById(R.id.iv_erweima);

        iv_icon = findViewById(R.id.iv_icon);

        getSchool(gradeId);
    }

    private void getSchool(String gradeId) {
        UserUseCase.getGradeDetail(gradeId).subscribe(new Observer<GradeApiBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GradeApiBean gradeApiBean) {
                // The grade is stored before the code request starts, so by the time refresh runs
                // it has both values.
                schoolBean = gradeApiBean.grade;
                requestQrcode(gradeId);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void requestQrcode(String s) {
        UserUseCase.getStudentAcode(s).subscribe(new Observer<WxACodeApiBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(WxACodeApiBean schoolApiBean) {
                // refresh is called only from here, so the page stays unbound until both requests
                // have succeeded.
                aCodeApiBean = schoolApiBean;
                refresh();
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(InviteStudentActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void refresh() {
        // If the grade detail response carried no grade, nothing is bound and the share button
        // never gets a listener.
        if (schoolBean == null) {
            return;
        }
        tv_grade_title.setText(schoolBean.name);
        tv_school_title.setText(schoolBean.schoolName);
        // The application context is passed to Glide, and the circle-cropped avatar falls back to
        // icon_placeholder while loading or on error.
        Glide.with(iv_icon.getContext().getApplicationContext())
                .load(schoolBean.avatar)
                .error(R.mipmap.icon_placeholder)
                .placeholder(R.mipmap.icon_placeholder)
                .apply(new RequestOptions().circleCrop())
                .into(iv_icon);
        if (aCodeApiBean != null) {
            // When a code response is present, erweima is loaded with the img_wait resource.
            Glide.with(iv_icon.getContext().getApplicationContext())
                    .load(R.mipmap.img_wait)
                    .into(erweima);
        }

        // The share listener is attached only here, so until both requests succeed, tapping share
        // does nothing.
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null code response leads to a failure toast instead of a share call.
                if (aCodeApiBean != null) {
                    AnalyticsUtils.pushEvent(MineApplication.getInstance(), "nsq_childshare_click");
                    LoginAPI.get().share(gradeId, schoolBean.name, aCodeApiBean);
                } else {
                    Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
