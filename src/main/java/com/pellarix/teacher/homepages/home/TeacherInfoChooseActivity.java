/*
 * Lets the user set a teacher's duty and permission, then hands that teacher back to the calling
 * screen without contacting the server. The TeacherBean arrives in the "teacherInfo" extra. The
 * duty and permission rows open GradeOfficeActivity and TeacherQuanxianActivity, and
 * onActivityResult only writes the picked titles into the subtitles. The confirm control reads
 * those subtitles back and refuses while either still shows its prompt text. Otherwise it copies
 * them into the bean's relation and returns the bean under "teacher" with
 * RESULT_SCHOOL_TEACHER_CHOOSE.
 */
package com.pellarix.teacher.homepages.home;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.home.beans.TeacherBean;
import com.yanzhenjie.permission.Action;

import java.util.List;

public class TeacherInfoChooseActivity extends BaseActivity {
    /**
     * Result code the caller checks to know that a configured teacher is in the returned intent.
     */
    public static final int RESULT_SCHOOL_TEACHER_CHOOSE = 102;

    TeacherBean teacherBean;
    AppCompatImageView iv_fanhui;
    AppCompatImageView iv_icon;
    AppCompatTextView tv_school_name;
    RelativeLayout rl_office_home_teacher;
    RelativeLayout rl_office_zhiwu;
    AppCompatTextView tv_office_zhiwu_subtitle;
    RelativeLayout rl_office_quanxian;
    AppCompatTextView tv_office_quanxian_subtitle;
    /**
     * Confirm control; it is a text view and ends the screen with the result.
     */
    AppCompatTextView iv_choose_check;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary2);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimary2);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_info_choose);

        if (getIntent().hasExtra("teacherInfo")) {
            teacherBean = getIntent().getParcelableExtra("teacherInfo");
        }

        iv_fanhui = findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_icon = findViewById(R.id.iv_icon);
        tv_school_name = findViewById(R.id.tv_school_name);

        rl_office_home_teacher = findViewById(R.id.rl_office_home_teacher);
        rl_office_zhiwu = findViewById(R.id.rl_office_zhiwu);
        tv_office_zhiwu_subtitle = findViewById(R.id.tv_office_zhiwu_subtitle);
        rl_office_quanxian = findViewById(R.id.rl_office_quanxian);
        tv_office_quanxian_subtitle = findViewById(R.id.tv_office_quanxian_subtitle);
        iv_choose_check = findViewById(R.id.iv_choose_check);

        // Runs after all views are bound, because it attaches their listeners.
        refresh();
    }

    private void refresh() {
        // Finishes at once when no teacher was passed, so the later clicks never see a null bean.
        if (teacherBean == null) {
            finish();
            return;
        }
        // Loads through the application instance rather than the activity, with a circular crop
        // and the placeholder shown while loading and on failure.
        Glide.with(MineApplication.getInstance())
                .load(teacherBean.avatar)
                .placeholder(R.mipmap.icon_placeholder)
                .error(R.mipmap.icon_placeholder)
                .apply(new RequestOptions().circleCrop())
                .into(iv_icon);
        tv_school_name.setText(teacherBean.nickname);
        rl_office_home_teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhone("10000000000");
            }
        });
        rl_office_zhiwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TeacherInfoChooseActivity.this, GradeOfficeActivity.class);
                // Uses 100 as the request code; onActivityResult handles this screen's answer when
                // its result code is 100.
                startActivityForResult(intent, 100);
            }
        });
        rl_office_quanxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TeacherInfoChooseActivity.this, TeacherQuanxianActivity.class);
                startActivityForResult(intent, TeacherQuanxianActivity.RESULT_TEANCHER_QUANXIAN);
            }
        });

        iv_choose_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subtitles double as state: the picked values live only in their text, so a
                // field still showing its prompt string means nothing was chosen yet.
                final String zhiwu = tv_office_zhiwu_subtitle.getText().toString();
                final String quanxian = tv_office_quanxian_subtitle.getText().toString();
                if ("请选择ta在本班的职务".equals(zhiwu)) {
                    Toast.makeText(TeacherInfoChooseActivity.this, "请选择ta在本班的职务", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("请选择ta在本班的权限".equals(quanxian)) {
                    Toast.makeText(TeacherInfoChooseActivity.this, "请选择ta在本班的权限", Toast.LENGTH_SHORT).show();
                    return;
                }

                // relation and relationName both receive the duty title.
                teacherBean.relation.relation = zhiwu;
                teacherBean.relation.relationName = zhiwu;
                teacherBean.relation.role = getQuanxian(quanxian);

                Intent intent = new Intent();
                // Returns the bean with the chosen duty and role set on its relation, under the
                // "teacher" key.
                intent.putExtra("teacher", teacherBean);
                setResult(RESULT_SCHOOL_TEACHER_CHOOSE,intent);
                finish();
            }
        });

    }
    /**
     * Turns a permission label into a role code, defaulting to VIEW for any label not matched, so
     * this screen never produces ROOT or an empty role. Example: "可发布" gives PUBLISH, and any
     * other unlisted label gives VIEW.
     */
    public String getQuanxian(String title) {
        String mode = "VIEW";
        switch (title) {
            case "管理员":
                mode = "ADMIN";
                break;
            case "可发布":
                mode = "PUBLISH";
                break;
        }
        return mode;
    }
    //handle calling phone
    private void callPhone(final String phone) {
        //申请电话权限
        requestPermission(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data1 = Uri.parse("tel:" + phone);
                intent.setData(data1);
                startActivity(intent);
            }
        }, Manifest.permission.CALL_PHONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Matches by result code only; the request code is not checked. Each branch just shows the
        // returned title in its subtitle for the confirm step to read.
        if (resultCode == 100) {
            if (data != null && data.hasExtra("title")) {
                final String title = data.getStringExtra("title");
                tv_office_zhiwu_subtitle.setText(title);
            }
        }
        else if (resultCode == TeacherQuanxianActivity.RESULT_TEANCHER_QUANXIAN) {
            if (data != null && data.hasExtra("title")) {
                final String title = data.getStringExtra("title");
                tv_office_quanxian_subtitle.setText(title);
            }
        }
    }

}
