/*
 * Shows one teacher's entry in a grade and lets the user call them, choose their duty and
 * permission on two child screens, and save or remove their grade relation through UserUseCase.
 * Intent extras supply the teacher, the edit flag, the grade id and the admin count. Each child
 * screen's result lands in onActivityResult, which waits until both duty and permission hold real
 * values. It then writes them into teacherBean.relation and calls addTeacher or modifyTeacher.
 * Successful saves post the bean on EventBus and may close the screen through backToPreview;
 * queryRelation alone decides whether the remove button shows.
 */
package com.pellarix.teacher.homepages.dynamic;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.dynamic.beans.EventRemoveTeacherBean;
import com.pellarix.teacher.homepages.home.TeacherQuanxianActivity;
import com.pellarix.teacher.homepages.home.beans.HomeSchoolApiBean;
import com.pellarix.teacher.homepages.home.beans.SchoolRelationApiBean;
import com.pellarix.teacher.homepages.home.beans.TeacherBean;
import com.pellarix.teacher.homepages.message.MessageDuty;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.wxapi.LoginAPI;
import com.yanzhenjie.permission.Action;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TeacherGradeInfoChooseActivity extends BaseActivity {
    public static final int RESULT_SCHOOL_TEACHER_CHOOSE = 102;
    AppCompatImageView iv_fanhui;
    AppCompatImageView iv_icon;
    AppCompatTextView tv_school_name;
    AppCompatTextView tv_admin_remove;
    RelativeLayout rl_office_home_teacher;
    RelativeLayout rl_office_zhiwu;
    AppCompatTextView tv_office_zhiwu_subtitle;
    RelativeLayout rl_office_quanxian;
    AppCompatTextView tv_office_quanxian_subtitle;
    TeacherBean teacherBean;
    /**
     * True when an existing relation is edited. It decides whether the subtitles are prefilled,
     * whether the remove button can show, and whether a save modifies or adds.
     */
    boolean mIsEditor;
    /**
     * Passed as a string to getGradeRelation and removeTeacherFromGrade, but parsed with
     * Integer.parseInt for add and modify, so it must be numeric there.
     */
    private String mGradeId;

    /**
     * Set once each child screen has returned a value; backToPreview needs both flags before it
     * finishes.
     */
    private boolean mDutySelected;
    private boolean mPermissionSelected;
    /**
     * Defaults to 1 when the extra is missing, which keeps the last-admin guard in modifyTeacher
     * active.
     */
    private int mAdminCount;
    /**
     * Whether the teacher was ADMIN or ROOT when the screen opened, captured in refresh before any
     * edit changes relation.
     */
    private boolean mIsAdmin;
    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary2);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimary2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_igrade_nfo_choose);
        // A missing or null teacherInfo extra leaves teacherBean null, and the check below then
        // closes the screen before any view is touched.
        if (getIntent().hasExtra("teacherInfo")) {
            teacherBean = getIntent().getParcelableExtra("teacherInfo");
        }
        mIsEditor = getIntent().getBooleanExtra("isedit", false);
        mGradeId = getIntent().getStringExtra("gradeId");
        mAdminCount = getIntent().getIntExtra("adminCount", 1);
        if (teacherBean == null) {
            finish();
            return;
        }

        ((TextView) findViewById(R.id.tv_office_home_teacher_subtitle)).setText(teacherBean.mobile);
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
        tv_admin_remove = findViewById(R.id.tv_admin_remove);
        // Prefill only when editing. The role is stored as a code and shown as a label, so an
        // unmatched code leaves the subtitle blank.
        if (mIsEditor && teacherBean.relation != null) {
            if (!TextUtils.isEmpty(teacherBean.relation.relationName))
                tv_office_zhiwu_subtitle.setText(teacherBean.relation.relationName);
            if (!TextUtils.isEmpty(teacherBean.relation.role))
                tv_office_quanxian_subtitle.setText(getQuanxianReverse(teacherBean.relation.role));
        }
        refresh();
    }

    /**
     * Must run after the views are bound in onCreate. It captures mIsAdmin before onActivityResult
     * can overwrite relation, starts the remove-button check, loads the avatar and wires the click
     * listeners.
     */
    private void refresh() {
        if (teacherBean == null) {
            finish();
            return;
        }
        mIsAdmin = isAdmin(teacherBean.relation);
        queryRelation();
        // Uses the application context for Glide, with one placeholder image for both loading and
        // failure, and crops the avatar to a circle.
        Glide.with(MineApplication.getInstance())
                .load(teacherBean.avatar)
                .placeholder(R.mipmap.icon_placeholder)
                .error(R.mipmap.icon_placeholder)
                .apply(new RequestOptions().circleCrop())
                .into(iv_icon);
        tv_school_name.setText(teacherBean.nickname);

        rl_office_home_teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(teacherBean.mobile);
            }
        });
        rl_office_zhiwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 is the one onActivityResult matches for the duty result.
                Intent intent = new Intent(TeacherGradeInfoChooseActivity.this, MessageDuty.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, 100);
            }
        });
        rl_office_quanxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeacherGradeInfoChooseActivity.this, TeacherQuanxianActivity.class);
                // The request code reuses RESULT_TEANCHER_QUANXIAN; onActivityResult recognises
                // the permission result by a resultCode equal to that same constant.
                startActivityForResult(intent, TeacherQuanxianActivity.RESULT_TEANCHER_QUANXIAN);
            }
        });
        tv_admin_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeTeacher();
            }
        });
    }

    /**
     * Maps a permission label to its server code. Any label other than the two cases, including
     * the view-only label, falls through to VIEW; for example "可发布" gives PUBLISH. Switching on a
     * null String throws NullPointerException, so role must be non-null.
     */
    public String getQuanxian(String role) {
        String quanxian = "VIEW";
        switch (role) {
            case "管理员":
                quanxian = "ADMIN";
                break;
            case "可发布":
                quanxian = "PUBLISH";
                break;
        }
        return quanxian;
    }

    /**
     * Inverse of getQuanxian for the three codes. Any other code, such as ROOT, returns an empty
     * string.
     */
    public String getQuanxianReverse(String role) {
        switch (role) {
            case "ADMIN":
                return "管理员";
            case "PUBLISH":
                return "可发布";
            case "VIEW":
                return "仅查看";
        }
        return "";
    }

    /**
     * Maps a duty label to a code. Three different labels all give TEACHER, and any text not
     * matching a case exactly, such as a combined list of names, gives OTHER.
     */
    public String getDuty(String zhiwu) {
        String duty = "OTHER";
        switch (zhiwu) {
            case "主教":
                duty = "TEACHER";
                break;
            case "助教":
                duty = "ASSISTANT";
                break;
            case "老师":
                duty = "TEACHER";
                break;
            case "班主任":
                duty = "MASTER";
                break;
            case "外教":
                duty = "TEACHER";
                break;
        }
        return duty;
    }

    private void callPhone(final String number) {
        // ACTION_CALL dials without user confirmation and needs CALL_PHONE, so the intent is built
        // inside the action handed to requestPermission with that permission.
        requestPermission(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + number);
                intent.setData(data);
                startActivity(intent);
            }
        }, Manifest.permission.CALL_PHONE);
    }

    /**
     * The button is hidden at once in three cases: the target is ADMIN or ROOT, the target is the
     * current user, or the screen is not editing. Only otherwise does it ask the server for the
     * current user's own relation in this grade. It then shows the button only if that user is
     * ADMIN or ROOT, and a request error hides it.
     */
    private void queryRelation() {
        // Assumes a logged-in user with a profile, since the chain is read without null checks.
        String currentUid = LoginAPI.get().getUserInfo().profile.uid;
        if (isAdmin(teacherBean.relation)) {//该老师为管理员
            tv_admin_remove.setVisibility(View.GONE);
            return;
        }

        if (!TextUtils.isEmpty(teacherBean.uid) && !TextUtils.isEmpty(currentUid) && currentUid.equals(teacherBean.uid)) {//自己无权
            tv_admin_remove.setVisibility(View.GONE);
            return;
        }

        if (!mIsEditor) {
            tv_admin_remove.setVisibility(View.GONE);
            return;
        }


        UserUseCase.getGradeRelation(mGradeId, currentUid)
                .subscribe(new Observer<SchoolRelationApiBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SchoolRelationApiBean bean) {
                        if (isAdmin(bean.relation)) {
                            tv_admin_remove.setVisibility(View.VISIBLE);
                        } else {
                            tv_admin_remove.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        tv_admin_remove.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * && binds tighter than ||, so this reads (non-null and ADMIN) or (non-null and ROOT); a null
     * relation gives false.
     */
    boolean isAdmin(HomeSchoolApiBean.RelationBean relation) {
        return relation != null && "ADMIN".equals(relation.role) || relation != null && "ROOT".equals(relation.role);
    }

    /**
     * On true it posts EventRemoveTeacherBean so listeners can drop the teacher, then closes. On
     * false it shows a failure toast, and an error shows the exception message.
     */
    private void removeTeacher() {
        UserUseCase.removeTeacherFromGrade(mGradeId, teacherBean.uid)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            EventBus.getDefault().post(new EventRemoveTeacherBean(teacherBean));
                            Toast.makeText(TeacherGradeInfoChooseActivity.this, "移出班级", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(TeacherGradeInfoChooseActivity.this, "移出失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(TeacherGradeInfoChooseActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (null != data && data.hasExtra("duty_names")) {
                String duty = data.getStringExtra("duty_names");
                tv_office_zhiwu_subtitle.setText(duty);
                mDutySelected = true;
                String quanxian = tv_office_quanxian_subtitle.getText().toString();
                if ("请选择ta在本班的权限".equals(quanxian))
                    return;
                // relation is used without a null check, so it must already exist. The code and
                // the label are both written because add and modify send relation and relationName
                // separately.
                teacherBean.relation.relation = getDuty(duty);
                teacherBean.relation.relationName = duty;
                teacherBean.relation.roleName = quanxian;
                teacherBean.relation.role = getQuanxian(quanxian);
                if (mIsEditor) {
                    modifyTeacher(teacherBean);
                } else {
                    addTeacher(teacherBean);
                }
            }


        } else if (resultCode == TeacherQuanxianActivity.RESULT_TEANCHER_QUANXIAN) {
            if (null != data && data.hasExtra("title")) {
                String quanxian = data.getStringExtra("title");
                tv_office_quanxian_subtitle.setText(quanxian);
                mPermissionSelected = true;
                String duty = tv_office_zhiwu_subtitle.getText().toString();
                if ("请选择ta在本班的职务".equals(duty))
                    return;
                teacherBean.relation.relation = getDuty(duty);
                teacherBean.relation.relationName = duty;
                teacherBean.relation.roleName = quanxian;
                teacherBean.relation.role = getQuanxian(quanxian);
                if (mIsEditor) {
                    modifyTeacher(teacherBean);
                } else {
                    addTeacher(teacherBean);
                }
            }

        }
    }

    /**
     * On true it posts the bean itself on EventBus for subscribers to TeacherBean, then may close.
     * A false result and an error both show the same failure toast.
     */
    private void addTeacher(final TeacherBean bean) {
        UserUseCase.addTeacherToGrade(Integer.parseInt(mGradeId), Integer.parseInt(bean.uid), bean.relation.relation, bean.relation.relationName, bean.relation.role)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        Log.v("lucanss", "addTeacher");
                        if (aBoolean) {
                            EventBus.getDefault().post(bean);
                            backToPreview();
                        } else {
                            Toast.makeText(TeacherGradeInfoChooseActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(TeacherGradeInfoChooseActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Closes only when the remove button is hidden and both duty and permission were picked here.
     * So an edit that changes a single field, or any save while the button shows, leaves the
     * screen open.
     */
    private void backToPreview() {
        if (tv_admin_remove.getVisibility() == View.GONE) {
            if (mPermissionSelected && mDutySelected)
                finish();
        }
    }

    private void modifyTeacher(final TeacherBean bean) {
        // Blocks demoting the grade's only admin. For example, with mAdminCount 1, mIsAdmin true
        // and a new role PUBLISH, it shows a toast and sends no request. By then onActivityResult
        // has already overwritten the local relation fields.
        if (mAdminCount == 1 && mIsAdmin && !isAdmin(bean.relation)) {
            Toast.makeText(this, "班级至少需要一位管理员", Toast.LENGTH_SHORT).show();
            return;
        }
        // Same arguments and result handling as addTeacher, only calling the modify endpoint with
        // its own failure text.
        UserUseCase.modifyTeacherInfoInGrade(Integer.parseInt(mGradeId), Integer.parseInt(bean.uid), bean.relation.relation, bean.relation.relationName, bean.relation.role)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        Log.v("lucanss", "modifyTeacher");
                        if (aBoolean) {
                            EventBus.getDefault().post(bean);
                            backToPreview();
                        } else {
                            Toast.makeText(TeacherGradeInfoChooseActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(TeacherGradeInfoChooseActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
