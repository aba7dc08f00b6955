/*
 * Lists the students from the "studentlists" extra whose isSelect is false in a five-column grid,
 * asks for one absence reason, and posts the whole roster as attendance. On save the reason must
 * be non-empty, then every student goes into include with infos "SUCCESS" if selected, or into
 * exclude carrying the typed reason. The course's type picks the endpoint and the id fields sent,
 * and an unmatched type sends nothing. A true result shows a toast, posts the "reflesh_kq" string
 * on the default EventBus and closes the screen.
 */
package com.pellarix.teacher.student;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.NoArriveStudentAdapter;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.entity.PostAttendanceBean;
import com.pellarix.teacher.entity.course.SchTimetableCourse;
import com.pellarix.teacher.entity.grade.StuAbsBean;
import com.pellarix.teacher.entity.grade.StuAttenBean;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.widget.CommMultilineEditTextInputLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConfirmStudentAttendanceActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private NoArriveStudentAdapter adapter;
    private CommMultilineEditTextInputLayout reason;
    private SchTimetableCourse timetableCourse;
    private String mSelectDay;
    /**
     * Full roster passed in by the caller; it may be null, and each entry's isSelect decides
     * whether it counts as present or absent.
     */
    ArrayList<StuAttenBean> contents;


    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_student_attendance);
        // The extras are read before initView and initData because initData filters contents and
        // postApi reads timetableCourse and contents.
        timetableCourse = getIntent().getParcelableExtra("timetablecourse");
        mSelectDay = getIntent().getStringExtra("selectday");
        contents = getIntent().getParcelableArrayListExtra("studentlists");
        initView();
        initListener();
        initData();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        adapter = new NoArriveStudentAdapter(this);
        // Five students per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        reason = findViewById(R.id.reason);
        reason.setDate("","学生存在缺勤情况，请简单说明。",80, true);
        reason.setInputBg(R.drawable.bg_dcdee0_p30_r2);
    }

    private void initData() {
        ((TextView) findViewById(R.id.title_center)).setText("确认考勤");
        // With a null or empty roster the adapter is never given data, so the grid stays empty.
        if (contents!=null&&contents.size()>0){
            List<StuAttenBean> datasList = new ArrayList<>();
            for (StuAttenBean content : contents) {
                if (content.isSelect == false) {//把没有选择的学生，获取一下，放到考勤里面
                    datasList.add(content);
                }
            }

            // If every student is selected the list is empty and setData is skipped, leaving the
            // grid blank.
            if (datasList.size()>0){
                adapter.setData(datasList);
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
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
    }

    private void upload() {
        // The reason is required on every save, even when all students are selected and no exclude
        // entry will carry it.
        String refsonStr = reason.getValue();
        if (TextUtils.isEmpty(refsonStr)) {
            toastInCenter("请输入学生缺勤原因！");
            return;
        }
        postApi();
    }

    private void postApi(){
        String refsonStr = reason.getValue();
        String posturl = "";
        PostAttendanceBean postAttendanceBean = new PostAttendanceBean();
        postAttendanceBean.include = new ArrayList<>();
        postAttendanceBean.exclude = new ArrayList<>();
        // Example: three students with isSelect true, false, true give two include entries with
        // infos "SUCCESS" and one exclude entry with the typed reason; a null roster sends both
        // lists empty.
        if (contents!=null&&contents.size()>0){
            for (StuAttenBean cont : contents) {
                StuAbsBean stuAbsBean=new StuAbsBean();
                stuAbsBean.stuId = cont.studentId;
                if (cont.isSelect==false){//缺勤
                    stuAbsBean.infos = refsonStr;
                    postAttendanceBean.exclude.add(stuAbsBean);
                }else {//考勤
                    stuAbsBean.infos = "SUCCESS";
                    postAttendanceBean.include.add(stuAbsBean);
                }
            }
        }
        // Recipe and midday types send gradeId plus their own details id, while the course type
        // sends delayGradeId and courseTimeId from details and no gradeId.
        if (timetableCourse.type.equals(SchTimetableCourse.ST_RECIPE)){
            postAttendanceBean.gradeId = timetableCourse.gradeId;
            postAttendanceBean.recipesId = timetableCourse.details.id;
            posturl = "edu/cck/do/recipe/stu/v1";
        }else if (timetableCourse.type.equals(SchTimetableCourse.ST_MIDDAY)){
            postAttendanceBean.middayId = timetableCourse.details.id;
            postAttendanceBean.gradeId = timetableCourse.gradeId;
            posturl = "edu/cck/do/midday/stu/v1";
        }else if (timetableCourse.type.equals(SchTimetableCourse.ST_COURSE)){
            postAttendanceBean.delayGradeId = timetableCourse.details.delayedGradeId;
            postAttendanceBean.courseTimeId = timetableCourse.details.courseTimeId;
            posturl = "edu/cck/do/course/stu/v1";
        }
        // A type matching none of the three constants returns here silently, with no toast and no
        // request.
        if (TextUtils.isEmpty(posturl)) return;
        // The returned Disposable is not kept, so nothing cancels the request if the activity
        // closes first.
        UserUseCase.postStudentAttendance(posturl,postAttendanceBean).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean result) {
                if (result) {
                    toastInCenter("学生考勤成功");
                    // Subscribers listening for this string can reload before this screen closes.
                    EventBus.getDefault().post("reflesh_kq");
                    finish();
                } else {
                    // A false result and an error show the same failure toast and leave the screen
                    // open for another save.
                    toastInCenter("学生考勤失败");
                }
            }


            @Override
            public void onError(Throwable e) {
                toastInCenter("学生考勤失败");
            }

            @Override
            public void onComplete() {

            }
        });

    }

}
