/*
 * Shows a teacher an invitation to join a grade (class) and lets them accept it with a remark.
 * onCreate requires the gradleId and qcode extras, then getGrade loads the grade and refresh fills
 * the header and enables the add button. A tap runs requestCode, which looks up qcode once through
 * the grade endpoint and caches it in aCodeQueApiBean, then checkAdd binds the teacher to gradleId
 * with the remark. A successful bind, or an ApiException with code 400, replaces ll_check with
 * ll_check_complete and hides the keyboard.
 */
package com.pellarix.teacher.homepages.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.home.beans.ACodeQueApiBean;
import com.pellarix.teacher.homepages.home.beans.GradeApiBean;
import com.pellarix.teacher.homepages.home.beans.HomeSchoolApiBean;
import com.pellarix.teacher.homepages.home.beans.SchoolBindApiBean;
import com.pellarix.teacher.homepages.home.views.StatusLayout;
import com.pellarix.teacher.homepages.views.LoadingLayout;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.net.api.ApiException;
import com.pellarix.teacher.util.NetworkUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class InviteTeacherGradeCheckActivity extends BaseActivity {

    /**
     * Both are read from intent extras in onCreate under the keys "gradleId" and "qcode". gradleId
     * drives both the detail load and the bind, and qcode only the lookup.
     */
    String gradleId;
    String qcode;
    AppCompatImageView iv_icon;
    AppCompatTextView tv_school_title;
    AppCompatTextView tv_check_add;
    AppCompatTextView tv_school_address_title;
    AppCompatTextView tv_school_tip_title;
    LoadingLayout m_loadingLayout;
    StatusLayout m_statusLayout;
    LinearLayout rl_root;
    AppCompatEditText edt_input_name;
    AppCompatImageView iv_fanhui;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(com.pellarix.teacher.R.color.colorPrimary2);
        colorPrimaryDark = getResources().getColor(com.pellarix.teacher.R.color.colorPrimary2);
    }

    LinearLayout ll_check;
    LinearLayout ll_check_complete;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.pellarix.teacher.R.layout.activity_invite_teacher_grade_check);
        // If either extra is missing, the activity shows a toast and finishes, returning before
        // any view is looked up or any listener attached.
        if(getIntent().hasExtra("gradleId")&&getIntent().hasExtra("qcode")){

        }else{
            Toast.makeText(this, "缺少参数", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        iv_fanhui=findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ll_check=findViewById(R.id.ll_check);
        ll_check_complete=findViewById(R.id.ll_check_complete);
        iv_icon=findViewById(R.id.iv_icon);
        tv_school_title=findViewById(R.id.tv_school_title);
        tv_school_address_title=findViewById(R.id.tv_school_address_title);
        tv_school_tip_title=findViewById(R.id.tv_school_tip_title);
        tv_check_add=findViewById(R.id.tv_check_add);
        edt_input_name=findViewById(R.id.edt_input_name);
        rl_root=(LinearLayout)findViewById(com.pellarix.teacher.R.id.rl_root);
        m_loadingLayout = (LoadingLayout)findViewById(com.pellarix.teacher.R.id.m_loadingLayout);
        m_statusLayout= (StatusLayout)findViewById(com.pellarix.teacher.R.id.m_statusLayout);
        m_loadingLayout.setBackgroundColor(Color.WHITE);
        m_statusLayout.setBackgroundColor(Color.WHITE);
        // Tapping the status layout after an empty or failed load retries it. The gradleId field
        // is read at click time, so the assignment below is seen.
        m_statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getGrade(gradleId);
            }
        });
        gradleId=getIntent().getStringExtra("gradleId");
        qcode=getIntent().getStringExtra("qcode");
        // The add button gets its click listener only once this load succeeds and refresh runs.
        getGrade(gradleId);
    }

    private void getGrade(String gradleId) {
        // Content and status are hidden while loading. After the response, exactly one of them
        // becomes visible, and the loading layout is hidden in every case.
        rl_root.setVisibility(View.GONE);
        m_loadingLayout.show("加载中...");
        m_statusLayout.hide();
        UserUseCase.getGradeDetail(gradleId)
                .subscribe(new Observer<GradeApiBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GradeApiBean bean) {
                        // A null body or a missing grade is treated as no data, and gradeBean
                        // keeps any value from an earlier load.
                        if (bean == null || bean.grade == null) {
                            m_statusLayout.setNoData("这里空空如也!");
                        } else {
                            // Here the content is shown before refresh fills it, while the school
                            // screen fills first; refresh runs synchronously, so the same result
                            // is drawn either way.
                            gradeBean = bean.grade;
                            rl_root.setVisibility(View.VISIBLE);
                            refresh();
                        }
                        if (m_loadingLayout != null) m_loadingLayout.hide();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The network check chooses between the no-connection state and the
                        // exception's message, which may be null.
                        if (NetworkUtil.getInstance().isNetworkAvailable() == false) {
                            m_statusLayout.setNoNet("网络连接错误!");
                        } else {
                            m_statusLayout.setNoData(e.getMessage());
                        }
                        if (m_loadingLayout != null) m_loadingLayout.hide();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Assigned only by a successful load, and refresh does nothing while it is null.
     */
    HomeSchoolApiBean.GradeBean gradeBean;
    private void refresh() {
        if(gradeBean==null){
            return;
        }
        tv_school_title.setText(gradeBean.name);
        // The second line shows the grade's school name rather than a postal address; a null name
        // leaves the text view empty.
        tv_school_address_title.setText(gradeBean.schoolName);
        tv_school_tip_title.setText("\""+gradeBean.name+"\"邀请您加入班级");
        // The request is bound to the object returned by MineApplication.getInstance(), not to
        // this activity. The placeholder covers loading and failure, and the avatar is
        // circle-cropped.
        Glide.with(MineApplication.getInstance())
                .load(gradeBean.avatar)
                .error(R.mipmap.icon_placeholder)
                .placeholder(com.pellarix.teacher.R.mipmap.icon_placeholder)
                .apply(new RequestOptions().circleCrop())
                .into(iv_icon);
        // The button becomes active only after a grade has loaded, and each refresh replaces the
        // listener rather than stacking another one.
        tv_check_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCode();
            }
        });

    }

    /**
     * Holds the cached result of the grade qcode lookup. It stays null after a failure, so the
     * next tap retries; once set, taps skip straight to checkAdd.
     */
    ACodeQueApiBean aCodeQueApiBean;
    private void requestCode() {
        if(aCodeQueApiBean==null){
            UserUseCase.getGradeQueAcode(qcode)
                    .subscribe(new Observer<ACodeQueApiBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ACodeQueApiBean aCodeQueApiBean) {
                            InviteTeacherGradeCheckActivity.this.aCodeQueApiBean=aCodeQueApiBean;
                            checkAdd();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(InviteTeacherGradeCheckActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onComplete() {

                        }
                    });
        }else{
            checkAdd();
        }
    }

    private void checkAdd() {
        // A remark of only spaces is not empty by TextUtils.isEmpty, so it is sent; null or
        // zero-length text stops here with a toast.
        String remark=edt_input_name.getText().toString();
        if(TextUtils.isEmpty(remark)){
            Toast.makeText(this, "请输入备注", Toast.LENGTH_SHORT).show();
            return;
        }
        // The bind request carries only gradleId and the remark; qcode is not sent.
        UserUseCase.teacherGradeBind(gradleId,remark)
                .subscribe(new Observer<SchoolBindApiBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SchoolBindApiBean schoolBindApiBean) {
                        // On success the form is swapped for the completion panel and the keyboard
                        // is closed; the remark field keeps its text.
                        ll_check_complete.setVisibility(View.VISIBLE);
                        ll_check.setVisibility(View.GONE);
                        hideSoftInput(edt_input_name);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // a 400 response is shown the same way as a successful bind
                        if(e instanceof ApiException){
                            if(((ApiException) e).getCode()==400){
                                ll_check_complete.setVisibility(View.VISIBLE);
                                ll_check.setVisibility(View.GONE);
                                hideSoftInput(edt_input_name);
                                return;
                            }
                        }
                        // Any other error is shown through its toString, and the form remains so
                        // the user can retry.
                        Toast.makeText(InviteTeacherGradeCheckActivity.this, e.toString(), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Returns false for a null view; otherwise it returns the InputMethodManager result of hiding
     * the keyboard for that view's window token with flags 0.
     */
    public boolean hideSoftInput(View view) {
        if (view == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
