/*
 * Shows one grade's page. onCreate needs a gradeId extra; without it the screen shows a toast and
 * closes. With it, the screen hosts a DynamicClassFragment that gets the id, parsed to an int,
 * under the "gradle_id" key. A menu button starts hidden, and checkUser fetches the current user's
 * relation to the grade, records whether the role is ADMIN or ROOT, and only then shows the menu
 * and wires it to a GradeMenuView. The menu calls back through GradeListener to delete the grade
 * or leave it, and each success posts a home-list refresh message, logs an analytics event and
 * closes the screen.
 */
package com.pellarix.teacher.homepages.dynamic;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.pellarix.analytics.AnalyticsUtils;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.dynamic.view.GradeMenuView;
import com.pellarix.teacher.homepages.home.beans.HomeSchoolApiBean;
import com.pellarix.teacher.homepages.home.beans.MessageBean;
import com.pellarix.teacher.homepages.home.beans.SchoolRelationApiBean;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.wxapi.LoginAPI;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * 班级界面
 */
public class GradeHomeActivity extends BaseActivity {

    AppCompatImageView iv_fanhui;
    DynamicClassFragment dynamicClassFragment;
    /**
     * Grade id as received in the intent; it is sent as a string to the grade requests and parsed
     * to an int only for the fragment.
     */
    String gradeId;
    View mMenu;
    /**
     * Set from the relation lookup in checkUser and passed to the menu; it stays false until that
     * result arrives.
     */
    private boolean isAdmin;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary2);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimary2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a gradeId there is nothing to load, so the screen finishes before inflating its
        // layout; the return keeps the rest of onCreate from touching views that were never set.
        if (getIntent().hasExtra("gradeId")) {
            gradeId = getIntent().getStringExtra("gradeId");
        } else {
            Toast.makeText(this, "获取不到ID", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_home_grade);
        iv_fanhui = (AppCompatImageView) findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        dynamicClassFragment = new DynamicClassFragment();
        Bundle bundle = new Bundle();
        // gradeId must be a decimal integer string here, because Integer.parseInt throws
        // NumberFormatException otherwise; for example "42" becomes 42.
        bundle.putInt("gradle_id", Integer.parseInt(gradeId));
        dynamicClassFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the transaction go through even after state was saved, at
        // the cost of that change possibly not being restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_containt, dynamicClassFragment).commitAllowingStateLoss();
        mMenu = findViewById(R.id.menu);
        // Stays hidden until checkUser gets a relation and setListener reveals it.
        mMenu.setVisibility(View.GONE);
    }

    /**
     * Looks up the logged-in user's relation to this grade by uid. A result is the only path that
     * shows the menu; errors are ignored, so the menu then stays hidden.
     */
    public void checkUser() {
        UserUseCase.getGradeRelation(gradeId, LoginAPI.get().getUserInfo().profile.uid)
                .subscribe(new Observer<SchoolRelationApiBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(SchoolRelationApiBean schoolRelationApiBean) {
                        isAdmin = isAdmin(schoolRelationApiBean.relation);
                        setListener();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    private void setListener() {
        mMenu.setVisibility(View.VISIBLE);
        // A new GradeMenuView is built on each click, so it gets the isAdmin value current at that
        // moment, and it is anchored to mMenu.
        mMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GradeMenuView mGradeMenuView = new GradeMenuView(GradeHomeActivity.this, new GradeListener() {
                    @Override
                    public void unhireGrad() {
                        onHireGrade();
                    }

                    @Override
                    public void leaveGrade() {
                        onLeaveGrade();
                    }
                }, isAdmin);
                mGradeMenuView.show(mMenu);
            }
        });
    }

    private void onHireGrade() {
        // Deletes the grade on the server. The toast uses the application context because this
        // activity finishes right after. An error does nothing and leaves the screen open.
        UserUseCase.deleteGrade(gradeId).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                Toast.makeText(MineApplication.getInstance(),"解散班级成功",Toast.LENGTH_SHORT).show();
                // Asks subscribers of the home list to refresh, since this grade should no longer
                // appear there.
                EventBus.getDefault().post(new MessageBean(MessageBean.KEY_REFRESH_HOME_LIST));
                AnalyticsUtils.pushEvent(MineApplication.getInstance(),"nsq_deleteclass_click");
                finish();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void onLeaveGrade() {
        // Uses the same success sequence as onHireGrade, but it resigns the user from the grade
        // and logs the exit event instead.
        UserUseCase.resignGrade(gradeId).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                Toast.makeText(MineApplication.getInstance(), "退出班级成功", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new MessageBean(MessageBean.KEY_REFRESH_HOME_LIST));
                AnalyticsUtils.pushEvent(MineApplication.getInstance(),"nsq_exitclass_click");
                finish();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * && binds tighter than ||, so this reads as (non-null and ADMIN) or (non-null and ROOT). A
     * null relation, a null role or any other role gives false.
     */
    boolean isAdmin(HomeSchoolApiBean.RelationBean relation) {
        return relation != null && "ADMIN".equals(relation.role)
                || relation != null && "ROOT".equals(relation.role);
    }

    /**
     * Callbacks handed to GradeMenuView: unhireGrad leads to deleting the grade, and leaveGrade
     * leads to leaving it.
     */
    public interface GradeListener {
        void unhireGrad();

        void leaveGrade();
    }

}
