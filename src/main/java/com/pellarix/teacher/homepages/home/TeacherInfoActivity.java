/*
 * Shows one teacher's profile within a school and lets the viewer call them, change their duty or
 * permission role, or remove them from the school. onCreate reads a TeacherBean from the
 * "teacherInfo" extra, binds the views and calls refresh. refresh fills the fields and asks
 * UserUseCase for the logged-in user's own relation to the same school. That fetched relation,
 * kept in the relation field, drives canModifyZhiWu, canModifyQuanXian and whether the remove
 * button is visible, so those gates stay closed until the request returns. Edits are picked in
 * child screens and come back through onActivityResult, which saves them via UserUseCase and posts
 * EventBus messages so list screens reload.
 */
package com.pellarix.teacher.homepages.home;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.home.beans.HomeSchoolApiBean;
import com.pellarix.teacher.homepages.home.beans.MessageBean;
import com.pellarix.teacher.homepages.home.beans.SchoolRelationApiBean;
import com.pellarix.teacher.homepages.home.beans.TeacherBean;
import com.pellarix.teacher.homepages.message.MessageTeacherToClass;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.wxapi.LoginAPI;
import com.yanzhenjie.permission.Action;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TeacherInfoActivity extends BaseActivity {
    /**
     * Teacher being shown, taken from the launching intent. Its relation holds that teacher's
     * school id (targetId), duty and role, and is updated in place after a successful edit.
     */
    TeacherBean teacherBean;
    AppCompatImageView iv_fanhui;
    AppCompatImageView iv_icon;
    AppCompatTextView tv_school_name;
    RelativeLayout rl_office_home_teacher;
    RelativeLayout rl_office_zhiwu;
    AppCompatTextView tv_office_zhiwu_subtitle;
    RelativeLayout rl_office_quanxian;
    AppCompatTextView tv_office_quanxian_subtitle;
    AppCompatTextView tv_admin_remove;
    AppCompatTextView tv_office_home_teacher_subtitle;

    /**
     * The logged-in user's own relation to this school, set when getSchoolRelation returns. It
     * stays null before that or if the request fails, and then both edit gates return false.
     */
    public HomeSchoolApiBean.RelationBean relation;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary2);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimary2);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_info);

        // Without the extra, teacherBean stays null and refresh finishes the activity before any
        // of its fields are read.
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

        tv_admin_remove = findViewById(R.id.tv_admin_remove);
        tv_admin_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the viewed teacher from the school given by their relation's targetId.
                // On true it posts a teacher-list refresh and closes; on false or on error it
                // shows a toast and stays open.
                UserUseCase.removeTeacherFromSchool(teacherBean.relation.targetId, teacherBean.uid)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) {
                                    EventBus.getDefault().post(new MessageBean(MessageBean.KEY_REFRESH_SCHOOL_TEACHER_LIST));
                                    finish();
                                }
                                else {
                                    Toast.makeText(TeacherInfoActivity.this, "移出失败", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Toast.makeText(TeacherInfoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });

        tv_office_home_teacher_subtitle = findViewById(R.id.tv_office_home_teacher_subtitle);

        // Must run after every findViewById above, because refresh writes into these views and
        // attaches their listeners.
        refresh();
    }

    /**
     * Fills the page from teacherBean and wires the row listeners. If no teacher was passed, it
     * closes at once so nothing below dereferences null.
     */
    private void refresh() {
        if (teacherBean == null) {
            finish();
            return;
        }
        // Loads the avatar cropped to a circle, showing the placeholder both while loading and
        // when loading fails.
        Glide.with(iv_icon.getContext())
                .load(teacherBean.avatar)
                .placeholder(R.mipmap.icon_placeholder)
                .error(R.mipmap.icon_placeholder)
                .apply(new RequestOptions().circleCrop())
                .into(iv_icon);
        tv_school_name.setText(teacherBean.nickname);
        tv_office_zhiwu_subtitle.setText(teacherBean.relation.relationName);
        // Maps the teacher's role code to its display label. A role other than ROOT, ADMIN,
        // PUBLISH or VIEW leaves the subtitle with its layout text.
        if ("ROOT".equals(teacherBean.relation.role)) {
            tv_office_quanxian_subtitle.setText("超级管理员");
        }
        else if ("ADMIN".equals(teacherBean.relation.role)) {
            tv_office_quanxian_subtitle.setText("管理员");
        }
        else if ("PUBLISH".equals(teacherBean.relation.role)) {
            tv_office_quanxian_subtitle.setText("可发布");
        }
        else if ("VIEW".equals(teacherBean.relation.role)) {
            tv_office_quanxian_subtitle.setText("可查看");
        }

        // An empty mobile leaves the layout default in place, and the call row's click then does
        // nothing.
        if (!TextUtils.isEmpty(teacherBean.mobile)) {
            tv_office_home_teacher_subtitle.setText(teacherBean.mobile);
        }
        rl_office_home_teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(teacherBean.mobile)) {
                    callPhone(teacherBean.mobile);
                }
            }
        });
        rl_office_zhiwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored until the viewer's relation has loaded and allows editing
                // duties.
                if (canModifyZhiWu() == false) {
                    return;
                }
                Intent intent = new Intent(TeacherInfoActivity.this, SchoolOfficeActivity.class);
                // The office screen's answer is picked up in onActivityResult by its result code
                // RESULT_SCHOOL_OFFICE, which is also used as the request code here.
                startActivityForResult(intent, SchoolCreateActivity.RESULT_SCHOOL_OFFICE);
            }
        });
        rl_office_quanxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canModifyQuanXian() == false) {
                    return;
                }
                Intent intent = new Intent(TeacherInfoActivity.this, TeacherQuanxianActivity.class);
                startActivityForResult(intent, TeacherQuanxianActivity.RESULT_TEANCHER_QUANXIAN);
            }
        });

        // the remove button is shown only to admins viewing someone else's page
        UserUseCase.getSchoolRelation(teacherBean.relation.targetId, LoginAPI.get().getUserInfo().profile.uid)
                .subscribe(new Observer<SchoolRelationApiBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SchoolRelationApiBean relationBean) {
                        // Stored for later clicks: both edit gates read this field, so they only
                        // open after this response arrives.
                        relation = relationBean.relation;
                        // Example: an ADMIN or ROOT viewing another teacher sees the button. The
                        // same user on their own page, or a PUBLISH or VIEW user, gets it hidden.
                        if (isAdmin(relationBean.relation) && isCurrentAuthPage() == false) {
                            tv_admin_remove.setVisibility(View.VISIBLE);
                        }
                        else {
                            tv_admin_remove.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the button stays hidden and relation stays null, so both edit
                        // rows also ignore clicks.
                        tv_admin_remove.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * True when the viewer is ROOT or ADMIN and the page is not their own. Because isAdmin also
     * accepts ROOT, the two branches grant the same cases. Example: ROOT viewing a VIEW teacher
     * gets true; any viewer on their own page gets false.
     */
    public boolean canModifyQuanXian() {
        if (relation == null) {
            return false;
        }
        if (isRoot(relation) && !isCurrentAuthPage()) {
            return true;
        }
        else if (isAdmin(relation) && !isCurrentAuthPage()) {
            return true;
        }
        return false;
    }

    /**
     * The viewer must be ADMIN or ROOT, and an ADMIN who is not ROOT may not change a ROOT
     * teacher's duty. Unlike canModifyQuanXian, this does not exclude the viewer's own page.
     * Example: ADMIN viewing ROOT gets false; ROOT viewing ROOT gets true.
     */
    public boolean canModifyZhiWu() {
        if (relation == null) {
            return false;
        }
        if (isAdmin(relation) && !isRoot(relation) && "ROOT".equals(teacherBean.relation.role)) {
            return false;
        }
        if (isAdmin(relation)) {
            return true;
        }
        return false;
    }

    /**
     * Compares the shown teacher's uid with the logged-in profile uid, so it needs teacherBean to
     * be set.
     */
    public boolean isCurrentAuthPage() {
        return teacherBean.uid.equals(LoginAPI.get().getUserInfo().profile.uid);
    }
    /**
     * Counts ROOT as an admin too; a null relation gives false.
     */
    boolean isAdmin(HomeSchoolApiBean.RelationBean relationBean) {
        return (relationBean != null && "ADMIN".equals(relationBean.role)) || (relationBean != null && "ROOT".equals(relationBean.role));
    }
    boolean isRoot(HomeSchoolApiBean.RelationBean relationBean) {
        return relationBean != null && "ROOT".equals(relationBean.role);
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

        // Branches on resultCode rather than requestCode: each child screen reports which field
        // changed through the code it returns.
        if (resultCode == SchoolCreateActivity.RESULT_SCHOOL_OFFICE) {
            if (data != null && data.hasExtra("title")) {
                final String title = data.getStringExtra("title");
                // Sends the duty both as a code derived by MessageTeacherToClass.getSchoolDuty and
                // as its display title, with an empty string in the role position.
                UserUseCase.modifyTeacherInSchool(teacherBean.relation.targetId,
                                                  teacherBean.uid,
                                                  MessageTeacherToClass.getSchoolDuty(title),
                                                  title,
                                                  "")
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                // On success the local bean and the subtitle take the new title,
                                // so the page matches without reloading. Both the school teacher
                                // list and the home list are told to refresh.
                                if (aBoolean && teacherBean != null && title != null && tv_office_zhiwu_subtitle != null) {
                                    teacherBean.relation.relationName = title;
                                    teacherBean.relation.relation = title;
                                    tv_office_zhiwu_subtitle.setText(title);
                                    EventBus.getDefault().post(new MessageBean(MessageBean.KEY_REFRESH_SCHOOL_TEACHER_LIST));
                                    EventBus.getDefault().post(new MessageBean(MessageBean.KEY_REFRESH_HOME_LIST));
                                    Toast.makeText(TeacherInfoActivity.this, "成功", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    Toast.makeText(TeacherInfoActivity.this, "失败", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Toast.makeText(TeacherInfoActivity.this, "失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
        else if (resultCode == TeacherQuanxianActivity.RESULT_TEANCHER_QUANXIAN) {
            if (data != null && data.hasExtra("title")) {
                final String title = data.getStringExtra("title");
                // Converts the picked label back to a role code. An unrecognised label gives an
                // empty string, which is still sent.
                final String roleStr = getRole(title);
                // Here the duty code and title are sent empty and only the role is filled.
                UserUseCase.modifyTeacherInSchool(teacherBean.relation.targetId,
                                                  teacherBean.uid,
                                                  "",
                                                  "",
                                                  roleStr)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                // On success only role changes locally, and the permission
                                // subtitle shows the picked label.
                                if (aBoolean && roleStr != null && teacherBean != null && tv_office_zhiwu_subtitle != null) {
                                    teacherBean.relation.role = roleStr;
                                    tv_office_quanxian_subtitle.setText(title);
                                    EventBus.getDefault().post(new MessageBean(MessageBean.KEY_REFRESH_SCHOOL_TEACHER_LIST));
                                    EventBus.getDefault().post(new MessageBean(MessageBean.KEY_REFRESH_HOME_LIST));
                                    Toast.makeText(TeacherInfoActivity.this, "成功", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    Toast.makeText(TeacherInfoActivity.this, "失败", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Toast.makeText(TeacherInfoActivity.this, "失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
    }
    /**
     * Maps a permission label returned by TeacherQuanxianActivity to ROOT, ADMIN, PUBLISH or VIEW.
     * Any other label, including null, gives an empty string.
     */
    private String getRole(String title) {
        String roleStr = "";
        if ("超级管理员".equals(title)) {
            roleStr = "ROOT";
        }
        else if ("管理员".equals(title)) {
            roleStr = "ADMIN";
        }
        else if ("可发布".equals(title)) {
            roleStr = "PUBLISH";
        }
        else if ("仅查看".equals(title)) {
            roleStr = "VIEW";
        }
        return roleStr;
    }
}
