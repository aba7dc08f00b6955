/*
 * Lets a teacher mark which students of a timetabled class, midday or recipe session were absent,
 * and submit the result. onCreate reads the course, the selected day and any earlier attendance
 * from the intent. getData then loads the student list, marks every student present and re-marks
 * those found in the earlier absent list. Tapping a row moves a student between present and absent
 * through a dialog, and the save button asks for confirmation before postApi splits the list into
 * present and absent groups and posts it to an endpoint chosen by the course type. On success it
 * posts "reflesh_kq" on EventBus, opens StudentAttendanceActivity with the submitted data and
 * finishes.
 */
package com.pellarix.teacher.student;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.SelectStudentAttendanceAdapter;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.dialogs.AttendanceDialog;
import com.pellarix.teacher.dialogs.CommTextConfirmDialog;
import com.pellarix.teacher.entity.PostAttendanceBean;
import com.pellarix.teacher.entity.course.SchTimetableCourse;
import com.pellarix.teacher.entity.grade.AttendanceBeanApi;
import com.pellarix.teacher.entity.grade.StuAbsBean;
import com.pellarix.teacher.entity.grade.StuAttenBean;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.homepages.home.views.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.IndexableLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectStudentAttendanceActivity extends BaseActivity {


    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private IndexableLayout recyclerView;
    /**
     * Read from the "timetablecourse" extra in onCreate; its type decides which list endpoint
     * getData uses and which submit endpoint postApi uses.
     */
    private SchTimetableCourse timetableCourse;
    /**
     * Earlier attendance from the "attendancebean" extra, possibly null; its absent entries decide
     * which students getData pre-marks as absent.
     */
    private AttendanceBeanApi mAttendanceBeanApi;
    private SelectStudentAttendanceAdapter adapter;
    /**
     * Selected day from the "selectday" extra; this screen only passes it on to
     * StudentAttendanceActivity after a successful submit.
     */
    private String mSelectDay;


    @Override
    public void initAfterConfig() {
        // Sets the inherited colorPrimary and colorPrimaryDark fields from the app's colour
        // resources.
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_student_attendance);
        // The extras are read before initView and initData because getData, which runs from
        // initData, needs timetableCourse and mAttendanceBeanApi.
        timetableCourse = getIntent().getParcelableExtra("timetablecourse");
        mSelectDay = getIntent().getStringExtra("selectday");
        mAttendanceBeanApi = getIntent().getParcelableExtra("attendancebean");
        initView();
        initListener();
        initData();
        // Registered after the first load is started; onDestroy unregisters, and onFeedBack
        // receives the posted strings.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        statusLayout = findViewById(R.id.status);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableOverScrollBounce(true);
        // Only pull-to-refresh is used; load-more is turned off and its listener does nothing.
        refreshLayout.setEnableLoadMore(false);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        adapter = new SelectStudentAttendanceAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SelectStudentAttendanceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, StuAttenBean bean) {
                // isSelect true means present. Tapping a present student opens the absence dialog,
                // and tapping an absent one asks whether to clear the absence.
                if (bean.isSelect) {//正常出勤  添加缺勤
                    showAttenceDialog(bean);
                } else {//取消缺勤
                    showCancel(bean);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh indicator is closed at once, and getData finishes it again when the
                // request returns.
                refreshLayout.finishRefresh(true);
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
    }

    /**
     * A student is marked absent only when the dialog calls back through onRetry. The comment and
     * selected type are kept on the bean so postApi can send them, and notifyDataSetChanged
     * redraws the row.
     */
    private void showAttenceDialog(StuAttenBean stuAttenBean) {
        new AttendanceDialog(this, new AttendanceDialog.PermissionConfirm() {
            @Override
            public void onRetry(String comment, String selectedType) {
                stuAttenBean.isSelect = false;
                stuAttenBean.infos = comment;
                stuAttenBean.reasonType = selectedType;//请假类型
                adapter.notifyDataSetChanged();
            }
        }).show();
    }

    /**
     * Submission happens only from this dialog's confirm button; cancelling leaves the marks as
     * they are.
     */
    private void showConfirm() {
        new CommTextConfirmDialog(this,
                new CommTextConfirmDialog.PermissionConfirm() {
                    @Override
                    public void confirm() {
                        confirmData();
                    }

                    @Override
                    public void cancel() {

                    }
                }, "操作确认", "请检查学生考勤数据，务必保证正确填写，符合实际学生出勤情况。",
                "确认提交", "我再想想").show();
    }

    /**
     * Confirming resets the student to present and clears both reason fields, so postApi puts the
     * student in include without stale absence data.
     */
    private void showCancel(StuAttenBean stuAttenBean) {
        new CommTextConfirmDialog(this,
                new CommTextConfirmDialog.PermissionConfirm() {
                    @Override
                    public void confirm() {
                        stuAttenBean.isSelect = true;
                        stuAttenBean.infos = "";
                        stuAttenBean.reasonType = "";//请假类型
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void cancel() {

                    }
                }, "操作确认", "该学生已记录缺勤，是否取消？",
                "确认操作", "取消").show();
    }

    /**
     * Fills the header with the class name when a course exists and with the head count of the
     * loaded list; for example, 32 students show "32人".
     */
    private void update(List<StuAttenBean> list) {
        TextView gradeName = findViewById(R.id.grade_name);
        if (timetableCourse != null)
            gradeName.setText(timetableCourse.details.gradeName);
        gradeName = findViewById(R.id.grade_num);
        gradeName.setText(list.size() + "人");
    }


    private void initData() {
        TextView titleText = findViewById(R.id.title_center);
        titleText.setText("学生考勤");
        getData();//获取全部学生考勤数据
    }

    private void initListener() {
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirm();
            }
        });
    }


    /**
     * An empty or missing list sends nothing, so a class with no loaded students is never
     * submitted.
     */
    private void confirmData() {

        ArrayList<StuAttenBean> result = adapter.getData();
        if (result != null && result.size() > 0) {
            postApi(result);
        }
    }

    /**
     * 获取班级学生出勤考勤
     */
    private void getData() {

        String api = "";
        String schId = "";
        String gradeId = "";
        String delayedGradeId = "";
        String courseShipId = "";
        String courseTimeId = "";
        // Recipe and midday sessions list students by school and grade, and any other type lists
        // them by delayed grade, course ship and course time. Ids the chosen endpoint does not
        // need stay empty strings.
        if (timetableCourse.type.equals(SchTimetableCourse.ST_RECIPE)) {
            api = "edu/stu/list/grade/id/v1";
            schId = timetableCourse.schId;
            gradeId = timetableCourse.details.gradeId;
        } else if (timetableCourse.type.equals(SchTimetableCourse.ST_MIDDAY)) {
            api = "edu/stu/list/grade/id/v1";
            schId = timetableCourse.schId;
            gradeId = timetableCourse.details.gradeId;
        } else {
            api = "edu/stu/list/delays/id/v1";
            delayedGradeId = timetableCourse.details.delayedGradeId;
            courseShipId = timetableCourse.details.courseShipId;
            courseTimeId = timetableCourse.details.courseTimeId;
        }


        UserUseCase.getAttendanceStuLists(api, schId, gradeId, delayedGradeId, courseShipId, courseTimeId)
                .subscribe(new Observer<List<StuAttenBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<StuAttenBean> stuAttenBeans) {
                        if (stuAttenBeans != null) {
                            if (stuAttenBeans.size() > 0) {//非空
                                for (StuAttenBean bean : stuAttenBeans) {
                                    // Every student starts as present. A student whose studentId
                                    // matches a stuId in the earlier absent list is then marked
                                    // absent and takes that entry's infos and reasonType. For
                                    // example, 30 students with 2 earlier absences give 28 present
                                    // and 2 absent rows.
                                    bean.isSelect = true;//初始化全部选中，区别是否缺勤
                                    if (mAttendanceBeanApi != null && mAttendanceBeanApi.absent != null) {
                                        for (StuAbsBean abs : mAttendanceBeanApi.absent) {
                                            if (bean.studentId.equals(abs.stuId)) {//是个未到学生
                                                bean.isSelect = false;
                                                bean.infos = abs.infos;
                                                bean.reasonType = abs.reasonType;
                                                break;
                                            }

                                        }
                                    }
                                }
                                // Only a non-empty list replaces the adapter data and hides the
                                // status view; a null or empty reply shows statusLayout and keeps
                                // the previous rows.
                                adapter.setData(stuAttenBeans);
                                statusLayout.setVisibility(View.GONE);
                                update(stuAttenBeans);//更新界面Ui
                            } else {//数据为空
                                statusLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            statusLayout.setVisibility(View.VISIBLE);
                        }

                        refreshLayout.finishRefresh(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the refresh ends as unsuccessful and the status view is
                        // shown, while the current list stays unchanged.
                        refreshLayout.finishRefresh(false);
                        statusLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void postApi(ArrayList<StuAttenBean> results) {
        String api = "";
        final PostAttendanceBean puchComittBean = new PostAttendanceBean();
        puchComittBean.include = new ArrayList<>();
        puchComittBean.exclude = new ArrayList<>();
        // Each student becomes a StuAbsBean. Absent ones go to exclude with their reason text and
        // type, and present ones go to include with infos set to "SUCCESS". For example, 30
        // students with 2 absent give 28 include and 2 exclude entries.
        if (results != null && results.size() > 0) {
            for (StuAttenBean bean : results) {
                StuAbsBean stuAbsBean = new StuAbsBean();
                stuAbsBean.stuIcon = bean.icon;
                stuAbsBean.stuName = bean.userName;
                stuAbsBean.stuId = bean.studentId;
                if (!bean.isSelect) {//选中缺勤  添加
                    stuAbsBean.infos = bean.infos;
                    stuAbsBean.reasonType = bean.reasonType;
                    puchComittBean.exclude.add(stuAbsBean);
                } else {
                    stuAbsBean.infos = "SUCCESS";
                    puchComittBean.include.add(stuAbsBean);
                }
            }
        }

        // The course type chooses the submit endpoint and which ids are filled. A type other than
        // these three leaves api empty, and the method returns without posting.
        if (timetableCourse.type.equals(SchTimetableCourse.ST_RECIPE)) {
            api = "edu/cck/do/recipe/stu/v1";
            puchComittBean.gradeId = timetableCourse.gradeId;
            puchComittBean.recipesId = timetableCourse.details.id;
        } else if (timetableCourse.type.equals(SchTimetableCourse.ST_MIDDAY)) {
            api = "edu/cck/do/midday/stu/v1";
            puchComittBean.middayId = timetableCourse.details.id;
            puchComittBean.gradeId = timetableCourse.gradeId;
        } else if (timetableCourse.type.equals(SchTimetableCourse.ST_COURSE)) {
            api = "edu/cck/do/course/stu/v1";
            puchComittBean.delayGradeId = timetableCourse.details.delayedGradeId;
            puchComittBean.courseTimeId = timetableCourse.details.courseTimeId;
        }

        if (TextUtils.isEmpty(api))
            return;


        UserUseCase.postStudentAttendance(api, puchComittBean)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                        // On success the "reflesh_kq" string is posted before the summary screen
                        // opens, and this activity's own onFeedBack receives it as well. The
                        // submitted bean is passed on so the summary can show it without another
                        // request.
                        if (aBoolean) {
                            toastInCenter("学生考勤成功");
                            EventBus.getDefault().post("reflesh_kq");
                            //进入详细界面
                            Intent intent = new Intent(SelectStudentAttendanceActivity.this, StudentAttendanceActivity.class);
                            intent.putExtra("timetablecourse", timetableCourse);
                            intent.putExtra("puchcomittbean", puchComittBean);
                            intent.putExtra("selectday", mSelectDay);
                            startActivity(intent);
                            SelectStudentAttendanceActivity.this.finish();
                        } else
                            toastInCenter("学生考勤失败");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A false result and an error give the same failure toast, and the screen
                        // stays open with its marks so the teacher can submit again.
                        toastInCenter("学生考勤失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedBack(String status){
        // Any "reflesh_kq" post closes this screen, including the one this activity sends after
        // its own successful submit; other strings are ignored.
        if ("reflesh_kq".equals(status)) {
            finish();
        }
    }
}
