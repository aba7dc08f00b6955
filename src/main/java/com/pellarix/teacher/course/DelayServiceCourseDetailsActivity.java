/*
 * Shows one timetable entry. onCreate reads the "timetablecourse" parcelable and the "selectday"
 * string from the intent, fills a list with course info fetched through UserUseCase, and builds
 * four action tiles: student attendance, teacher check-in, evaluation and feedback. Each tile
 * passes both values on to its next screen and picks that screen from flags in
 * timetableCourse.details, and for attendance and check-in also from whether the selected day is
 * today. Labels and the title change for the ST_RECIPE and ST_MIDDAY types. The activity is
 * registered on the EventBus from onCreate until onDestroy, and it finishes when a "reflesh_kq" or
 * "reflesh_fk" string is posted.
 */
package com.pellarix.teacher.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.DelayServiceInfoAdapter;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.classroom.ClassroomAssessmentActivity;
import com.pellarix.teacher.entity.course.DelayCourseInfo;
import com.pellarix.teacher.entity.course.SchTimetableCourse;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.puch.TodayPuchActivity;
import com.pellarix.teacher.student.SelectStudentAttendanceActivity;
import com.pellarix.teacher.student.StudentAttendanceActivity;
import com.pellarix.teacher.utils.date.LessonDate;
import com.pellarix.teacher.yelp.SeeTimetableFeedbackActivity;
import com.pellarix.teacher.yelp.TimetableFeedbackActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DelayServiceCourseDetailsActivity extends BaseActivity {
  private RecyclerView recyclerView;
  private DelayServiceInfoAdapter adapter;
  private SchTimetableCourse timetableCourse;
  private String mSelectDay;

  @Override
  public void initAfterConfig() {
    colorPrimary = getResources().getColor(R.color.colorPrimary);
    colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setOpenWhiteStatusBar(true);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_delayservice_course_details);
    // The extras must be read before initView, since getData and initCourseItems both read
    // timetableCourse during it.
    timetableCourse = getIntent().getParcelableExtra("timetablecourse");
    mSelectDay = getIntent().getStringExtra("selectday");
    initView();
    initListener();
    initData();
    // Registration has to be matched by the unregister in onDestroy; otherwise the bus keeps a
    // reference to this finished activity.
    EventBus.getDefault().register(this);
  }

  private void initView() {
    initRecyclerView();
    initCourseItems();
  }

  private void initRecyclerView() {
    recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
    recyclerView.requestFocus();
    adapter = new DelayServiceInfoAdapter(this);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener((position, data) -> {

    });
    // The fetch starts only after the adapter is attached, so onNext always has an adapter to hand
    // the list to.
    getData();
  }

  private void getData() {
    if (timetableCourse != null && timetableCourse.details != null) {
      // The request is keyed by the course's courseShipId and gradeId. When timetableCourse or its
      // details is null no request is made and the list stays empty, and a null bean in onNext
      // leaves the adapter as it was.
      UserUseCase.getDelayCourseInfo(timetableCourse.details.courseShipId, timetableCourse.details.gradeId).subscribe(new Observer<DelayCourseInfo>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(DelayCourseInfo bean) {
          if (bean != null) {
            adapter.setData(bean.list);
          }
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
      });
    }
  }

  private void initCourseItems() {
    View course_xskq = findViewById(R.id.course_xskq);
    ((ImageView) course_xskq.findViewById(R.id.icon)).setBackgroundResource(R.mipmap.ic_course_xskq);
    ((TextView) course_xskq.findViewById(R.id.name)).setText("学生考勤");

    // The local named course_xsdk holds the course_lsdk tile, the teacher check-in tile whose
    // click runs puch.
    View course_xsdk = findViewById(R.id.course_lsdk);
    ((ImageView) course_xsdk.findViewById(R.id.icon)).setBackgroundResource(R.mipmap.ic_course_xsdk);
    ((TextView) course_xsdk.findViewById(R.id.name)).setText("老师打卡");

    View course_cmt = findViewById(R.id.course_ktpj);
    ((ImageView) course_cmt.findViewById(R.id.icon)).setBackgroundResource(R.mipmap.ic_course_ktpj);
    TextView cmtName = (TextView) course_cmt.findViewById(R.id.name);
    cmtName.setText("课堂评价");
    // equals is called on timetableCourse.type, so type must be non-null whenever timetableCourse
    // is present. ST_RECIPE gives "午餐评价", ST_MIDDAY gives "午间评价", and any other type keeps "课堂评价";
    // the feedback label below follows the same mapping.
    if (timetableCourse != null) {
      if (timetableCourse.type.equals(SchTimetableCourse.ST_RECIPE)) {
        cmtName.setText("午餐评价");
      } else if (timetableCourse.type.equals(SchTimetableCourse.ST_MIDDAY)) {
        cmtName.setText("午间评价");
      }
    }

    View course_ktfk = findViewById(R.id.course_ktfk);
    ((ImageView) course_ktfk.findViewById(R.id.icon)).setBackgroundResource(R.mipmap.ic_course_ktfk);
    TextView feedbackName = (TextView) course_ktfk.findViewById(R.id.name);
    feedbackName.setText("课堂反馈");

    if (timetableCourse != null) {
      if (timetableCourse.type.equals(SchTimetableCourse.ST_RECIPE)) {
        feedbackName.setText("午餐反馈");
      } else if (timetableCourse.type.equals(SchTimetableCourse.ST_MIDDAY)) {
        feedbackName.setText("午间反馈");
      }
    }

    course_xskq.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        attendance();
      }
    });

    course_cmt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        cmt();
      }
    });

    course_xsdk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        puch();
      }
    });

    course_ktfk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        feedback();
      }
    });
  }

  /**
   * These click handlers read timetableCourse.details without a null check, so they rely on the
   * extras being present. If attendance already exists, the attendance screen opens for any day.
   * Otherwise taking attendance is offered only when mSelectDay is today; for example, a past day
   * shows the centered toast instead.
   */
  private void attendance() {
    if (timetableCourse.details.hasAttends) {
      Intent intent = new Intent(this, StudentAttendanceActivity.class);
      intent.putExtra("timetablecourse", timetableCourse);
      intent.putExtra("selectday", mSelectDay);
      startActivity(intent);
    } else {
      if (LessonDate.isEquelToday(mSelectDay)) {
        Intent intent = new Intent(this, SelectStudentAttendanceActivity.class);
        intent.putExtra("timetablecourse", timetableCourse);
        intent.putExtra("selectday", mSelectDay);
        startActivity(intent);
      } else {
        toastInCenter("不在当天时间，不能考勤！");
      }
    }
  }

  private void cmt() {
    Intent intent = new Intent(this, ClassroomAssessmentActivity.class);
    intent.putExtra("timetablecourse", timetableCourse);
    intent.putExtra("selectday", mSelectDay);
    startActivity(intent);
  }

  /**
   * The hasDynamic flag chooses between TimetableFeedbackActivity when it is false and
   * SeeTimetableFeedbackActivity when it is true; both receive the same two extras.
   */
  private void feedback() {
    if (!timetableCourse.details.hasDynamic) {
      Intent intent = new Intent(this, TimetableFeedbackActivity.class);
      intent.putExtra("timetablecourse", timetableCourse);
      intent.putExtra("selectday", mSelectDay);
      startActivity(intent);
    } else {
      Intent intent = new Intent(this, SeeTimetableFeedbackActivity.class);
      intent.putExtra("timetablecourse", timetableCourse);
      intent.putExtra("selectday", mSelectDay);
      startActivity(intent);
    }
  }

  /**
   * Both branches open TodayPuchActivity and differ only in "ispuch". It is false whenever
   * hasChecker is set, whatever the day, and true only when hasChecker is unset and the selected
   * day is today; any other day shows a toast instead.
   */
  private void puch() {
    if (timetableCourse.details.hasChecker) {
      Intent intent = new Intent(this, TodayPuchActivity.class);
      intent.putExtra("timetablecourse", timetableCourse);
      intent.putExtra("selectday", mSelectDay);
      intent.putExtra("ispuch", false);
      startActivity(intent);
    } else {
      if (LessonDate.isEquelToday(mSelectDay)) {
        Intent intent = new Intent(this, TodayPuchActivity.class);
        intent.putExtra("timetablecourse", timetableCourse);
        intent.putExtra("selectday", mSelectDay);
        intent.putExtra("ispuch", true);
        startActivity(intent);
      } else {
        toastInCenter("不在当天时间，不能打卡！");
      }
    }
  }

  /**
   * The title uses the same type mapping as the tile labels: ST_RECIPE gives "午餐详情", ST_MIDDAY
   * gives "午间辅导详情", and anything else keeps "延时服务详情".
   */
  private void initData() {
    TextView title_center = (TextView) findViewById(R.id.title_center);
    title_center.setText("延时服务详情");
    if (timetableCourse != null) {
      if (timetableCourse.type.equals(SchTimetableCourse.ST_RECIPE)) {
        title_center.setText("午餐详情");
      } else if (timetableCourse.type.equals(SchTimetableCourse.ST_MIDDAY)) {
        title_center.setText("午间辅导详情");
      }
    }
  }

  private void initListener() {
    findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Delivered on the main thread, so finish runs on the UI thread. Every String posted on the
   * default bus reaches this method, but only the two listed values close the screen and all
   * others are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onFeedBack(String d) {
    if ("reflesh_kq".equals(d) || "reflesh_fk".equals(d)) {
      finish();
    }
  }
}
