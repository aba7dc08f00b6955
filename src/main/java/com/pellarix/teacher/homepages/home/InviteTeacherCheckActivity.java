/*
 * Shows a teacher an invitation to join a school and lets them accept it with a remark. onCreate
 * requires the schoolId and qcode extras, then getSchool loads the school and refresh fills the
 * header and enables the add button. A tap runs requestCode, which looks up qcode once and caches
 * the result in aCodeQueApiBean, then checkAdd sends the bind request with the typed remark. A
 * successful bind, or an ApiException with code 400, swaps ll_check for ll_check_complete and
 * closes the keyboard, so the call order is getSchool, refresh, requestCode, checkAdd.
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
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.home.beans.ACodeQueApiBean;
import com.pellarix.teacher.homepages.home.beans.HomeSchoolApiBean;
import com.pellarix.teacher.homepages.home.beans.SchoolAPiBean;
import com.pellarix.teacher.homepages.home.beans.SchoolBindApiBean;
import com.pellarix.teacher.homepages.home.views.StatusLayout;
import com.pellarix.teacher.homepages.views.LoadingLayout;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.net.api.ApiException;
import com.pellarix.teacher.util.NetworkUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class InviteTeacherCheckActivity extends BaseActivity {

    /**
     * Both come from intent extras in onCreate: schoolId is used for loading and for binding, and
     * qcode only for the lookup in requestCode.
     */
    String schoolId;
    String qcode;
    AppCompatImageView iv_fanhui;
    AppCompatImageView iv_icon;
    AppCompatTextView tv_school_title;
    AppCompatTextView tv_school_address_title;
    AppCompatTextView tv_school_tip_title;
    AppCompatTextView tv_check_add;
    LoadingLayout m_loadingLayout;
    StatusLayout m_statusLayout;
    LinearLayout rl_root;
    AppCompatEditText edt_input_name;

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
        setContentView(com.pellarix.teacher.R.layout.activity_invite_teacher_check);
        // Both extras must be present; otherwise the activity shows a toast and finishes. It
        // returns before any view lookup, so none of the listeners below are attached.
        if(getIntent().hasExtra("schoolId")&&getIntent().hasExtra("qcode")){

        }else{
            Toast.makeText(this, "缺少参数", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ll_check=findViewById(R.id.ll_check);
        ll_check_complete=findViewById(R.id.ll_check_complete);
        iv_fanhui=findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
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
        // The status layout is visible only after an empty or failed load, and tapping it retries
        // that load. The listener reads the schoolId field when clicked, so assigning the field
        // further down still takes effect.
        m_statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSchool(schoolId);
            }
        });
        schoolId=getIntent().getStringExtra("schoolId");
        qcode=getIntent().getStringExtra("qcode");
        // This is the first load; the add button has no click listener until the load succeeds and
        // refresh runs.
        getSchool(schoolId);



    }

    private void getSchool(String schoolId) {
        // The screen is reset to a plain loading state before subscribing. After the response,
        // exactly one of the content or the status layout is shown, and the loading layout is
        // hidden in both cases.
        rl_root.setVisibility(View.GONE);
        m_loadingLayout.show("加载中...");
        m_statusLayout.hide();
        UserUseCase.getSchool(schoolId)
                .subscribe(new Observer<SchoolAPiBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SchoolAPiBean bean) {
                        // A null body and a body without a school are both treated as empty. In
                        // that case schoolBean keeps whatever an earlier load stored.
                        if (bean == null||bean.school==null) {
                            m_statusLayout.setNoData("这里空空如也!");
                        } else {
                          schoolBean=bean.school;
                          refresh();
                          rl_root.setVisibility(View.VISIBLE);
                        }
                        if (m_loadingLayout != null) m_loadingLayout.hide();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // With no network the no-connection state is shown; otherwise the status
                        // shows the exception's own message, which Throwable allows to be null.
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
     * Set only by a successful load; refresh returns early while it is still null.
     */
    HomeSchoolApiBean.SchoolBean schoolBean;
    private void refresh() {
        if(schoolBean==null){
            return;
        }
        tv_school_title.setText(schoolBean.name);
        // The parts are joined with no separator, so province A, city B, area C and address D
        // display as "ABCD". Java string concatenation writes a null part as the text "null".
        tv_school_address_title.setText(schoolBean.province+schoolBean.city+schoolBean.area+schoolBean.address);
        tv_school_tip_title.setText("\""+schoolBean.name+"\"邀请您加入机构");
        // Glide is given the application context, so the request follows the application's
        // lifecycle rather than this activity's. The placeholder shows while loading and on
        // failure, and the image is cropped to a circle.
        Glide.with(iv_icon.getContext().getApplicationContext())
                .load(schoolBean.avatar)
                .error(R.mipmap.icon_placeholder)
                .placeholder(com.pellarix.teacher.R.mipmap.icon_placeholder)
                .apply(new RequestOptions().circleCrop())
                .into(iv_icon);
        // Setting the listener here means the button only responds after a school has loaded. Each
        // refresh replaces the previous listener instead of adding another one.
        tv_check_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCode();
            }
        });

    }

    /**
     * Caches the qcode lookup. It is set only in onNext, so a failed lookup leaves it null and the
     * next tap tries again; once set, later taps go straight to checkAdd.
     */
    ACodeQueApiBean aCodeQueApiBean;
    private void requestCode() {
        if(aCodeQueApiBean==null){
            UserUseCase.getQueAcode(qcode)
                    .subscribe(new Observer<ACodeQueApiBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ACodeQueApiBean aCodeQueApiBean) {
                            InviteTeacherCheckActivity.this.aCodeQueApiBean=aCodeQueApiBean;
                            checkAdd();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(InviteTeacherCheckActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }else{
            checkAdd();
        }
    }
    /**
     * Returns false for a null view. Otherwise it returns what InputMethodManager reports when
     * asked to hide the keyboard for the view's window token with no flags.
     */
    public boolean hideSoftInput(View view) {
        if (view == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    private void checkAdd() {
        // TextUtils.isEmpty is true only for null or zero-length text, so a remark made of spaces
        // passes and is sent.
        String remark=edt_input_name.getText().toString();
        if(TextUtils.isEmpty(remark)){
            Toast.makeText(this, "请输入备注", Toast.LENGTH_SHORT).show();
            return;
        }
        // Binding sends only schoolId and the remark; neither qcode nor the cached lookup result
        // is passed.
        UserUseCase.teacherSchoolBind(schoolId,remark)
                .subscribe(new Observer<SchoolBindApiBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SchoolBindApiBean schoolBindApiBean) {
                        // On success the form is replaced by the completion panel and the keyboard
                        // is closed; the typed remark is left as it was.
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
                        // Any other failure shows the exception's toString as a toast, and the
                        // form stays visible so the user can tap again.
                        Toast.makeText(InviteTeacherCheckActivity.this, e.toString(), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
