/*
 * Shows one session's attendance summary: the expected, present and absent counts and the list of
 * absent students. onCreate takes the course, the selected day and, after a submit, the submitted
 * PostAttendanceBean from the intent. refreshlayout shows that bean when present; otherwise
 * getData fetches the stored attendance for the day. mAttendanceBeanApi holds the current
 * absences, either built by updateUi from the submitted bean or taken from the server reply. When
 * the selected day is today, the button reopens SelectStudentAttendanceActivity with that data for
 * editing; on other days it only closes this screen.
 */
package com.pellarix.teacher.student;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.AbsStudentAdapter;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.entity.PostAttendanceBean;
import com.pellarix.teacher.entity.course.SchTimetableCourse;
import com.pellarix.teacher.entity.grade.AttendanceBeanApi;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.utils.date.LessonDate;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudentAttendanceActivity extends BaseActivity {


    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private SchTimetableCourse timetableCourse;
    private String mSelectDay;
    /**
     * Submitted data from the "puchcomittbean" extra; it is null when the screen opens without a
     * submit, which makes refreshlayout fetch from the network.
     */
    private PostAttendanceBean puchComittBean;
    /**
     * Current attendance handed to the edit screen as "attendancebean"; getData sets it from the
     * server, or updateUi builds it once from the submitted bean.
     */
    private AttendanceBeanApi mAttendanceBeanApi;
    private AbsStudentAdapter adapter;
    private TextView btn;
    /**
     * Set in initView from LessonDate.isEquelToday(mSelectDay); it decides whether the button
     * opens the edit screen.
     */
    private boolean isToday;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_attendance);
        timetableCourse = getIntent().getParcelableExtra("timetablecourse");
        mSelectDay = getIntent().getStringExtra("selectday");
        puchComittBean = getIntent().getParcelableExtra("puchcomittbean");
        initView();
        initListener();
        initData();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableLoadMore(false);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        adapter = new AbsStudentAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh ends at once, and refreshlayout then re-renders from the submitted
                // bean or starts a new request.
                refreshLayout.finishRefresh(true);
                refreshlayout();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
        btn = findViewById(R.id.btn);
        // The button text and isToday are fixed here, before initListener attaches the click
        // handler that reads isToday.
        if (LessonDate.isEquelToday(mSelectDay)) {//  今天课程
            btn.setText("修改考勤");
            isToday = true;
        } else {
            btn.setText("返回");
            isToday = false;
        }
    }

    private void refreshlayout() {
        if (puchComittBean != null) {
            // The absent list goes to the adapter, and the absent section is hidden when that list
            // is null or empty.
            adapter.setData(puchComittBean.exclude);
            if (puchComittBean.exclude == null || puchComittBean.exclude.size() == 0) {//缺勤为空
                findViewById(R.id.abs_layout).setVisibility(View.GONE);
            } else {
                findViewById(R.id.abs_layout).setVisibility(View.VISIBLE);
            }
            updateUi();
        } else {
            getData();//没有传入的提交数据时从网络获取
        }
    }


    private void initData() {
        TextView titleText = findViewById(R.id.title_center);
        titleText.setText("学生考勤");
        refreshlayout();
    }

    /**
     * Counts come from the submitted bean: expected is include plus exclude, present is include,
     * absent is exclude. For example, 28 include and 2 exclude show 30, 28 and 2. The absences are
     * copied into a new mAttendanceBeanApi only when none exists yet, so the edit screen can
     * re-mark those students.
     */
    private void updateUi() {
        if (puchComittBean == null)
            return;
        int yd = 0;
        int sd = 0;
        int wd = 0;
        if (puchComittBean.include != null) {
            yd = puchComittBean.include.size();
            sd = puchComittBean.include.size();
        }
        if (puchComittBean.exclude != null) {
            yd += puchComittBean.exclude.size();
            wd = puchComittBean.exclude.size();
        }
        ((TextView) findViewById(R.id.ydrs_value)).setText("" + yd);
        ((TextView) findViewById(R.id.sdrs_value)).setText("" + sd);
        ((TextView) findViewById(R.id.wdrs_value)).setText("" + wd);

        if (mAttendanceBeanApi == null) {
            mAttendanceBeanApi = new AttendanceBeanApi();
            mAttendanceBeanApi.totals = yd;
            mAttendanceBeanApi.absent=  new ArrayList<>();
            if (puchComittBean.exclude != null)
                mAttendanceBeanApi.absent.addAll(puchComittBean.exclude);
        }
    }
    /**
     * Counts come from a server reply: expected is totals, absent is the absent list size, and
     * present is their difference. For example, totals 30 with 3 absent show 30, 27 and 3; a null
     * bean shows zeros.
     */
    private void updateUi(AttendanceBeanApi bean) {
        int yd = 0;
        int sd = 0;
        int wd = 0;
        if (bean != null) {
            yd = bean.totals;
            wd = bean.absent != null ? bean.absent.size() : 0;
            sd = yd - wd;
        }
        ((TextView) findViewById(R.id.ydrs_value)).setText("" + yd);
        ((TextView) findViewById(R.id.sdrs_value)).setText("" + sd);
        ((TextView) findViewById(R.id.wdrs_value)).setText("" + wd);
    }

    private void initListener() {
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the day is today, the edit screen opens with the current absences. Either
                // way this screen closes, and the next successful submit opens a new summary
                // screen.
                if (isToday) {//进入第一个 结束前一个
                    Intent intent = new Intent(StudentAttendanceActivity.this, SelectStudentAttendanceActivity.class);
                    intent.putExtra("timetablecourse", timetableCourse);
                    intent.putExtra("attendancebean", mAttendanceBeanApi);
                    intent.putExtra("selectday", mSelectDay);
                    startActivity(intent);
                }
                finish();
            }
        });
    }




    private void getData() {
        String api = "";
        String gradeId = "";
        String middayId = "";
        String recipeId = "";
        String delayedGradeId = "";
        // The course type picks the statistics endpoint and its ids. Any other type leaves api
        // empty, and the method returns before any request.
        if (timetableCourse.type.equals(SchTimetableCourse.ST_RECIPE)) {
            api = "edu/cck/sta/recipe/v1";
            gradeId = timetableCourse.details.gradeId;
            recipeId = timetableCourse.details.id;
        } else if (timetableCourse.type.equals(SchTimetableCourse.ST_MIDDAY)) {
            api = "edu/cck/sta/midday/v1";
            gradeId = timetableCourse.details.gradeId;
            middayId = timetableCourse.details.id;
        } else if (timetableCourse.type.equals(SchTimetableCourse.ST_COURSE)) {
            api = "edu/cck/sta/course/v1";
            delayedGradeId = timetableCourse.details.delayedGradeId;
        }

        // The selected day is converted with LessonDate.getDayRemoveSplit before it is sent as the
        // course day.
        String courseDay = LessonDate.getDayRemoveSplit(mSelectDay);
        if (TextUtils.isEmpty(api))
            return;

        UserUseCase.gainAttendanceList(api, courseDay, delayedGradeId, gradeId, middayId, recipeId).subscribe(new Observer<AttendanceBeanApi>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(AttendanceBeanApi bean) {
                if (bean != null) {
                    // Storing the reply makes the edit button pass the server's absences to the
                    // edit screen.
                    mAttendanceBeanApi = bean;
                    adapter.setData(bean.absent);
                    if (bean.absent == null || bean.absent.size() == 0) {//缺勤为空
                        findViewById(R.id.abs_layout).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.abs_layout).setVisibility(View.VISIBLE);
                    }
                    updateUi(bean);
                } else {
                    // A null reply here, or an error below, hides the absent section but leaves
                    // the counts as they were.
                    findViewById(R.id.abs_layout).setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                findViewById(R.id.abs_layout).setVisibility(View.GONE);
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
        "reflesh_kq".equals(status);
    }
}
