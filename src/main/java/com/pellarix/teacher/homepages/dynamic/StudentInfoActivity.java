/*
 * Shows one student's profile within a grade, with the relatives linked to that student. onCreate
 * needs a "student_info" parcelable and a "grade_id" int, fills the header from the StudentBean,
 * and then starts two separate requests. requestRelatives fills the relatives list and drives a
 * LoadingView whose retry callback runs the request again. queryRelation checks whether the
 * current user is ADMIN or ROOT in the grade and shows or hides the remove button. A removal
 * counts only on a true result: the StudentBean itself is then posted on EventBus so the student
 * list can drop it, and the screen closes.
 */
package com.pellarix.teacher.homepages.dynamic;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.dynamic.beans.StudentBean;
import com.pellarix.teacher.homepages.dynamic.beans.StudentInfoPOJO;
import com.pellarix.teacher.homepages.dynamic.view.LoadingView;
import com.pellarix.teacher.homepages.home.beans.HomeSchoolApiBean;
import com.pellarix.teacher.homepages.home.beans.SchoolRelationApiBean;
import com.pellarix.teacher.homepages.message.adapter.MessageRelationAdapter;
import com.pellarix.teacher.homepages.message.utils.StringUtils;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.wxapi.LoginAPI;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class StudentInfoActivity extends BaseActivity {

    private MessageRelationAdapter mAdapter;
    /**
     * Read from the intent and used without a null check for the header, the relatives request and
     * removal, so the "student_info" extra must be present.
     */
    private StudentBean mStudent;
    /**
     * -1 marks a missing "grade_id" extra, and onCreate closes the screen in that case.
     */
    private int mGradeId;

    LoadingView mLoadingView;
    private View mRemoveFamily;

    @Override
    public void initAfterConfig() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_info_activity);
        mStudent = getIntent().getParcelableExtra("student_info");
        mGradeId = getIntent().getIntExtra("grade_id", -1);
        // Only the grade id is checked; the return stops onCreate before any view is bound.
        if (mGradeId == -1) {
            Toast.makeText(this, "缺少班级ID", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.relations);

        mAdapter = new MessageRelationAdapter(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);
        ((TextView) findViewById(R.id.title_center)).setText("学员主页");
        ImageView stu_avater = (ImageView) findViewById(R.id.stu_avater);
        TextView stu_name = (TextView) findViewById(R.id.stu_name);
        TextView stu_age = (TextView) findViewById(R.id.stu_age);
        TextView add_school_time = (TextView) findViewById(R.id.add_school_time);

        // Loads the avatar cropped to a circle, with the placeholder shown until it loads; the
        // application context ties the request to the app rather than to this activity's
        // lifecycle.
        Glide.with(getApplicationContext())
                .load(mStudent.avatar) // 图片地址
                .placeholder(R.mipmap.icon_placeholder)
                .apply(new RequestOptions().circleCrop())
                .into(stu_avater);
        stu_name.setText(mStudent.nickname);
        // Age is shown as the number followed by the years suffix, for example 5 becomes "5岁".
        stu_age.setText(String.valueOf(mStudent.age) + "岁");
        add_school_time.setText(StringUtils.getFormatStr(mStudent.ctime));

        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLoadingView = findViewById(R.id.loading_layout);
        // The loading view's failure callback runs the relatives request again, so the list can be
        // reloaded after an error.
        mLoadingView.setOnLoadingListener(new LoadingView.OnLoadingListener() {
            @Override
            public void onFailure() {
                requestRelatives();
            }
        });
        requestRelatives();

        mRemoveFamily = findViewById(R.id.tv_admin_remove);
        mRemoveFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFamily();
            }
        });
        // Separate from the relatives request: only this result decides whether the remove button
        // is shown.
        queryRelation();
    }

    private void queryRelation() {
        UserUseCase.getGradeRelation(String.valueOf(mGradeId), LoginAPI.get().getUserInfo().profile.uid)
                .subscribe(new Observer<SchoolRelationApiBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(SchoolRelationApiBean schoolRelationApiBean) {
                        // Shown for ADMIN or ROOT and hidden otherwise; onError hides it too, so a
                        // failed lookup leaves the action hidden.
                        if (isAdmin(schoolRelationApiBean.relation)) {
                            mRemoveFamily.setVisibility(View.VISIBLE);
                        } else {
                            mRemoveFamily.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRemoveFamily.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Same rule as in GradeHomeActivity: a non-null relation whose role is ADMIN or ROOT. A null
     * relation or any other role gives false.
     */
    boolean isAdmin(HomeSchoolApiBean.RelationBean relation) {
        return relation != null && "ADMIN".equals(relation.role)
                || relation != null && "ROOT".equals(relation.role);
    }

    /**
     * Sends the grade id, the student's uid and the resid as strings; the returned flag decides
     * between closing the screen and staying.
     */
    private void removeFamily() {
        UserUseCase.removeFamilyInGrade(String.valueOf(mGradeId), String.valueOf(mStudent.uid),
                String.valueOf(mStudent.resid))
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            // Posting the StudentBean itself reaches
                            // StudentsActivity.removeStudent, which drops it from that list's
                            // adapter before this screen finishes.
                            EventBus.getDefault().post(mStudent);
                            Toast.makeText(StudentInfoActivity.this, "移除班级", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // A false result keeps the screen open, so the removal can be tried
                            // again.
                            Toast.makeText(StudentInfoActivity.this, "移出失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(StudentInfoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows the loading state, then fetches this student's relatives by resid within the grade.
     */
    private void requestRelatives() {
        mLoadingView.setStart();
        UserUseCase.getStudentInfo(mGradeId, mStudent.resid)
                .subscribe(new Observer<StudentInfoPOJO>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(StudentInfoPOJO studentInfoPOJO) {
                        mAdapter.setData(studentInfoPOJO.relatives);
                        // The empty state is judged from the adapter's count after setData; for
                        // example, zero relatives shows the no-data view instead of hiding the
                        // loader.
                        if (mAdapter.getItemCount() == 0) {
                            mLoadingView.setVisibility(View.VISIBLE);
                            mLoadingView.showNoData();
                        } else {
                            mLoadingView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the loading view stays visible and shows the error's message in
                        // place of the list.
                        mLoadingView.setVisibility(View.VISIBLE);
                        mLoadingView.showNoDataText(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
