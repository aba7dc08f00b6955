/*
 * Lists the students of one grade and opens the invite flow. onCreate sets the title from the
 * "gradle_name" extra and reads the grade id from "gradle_id", which is -1 when absent. It gives
 * the id to the StudentAdapter and loads the students through requestStudents, which a LoadingView
 * retry can run again. The activity registers on EventBus after that first request and unregisters
 * in onDestroy. In between, removeStudent drops from the adapter any StudentBean that
 * StudentInfoActivity posts after a removal.
 */
package com.pellarix.teacher.homepages.dynamic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.analytics.AnalyticsUtils;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.dynamic.adapter.StudentAdapter;
import com.pellarix.teacher.homepages.dynamic.beans.StudentBean;
import com.pellarix.teacher.homepages.dynamic.beans.StudentsListPojo;
import com.pellarix.teacher.homepages.dynamic.view.LoadingView;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.util.RouteUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudentsActivity extends BaseActivity {
    /**
     * Intent extra keys for the grade name and id; the id key is the same string GradeHomeActivity
     * uses as its fragment argument key.
     */
    public static final String GRADLE_NAME = "gradle_name";
    public static final String GRADLE_ID = "gradle_id";

    List<StudentBean> mData;
    StudentAdapter mAdapter;

    LoadingView mLoadingView;
    int mGradeId;

    @Override
    public void initAfterConfig() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_student);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.students);
        mAdapter = new StudentAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);
        String grade_name = getIntent().getStringExtra(GRADLE_NAME);
        ((TextView) findViewById(R.id.title_center)).setText(TextUtils.isEmpty(grade_name) ? "同学列表" : grade_name.trim() + "的同学");
        // The -1 default is not checked; it is passed as is to the adapter, the invite route and
        // the request.
        mGradeId = getIntent().getIntExtra(GRADLE_ID, -1);
        mAdapter.setGradeId(mGradeId);
        findViewById(R.id.invite_students).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.pushEvent(MineApplication.getInstance(),"nsq_Addchild_click","from","TXteacher");
                // The grade id goes into the route as the gradeId query value, for example id 12
                // yields gradeId=12.
                RouteUtils.startActivity(v.getContext(), "pellarix://teacher/invitestudent/grade?gradeId=" + mGradeId);
            }
        });
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLoadingView = findViewById(R.id.loading_layout);
        mLoadingView.setOnLoadingListener(new LoadingView.OnLoadingListener() {
            @Override
            public void onFailure() {
                requestStudents();
            }
        });
        requestStudents();
        // Registered after the first request is issued; removeStudent events arrive only while
        // registered, which lasts until onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Shows the loading state and fetches the grade's students; the retry listener calls this
     * again after a failure.
     */
    private void requestStudents() {
        mLoadingView.setStart();
        UserUseCase.getStudents(mGradeId)
                .subscribe(new Observer<StudentsListPojo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(StudentsListPojo studentsListPojo) {
                        mData = studentsListPojo.babys;
                        // The empty check uses the adapter's count after addData, so it reflects
                        // everything the adapter holds, not only this response.
                        mAdapter.addData(mData);
                        if (mAdapter.getItemCount() == 0) {
                            mLoadingView.setVisibility(View.VISIBLE);
                            mLoadingView.showNoData();
                        } else {
                            mLoadingView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the loading view stays visible and shows the error's message
                        // instead of the list.
                        mLoadingView.setVisibility(View.VISIBLE);
                        mLoadingView.showNoDataText(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Delivered on the main thread, where the adapter's views may be changed; removeData decides
     * which entry matches the posted bean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeStudent(StudentBean student) {
        if (mAdapter != null) {
            mAdapter.removeData(student);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus stops calling this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
