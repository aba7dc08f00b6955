/*
 * Collects a class avatar, a class name and a teacher list, then submits them to create a class
 * under the school id taken from the launching intent. Two picker screens started from the row
 * clicks return the avatar path and the teacher list through onActivityResult. Those results are
 * stored in imageFile and teacherBeans, which the create button reads. The create click checks all
 * inputs, turns the teachers into JSON with toJson, and posts everything with
 * UserUseCase.postGradeCreate. On success it broadcasts two EventBus refresh messages and goes
 * back to MainActivity. On failure it shows the exception text.
 */
package com.pellarix.teacher.homepages.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.MainActivity;
import com.pellarix.teacher.homepages.home.beans.MessageBean;
import com.pellarix.teacher.homepages.home.beans.ResidApiBean;
import com.pellarix.teacher.homepages.home.beans.TeacherBean;
import com.pellarix.teacher.homepages.home.beans.UserRelationBean;
import com.pellarix.teacher.homepages.views.LoadingLayout;
import com.pellarix.teacher.net.UserUseCase;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GradeCreateActivity extends BaseActivity {

    /**
     * Required intent extra. It is forwarded to the teacher picker and sent with the create
     * request.
     */
    String schoolId;
    LoadingLayout m_loadingLayout;
    AppCompatImageView iv_icon;
    AppCompatImageView iv_fanhui;
    AppCompatEditText edt_adress_detail_name;

    AppCompatTextView tv_banji_create;

    RelativeLayout rl_click_logo_pick;
    // 选择本班老师
    RelativeLayout rl_banji_teacher_name;
    AppCompatTextView tv_banji_teacher;
    /**
     * Stays null until the teacher picker returns. Each return replaces the whole list.
     */
    List<TeacherBean> teacherBeans;

    /**
     * Local path of the cropped avatar. It stays null until the logo picker returns one.
     */
    String imageFile;




    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary2);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimary2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_banji_create);

        // Without a school id nothing can be created, so the screen closes. The return keeps the
        // rest of onCreate from wiring views for a finishing activity.
        if (!getIntent().hasExtra("schoolId")) {
            Toast.makeText(this, "缺少机构ID", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }


        schoolId = getIntent().getStringExtra("schoolId");


        iv_icon = findViewById(R.id.iv_icon);
        m_loadingLayout = findViewById(R.id.m_loadingLayout);


        rl_click_logo_pick = findViewById(R.id.rl_click_logo_pick);

        rl_banji_teacher_name = findViewById(R.id.rl_banji_teacher_name);
        tv_banji_teacher = findViewById(R.id.tv_banji_teacher);

        edt_adress_detail_name = findViewById(R.id.edt_adress_detail_name);

        rl_banji_teacher_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyboard is hidden before leaving. hideSoftInput also makes the field
                // unfocusable until it is touched again.
                hideSoftInput(edt_adress_detail_name);

                Intent intenterF = new Intent(GradeCreateActivity.this, TeacherChooseListActivity.class);
                intenterF.putExtra("schoolId", schoolId);
                startActivityForResult(intenterF, TeacherChooseListActivity.REQUEST_CODE_CHOOSE_LIST);

            }
        });

        iv_fanhui = findViewById(R.id.iv_fanhui);

        tv_banji_create = findViewById(R.id.tv_banji_create);
        tv_banji_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in a fixed order: the avatar file must still exist on disk, the name
                // must be non-empty, at least one teacher must be chosen, and one of them must be
                // an admin. The first failure shows a toast and stops the submit.
                if (TextUtils.isEmpty(imageFile) || !(new File(imageFile).exists())) {
                    Toast.makeText(GradeCreateActivity.this, "请选择班级头像", Toast.LENGTH_SHORT).show();
                    return;
                }

                String uname = edt_adress_detail_name.getText().toString();
                // TextUtils.isEmpty does not trim, so a name made only of spaces passes this
                // check.
                if (TextUtils.isEmpty(uname)) {
                    Toast.makeText(GradeCreateActivity.this, "请输入班级名称", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (teacherBeans == null || teacherBeans.size() <= 0) {
                    Toast.makeText(GradeCreateActivity.this, "请至少选一名本班老师", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Any teacher whose relation.role equals "ADMIN" sets the flag. The comparison is
                // exact and case-sensitive, and role must be non-null because equals is called on
                // it.
                boolean hasAdmin = false;
                for (TeacherBean teacherBean : teacherBeans) {
                    if (teacherBean.relation.role.equals("ADMIN")) {
                        hasAdmin = true;
                    }
                }

                if (hasAdmin == false) {
                    Toast.makeText(GradeCreateActivity.this, "请至少选一位班级管理员", Toast.LENGTH_SHORT).show();
                    return;
                }

                final String relation = toJson(teacherBeans);


                // The overlay is hidden in onNext or onError, so it stays up for the whole
                // request.
                m_loadingLayout.show("创建中...");
                UserUseCase.postGradeCreate(null,schoolId, uname,relation, imageFile).subscribe(new Observer<ResidApiBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResidApiBean residApiBean) {


                        // Both refresh messages are posted before navigating, so the home list and
                        // the dynamic feed can reload the new class.
                        EventBus.getDefault().post(new MessageBean(MessageBean.KEY_REFRESH_HOME_LIST));
                        EventBus.getDefault().post(new MessageBean(MessageBean.KEY_REFRESH_HOME_DYNAMIC));

                        Intent intent = new Intent(GradeCreateActivity.this, MainActivity.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, if a MainActivity is already in the task,
                        // every activity above it, this screen included, is finished.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);


                        if (m_loadingLayout != null)
                            m_loadingLayout.hide();


                    }

                    @Override
                    public void onError(Throwable e) {

                        // toString gives the exception class name plus its message.
                        Toast.makeText(GradeCreateActivity.this, e.toString(), Toast.LENGTH_SHORT).show();

                        if (m_loadingLayout != null)
                            m_loadingLayout.hide();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

            }
        });


        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // 头像选择
        rl_click_logo_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput(edt_adress_detail_name);
                Intent intent = new Intent(GradeCreateActivity.this, LogoPickActivity.class);
                startActivityForResult(intent, LogoPickActivity.REQUEST_CODE_CAPTURE_COMPLE);
            }
        });

        //载入占位头像
        Glide.with(getApplicationContext())
                .load(R.mipmap.icon_placeholder)
                .apply(new RequestOptions().circleCrop())
                .into(iv_icon);


        // Returning false lets the EditText still handle the touch (focus, cursor). This listener
        // only adds the forced keyboard, which also makes the field focusable again after
        // hideSoftInput.
        edt_adress_detail_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showSoftInput(v);
                return false;
            }
        });
    }

    /**
     * Focusability is restored and focus requested before asking for the keyboard. SHOW_FORCED
     * requests the keyboard explicitly, and the result is the input manager's boolean.
     */
    public boolean showSoftInput(View view) {
        view.setFocusable(true);
        view.requestFocus();
        view.setFocusableInTouchMode(true);
        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * A null view returns false without touching the input manager. Clearing focusability drops
     * focus from the field until showSoftInput restores it.
     */
    public boolean hideSoftInput(View view) {
        if (view == null) return false;
        view.setFocusable(false);
        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Copies relation, relationName, uid and role from each teacher's relation into a
     * UserRelationBean, then serializes the list with Gson. For example, two chosen teachers give
     * a JSON array of two objects carrying those four fields.
     */
    private String toJson(List<TeacherBean> beans) {
        List<UserRelationBean> relationBeans = new ArrayList<>();
        for (TeacherBean teacherBean : beans) {
            UserRelationBean relationBean = new UserRelationBean();
            relationBean.relation = teacherBean.relation.relation;
            relationBean.relationName = teacherBean.relation.relationName;
            relationBean.uid = teacherBean.relation.uid;
            relationBean.role = teacherBean.relation.role;

            relationBeans.add(relationBean);
        }

        return new Gson().toJson(relationBeans);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent1) {
        super.onActivityResult(requestCode, resultCode, intent1);

        // The branch is picked by resultCode matched against each picker's constant. So a picker
        // must finish with that constant as its result code, and a result missing its extra
        // changes nothing.
        if (resultCode == LogoPickActivity.REQUEST_CODE_CAPTURE_COMPLE) {
            if (intent1 != null && intent1.hasExtra("cropImagePath")) {
                imageFile = intent1.getStringExtra("cropImagePath");

                // Skipping the memory cache makes a path that was already shown once be decoded
                // again rather than served from memory.
                Glide.with(
                        getApplicationContext())
                        .load(imageFile)
                        .skipMemoryCache(true)
                        .apply(new RequestOptions().circleCrop())
                        .into(iv_icon);

            }
        } else if (resultCode == TeacherChooseListActivity.REQUEST_CODE_CHOOSE_LIST) {
            if (intent1 != null && intent1.hasExtra("tearchers")) {

                teacherBeans = intent1.getParcelableArrayListExtra("tearchers");

                tv_banji_teacher.setTextColor(Color.parseColor("#4A4A4A"));
                // For example, three chosen teachers show "当前有3位老师" in the darker text color.
                tv_banji_teacher.setText("当前有" + teacherBeans.size() + "位老师");
            }
        }
    }

}
