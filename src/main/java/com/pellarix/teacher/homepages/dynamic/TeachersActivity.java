/*
 * Shows the teachers of one class as inflated rows in a LinearLayout, and the school's other
 * teachers in a RecyclerView adapter. onCreate reads the grade and school ids and starts
 * requestTeachersInGrade. Only when that request succeeds does it chain requestTeachersInSchool,
 * which drops anyone already in the class by uid. Tapping a row in either list records the teacher
 * and its list, then opens TeacherGradeInfoChooseActivity. Edits come back as EventBus events that
 * move a teacher between the lists or refresh its permission label, which relies on mGradeTeachers
 * index i matching child view i.
 */
package com.pellarix.teacher.homepages.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.analytics.AnalyticsUtils;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.dynamic.adapter.TeacherAdapter;
import com.pellarix.teacher.homepages.dynamic.beans.EventRemoveTeacherBean;
import com.pellarix.teacher.homepages.dynamic.beans.TeacherListPojo;
import com.pellarix.teacher.homepages.dynamic.view.LoadingView;
import com.pellarix.teacher.homepages.home.InviteTeacherIntoGradeActivity;
import com.pellarix.teacher.homepages.home.beans.HomeSchoolApiBean;
import com.pellarix.teacher.homepages.home.beans.TeacherBean;
import com.pellarix.teacher.net.UserUseCase;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeachersActivity extends BaseActivity {
    /**
     * Intent extra keys; onCreate closes the screen unless both the grade and the school id are
     * supplied as ints.
     */
    public static final String GRADLE_ID = "gradle_id";
    public static final String GRADLE_NAME = "gradle_name";
    public static final String SCHOOLE_ID = "school_id";


    /**
     * Rows are appended and removed in step with mGradeTeachers, so child view i shows
     * mGradeTeachers element i.
     */
    private LinearLayout mLocalTeachers;
    private TeacherAdapter mAdapter;

    private int mGradleId,mSchoolId;
    List<TeacherBean> mGradeTeachers;
    /**
     * isLocal and mCurrentTeacher are set on each tap; updateTeacherInfo reads them to know which
     * list the edited teacher came from.
     */
    private boolean isLocal;
    private TeacherBean mCurrentTeacher;
    LoadingView mLoadingView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_teacher);

        // -1 is the default for a missing extra, so a missing grade or school id takes the finish
        // branch below.
        mGradleId = getIntent().getIntExtra(GRADLE_ID,-1);
        mSchoolId = getIntent().getIntExtra(SCHOOLE_ID,-1);
        // The return keeps the views, the network request and the EventBus registration from being
        // set up after finish.
        if(mGradleId ==-1||mSchoolId ==-1){
            finish();
            return;
        }
        RecyclerView teacherRecombend = (RecyclerView) findViewById(R.id.teachers);
        mAdapter = new TeacherAdapter(this);

        mAdapter.setListener(new TeacherAdapter.OnItemChangedListener() {
            @Override
            public void onItemClick(TeacherBean beanList) {
                // Adapter rows are school teachers not yet in the class, so they open the chooser
                // with isedit false.
                isLocal = false;
                mCurrentTeacher = beanList;
                Intent filterIntent = new Intent(TeachersActivity.this, TeacherGradeInfoChooseActivity.class);
                filterIntent.putExtra("teacherInfo", beanList);
                filterIntent.putExtra("isedit",false);
                filterIntent.putExtra("gradeId", String.valueOf(mGradleId));
                // The count covers class teachers only, since it is computed from mGradeTeachers.
                filterIntent.putExtra("adminCount", getAdminCount());
                startActivityForResult(filterIntent, 102);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        teacherRecombend.setLayoutManager(linearLayoutManager);
        teacherRecombend.setAdapter(mAdapter);

        String gradleNmae = getIntent().getStringExtra(GRADLE_NAME);
        TextView cehter = findViewById(R.id.title_center);
        // With no grade name extra the title is a fixed text; otherwise it is the trimmed grade
        // name plus a fixed suffix.
        cehter.setText(TextUtils.isEmpty(gradleNmae)?"老师列表":gradleNmae.trim()+"的老师");
        findViewById(R.id.invite_teacher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.pushEvent(MineApplication.getInstance(),"nsq_inviteBJteacher","from","BJteacher");
                Intent inviteStudentIntent = new Intent(TeachersActivity.this, InviteTeacherIntoGradeActivity.class);
                // Reads the extra again with default 0; onCreate already returned unless the id
                // was present, so this equals mGradleId.
                inviteStudentIntent.putExtra("gradeId", String.valueOf(getIntent().getIntExtra(GRADLE_ID,0)));
                startActivity(inviteStudentIntent);
            }
        });
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLoadingView = findViewById(R.id.loading_layout);
        requestTeachersInGrade();
        // Paired with unregister in onDestroy, so the two @Subscribe handlers receive events only
        // while this activity exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Counts class teachers whose role is ADMIN or ROOT; for roles ADMIN, TEACHER and ROOT the
     * result is 2.
     */
    private int getAdminCount(){
        int adminCount = 0;
        for (TeacherBean bean : mGradeTeachers) {
            if(isAdmin(bean.relation)){
                adminCount++;
            }
        }
        return adminCount;
    }

    boolean isAdmin(HomeSchoolApiBean.RelationBean relation){
         // A null relation counts as not admin; the role match is exact and case-sensitive.
         return  (relation!=null&&"ADMIN".equals(relation.role))||(relation!=null&&"ROOT".equals(relation.role));
    }

    @Override
    public void initAfterConfig() {

    }

    /**
     * On success this stores the list, builds the rows and chains the school request; on error it
     * shows the message and the school request never runs.
     */
    private void requestTeachersInGrade(){
        mLoadingView.setStart();
        UserUseCase.getTeachersInGrade(mGradleId)
                .subscribe(new Observer<TeacherListPojo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(TeacherListPojo beans) {
                        // The stored list is the same object the rows were built from; later
                        // events add to it and remove from it.
                        mGradeTeachers = beans.teachers;
                        addTeachers(beans.teachers);
                        requestTeachersInSchool();
                    }
                    @Override
                    public void onError(Throwable e) {
                        mLoadingView.setVisibility(View.VISIBLE);
                        mLoadingView.showNoDataText(e.getMessage());
                    }
                        @Override
                        public void onComplete() {

                        }
                    });

    }

    /**
     * Looks up the container and appends one row per teacher in list order, without clearing rows
     * that are already there.
     */
    private void addTeachers(List<TeacherBean> beanList){
       mLocalTeachers = (LinearLayout) findViewById(R.id.teacher_local_layout);
        LayoutInflater from = LayoutInflater.from(this);
        for (TeacherBean teacherBean : beanList) {
                addTeacherInGradle(teacherBean,from);
            }
    }

    /**
     *  添加一个本班老师的条目
     * */
    private void addTeacherInGradle(final TeacherBean teacherBean, LayoutInflater from){
        // Inflated with attachToRoot false, so the listener and text can be bound before addView
        // appends the row at the end.
        View itemView = from.inflate(R.layout.teacher_local_item,mLocalTeachers,false);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Class rows open the chooser with isedit true, unlike the school list.
                isLocal = true;
                mCurrentTeacher = teacherBean;
                Intent filterIntent = new Intent(TeachersActivity.this, TeacherGradeInfoChooseActivity.class);
                filterIntent.putExtra("teacherInfo", teacherBean);
                filterIntent.putExtra("isedit",true);
                filterIntent.putExtra("gradeId", String.valueOf(mGradleId));
                filterIntent.putExtra("adminCount", getAdminCount());
                startActivityForResult(filterIntent, 102);
            }
        });
        ImageView avater = (ImageView) itemView.findViewById(R.id.teacher_local_avater);
        TextView name = (TextView) itemView.findViewById(R.id.teacher_local_name);
        TextView permission = (TextView) itemView.findViewById(R.id.teacher_local_permission);
        name.setText(teacherBean.nickname);
        permission.setText(teacherBean.relation.relationName);
        Glide.with(MineApplication.getInstance())
                .load(teacherBean.avatar)
                .apply(new RequestOptions().circleCrop())
                .into(avater);
        mLocalTeachers.addView(itemView);
    }

    /**
     * Runs on the main thread. A non-null relation is copied onto the tapped teacher object. A
     * class teacher only gets its label refreshed. A school teacher is moved into the class: it is
     * taken out of the adapter, gets a row appended and is added to the end of mGradeTeachers,
     * keeping rows and list indices aligned.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTeacherInfo(TeacherBean teacherBean){
        if(teacherBean.relation!=null){
            mCurrentTeacher.relation = teacherBean.relation;
        }
        if(isLocal){
            updateLocalTeacher(teacherBean);
            Log.v("tracetag","11");
        }else{
            Log.v("tracetag","222");
            mAdapter.removeTeacher(teacherBean);
            addTeacherInGradle(teacherBean,LayoutInflater.from(this));
            mGradeTeachers.add(teacherBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeTeacherInfo(EventRemoveTeacherBean eventRemoveTeacherBean){
        // List.indexOf depends on how TeacherBean defines equals; the same index selects the row,
        // because the rows are kept in step with the list.
        int index = mGradeTeachers.indexOf(eventRemoveTeacherBean.teacher);
        Log.v("tracetag","removeTeacherInfo index = "+index);
        // An index that is not found or has no matching row makes the event do nothing.
        if(index<0||index>=mLocalTeachers.getChildCount()){
            return;
        }
        // The row and the list entry are removed at the same position, and the teacher then goes
        // back into the school adapter.
        mLocalTeachers.removeViewAt(index);
        mGradeTeachers.remove(eventRemoveTeacherBean.teacher);
        mAdapter.addTeacher(eventRemoveTeacherBean.teacher);
    }

    private void updateLocalTeacher(TeacherBean teacher){
        // Uses the same index lookup as removeTeacherInfo; the label changes only when the event
        // carries a relation.
        int index = mGradeTeachers.indexOf(teacher);
        if(index<0||index>=mLocalTeachers.getChildCount()){
            return ;
        }
        View teacherView = mLocalTeachers.getChildAt(index);
        TextView permission = (TextView) teacherView.findViewById(R.id.teacher_local_permission);
        if(teacher.relation!=null){
            permission.setText(teacher.relation.relationName);
        }
    }

    /**
     * Called only from the grade request's onNext, so mGradeTeachers is already set when
     * setSchoolTeacher filters.
     */
    private void requestTeachersInSchool(){
        UserUseCase.getTeachersInSchool(mSchoolId)
                .subscribe(new Observer<TeacherListPojo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(TeacherListPojo beans) {
                        setSchoolTeacher(beans.teachers);
                        // The empty state depends only on the school adapter, so a class with
                        // teachers still shows the no-data view if no other school teachers
                        // remain.
                        if(mAdapter.getItemCount()==0){
                            mLoadingView.setVisibility(View.VISIBLE);
                            mLoadingView.showNoData();
                        }else{
                            mLoadingView.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        mLoadingView.setVisibility(View.VISIBLE);
                        mLoadingView.showNoDataText(e.getMessage());
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void setSchoolTeacher(List<TeacherBean> dataList){
          // When the class has no teachers, the whole school list is shown unfiltered.
          if(mGradeTeachers==null||mGradeTeachers.isEmpty()){
              mAdapter.setData(dataList);
              return;
          }else{
              // 去掉已在本班的老师
              for (TeacherBean gradeTeacher : mGradeTeachers) {
                  for (int i=0;i<dataList.size();i++ ) {
                      if(dataList.get(i).uid.equals(gradeTeacher.uid)){
                          dataList.remove(i);
                          break;
                      }
                  }
              }
              mAdapter.setData(dataList);
          }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the registration made at the end of onCreate.
        EventBus.getDefault().unregister(this);
    }

}
