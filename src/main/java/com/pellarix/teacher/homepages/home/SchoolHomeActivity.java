/*
 * Shows the home screen of one school, whose id comes from the "schoolId" intent extra. The school
 * is loaded with UserUseCase.getSchool, refresh() renders its counts, name, address and logo, and
 * checkUser then asks for the current user's relation to decide whether iv_zengjia is shown. The
 * schoolBean field stays null until the first successful load, and while it is null the click
 * handling, renaming and pull-to-refresh either stop or fall back to a full reload. A rename goes
 * through an overlay edit box into postModifyName, a new logo comes back from LogoPickActivity
 * through onActivityResult, and EventBus messages trigger a pull-to-refresh that waits until the
 * activity is resumed.
 */
package com.pellarix.teacher.homepages.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.analytics.AnalyticsUtils;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.home.beans.HomeSchoolApiBean;
import com.pellarix.teacher.homepages.home.beans.MessageBean;
import com.pellarix.teacher.homepages.home.beans.SchoolAPiBean;
import com.pellarix.teacher.homepages.home.beans.SchoolRelationApiBean;
import com.pellarix.teacher.homepages.home.views.StatusLayout;
import com.pellarix.teacher.homepages.views.LoadingLayout;
import com.pellarix.teacher.homepages.views.OfficeHomeMenuLayout;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.util.NetworkUtil;
import com.pellarix.teacher.util.RouteUtils;
import com.pellarix.teacher.wxapi.LoginAPI;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is also the click listener for the rows and icons registered with
 * setOnClickListener(this), and onClick routes those clicks by view id.
 */
public class SchoolHomeActivity extends BaseActivity implements View.OnClickListener {

    SmartRefreshLayout refreshLayout;
    AppCompatImageView iv_icon,iv_zengjia,iv_xiangji;
    AppCompatImageView iv_bg;
    AppCompatImageView iv_fanhui;
    AppCompatTextView tv_school_name;
    AppCompatTextView tv_school_address;
    RelativeLayout rl_office_home_teacher,rl_office_home_banji,rl_office_home_yaoqing,rl_office_home_create_banji;
    AppCompatTextView tv_office_home_teacher_subtitle,tv_office_home_banji_subtitle;
    View tv_office_home_yaoqing_point;
    View tv_office_home_create_banji_point;

    LinearLayout ll_add_office_layout;
    AppCompatTextView tv_add_office_check;
    AppCompatEditText edt_add_office;
    /**
     * This id is read once in onCreate and reused for every request: the full load, the silent
     * refresh, renaming, the logo upload and the relation check.
     */
    String schoolId;

    /**
     * Holds the last school returned by a load. It stays null until a response carries a non-null
     * school, and each later successful load or refresh replaces it.
     */
    HomeSchoolApiBean.SchoolBean schoolBean = null;
    /**
     * Set only by checkUser, and only when the role is ADMIN or ROOT. Nothing here clears it, so
     * once it is cached, a checkUser call with a runnable runs that runnable without sending a
     * request.
     */
    public HomeSchoolApiBean.RelationBean relation;

    LoadingLayout m_loadingLayout;
    StatusLayout m_statusLayout;

    /**
     * Both inherited colour fields get the same resource, so the status bar and the primary colour
     * match on this screen.
     */
    @Override
    public void initAfterConfig() {
        //全局设置状态栏颜色
        colorPrimary = getResources().getColor(R.color.colorPrimary2);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimary2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_home);

        // Without the extra there is no id to load. The activity shows a toast and closes before
        // any view setup or EventBus registration.
        if (!getIntent().hasExtra("schoolId")) {
            Toast.makeText(this, "获取ID失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        tv_office_home_yaoqing_point = findViewById(R.id.tv_office_home_yaoqing_point);
        tv_office_home_create_banji_point = findViewById(R.id.tv_office_home_create_banji_point);

        ll_add_office_layout = (LinearLayout) findViewById(R.id.ll_add_office_layout);
        tv_add_office_check = (AppCompatTextView) findViewById(R.id.tv_add_office_check);
        edt_add_office = (AppCompatEditText) findViewById(R.id.edt_add_office);
        // Enter only hides the keyboard and consumes the key event. The new name is submitted only
        // from tv_add_office_check.
        edt_add_office.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //键盘事件
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    hideSoftInput(edt_add_office);
                    return true;
                }
                return false;
            }
        });

        // The keyboard is hidden, the name is sent and the overlay is closed, whatever the request
        // returns. postModifyName reports success or failure by toast.
        tv_add_office_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput(edt_add_office);
                postModifyName(edt_add_office.getText().toString());
                ll_add_office_layout.setVisibility(View.GONE);
            }
        });

        // 遮罩层拦截触摸事件
        ll_add_office_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;

            }
        });

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableLoadMore(false);
        // A pull-to-refresh goes through refreshData, which reloads without the full-screen
        // loading layout.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }
        });

        iv_xiangji = (AppCompatImageView) findViewById(R.id.iv_xiangji);
        iv_zengjia = (AppCompatImageView) findViewById(R.id.iv_zengjia);

        rl_office_home_teacher = (RelativeLayout) findViewById(R.id.rl_office_home_teacher);
        rl_office_home_teacher.setOnClickListener(this);
        rl_office_home_banji = (RelativeLayout) findViewById(R.id.rl_office_home_banji);
        rl_office_home_banji.setOnClickListener(this);

        tv_office_home_teacher_subtitle = (AppCompatTextView) findViewById(R.id.tv_office_home_teacher_subtitle);
        tv_office_home_banji_subtitle = (AppCompatTextView) findViewById(R.id.tv_office_home_banji_subtitle);

        rl_office_home_yaoqing = (RelativeLayout) findViewById(R.id.rl_office_home_yaoqing);
        rl_office_home_yaoqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An analytics event is logged first, then the invite route opens with the
                // school's resid as the schoolId query parameter.
                AnalyticsUtils.pushEventMap(MineApplication.getInstance(), "nsq_inviteJGteacher", "from", "JGhome");
                RouteUtils.startActivity(v.getContext(), "pellarix://teacher/invite/add?schoolId=" + schoolBean.resid);
            }
        });


        iv_icon = (AppCompatImageView) findViewById(R.id.iv_icon);
        iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a school has loaded. The picked image comes back through
                // onActivityResult.
                if (schoolBean == null) {
                    return;
                }
                Intent intent = new Intent(SchoolHomeActivity.this, LogoPickActivity.class);
                startActivityForResult(intent, LogoPickActivity.REQUEST_CODE_CAPTURE_COMPLE);
            }
        });
        tv_school_name = (AppCompatTextView) findViewById(R.id.tv_school_name);
        tv_school_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the name opens the overlay and the keyboard. The edit box is not
                // prefilled with the current name here.
                showSoftInput(edt_add_office);
                ll_add_office_layout.setVisibility(View.VISIBLE);
            }
        });
        tv_school_address = (AppCompatTextView) findViewById(R.id.tv_school_address);
        rl_office_home_create_banji = (RelativeLayout) findViewById(R.id.rl_office_home_create_banji);
        rl_office_home_create_banji.setOnClickListener(this);

        iv_bg = (AppCompatImageView) findViewById(R.id.iv_bg);

        iv_xiangji.setOnClickListener(this);
        iv_zengjia.setOnClickListener(this);

        iv_fanhui = (AppCompatImageView) findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        m_loadingLayout = findViewById(R.id.m_loadingLayout);
        m_statusLayout = findViewById(R.id.m_statusLayout);
        // The status layout is the one showing no-data or no-network, and tapping it retries the
        // full load with the loading layout.
        m_statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSchool(schoolId);
            }
        });
        // Registered here and unregistered in onDestroy. MessageBean events arrive in
        // onMessageEvent.
        EventBus.getDefault().register(this);
        schoolId = getIntent().getStringExtra("schoolId");
        getSchool(schoolId);

    }

    /**
     * Does nothing when no school is loaded. Empty input shows a toast and resets the label to the
     * stored name. A name equal to the current one, such as typing "A" when the school is already
     * "A", returns without a request or a toast.
     */
    private void postModifyName(final String newName) {
        if (schoolBean == null) {
            return;
        }
        if(TextUtils.isEmpty(newName)){
            Toast.makeText(SchoolHomeActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
            tv_school_name.setText(schoolBean.name);
            return;
        }
        if (schoolBean.name.equals(newName)) {
            return;
        }
        UserUseCase.postSchoolModifyName(schoolId,newName)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            // The bean is updated as well as the label, so the next equality check
                            // compares against the new name.
                            schoolBean.name = newName;
                            tv_school_name.setText(newName);
                            Toast.makeText(getApplicationContext(), "成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 显示软键盘
     */
    public boolean showSoftInput(View view) {
        view.setFocusable(true);
        view.requestFocus();
        view.setFocusableInTouchMode(true);
        return ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }
    /**
     * 隐藏软键盘
     */
    public boolean hideSoftInput(View view) {
        if (view == null) {
            return false;
        }
        view.setFocusable(false);
        return ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Before anything has loaded, this falls back to the full getSchool path with its loading
     * screen. Otherwise it reloads silently: an empty response keeps the old data but still ends
     * the refresh as successful, and an error ends it as failed and also keeps the old data.
     */
    public void refreshData() {
        if (schoolBean == null) {
            getSchool(schoolId);
            return;
        }
        UserUseCase.getSchool(schoolId).subscribe(new Observer<SchoolAPiBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SchoolAPiBean jsonObject) {
                if (jsonObject != null && jsonObject.school != null) {
                    schoolBean = jsonObject.school;
                    refresh();
                }
                refreshLayout.finishRefresh(true);
            }

            @Override
            public void onError(Throwable e) {
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Hides the content and the status layout and shows the loading layout. A response with a
     * school renders it through refresh(), which makes the content visible again, and a response
     * without one shows the no-data status.
     */
    private void getSchool(String schoolId){
        m_loadingLayout.show("加载中...");
        m_statusLayout.hide();
        refreshLayout.setVisibility(View.GONE);
        UserUseCase.getSchool(schoolId).subscribe(new Observer<SchoolAPiBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(SchoolAPiBean jsonObject) {
                if (jsonObject != null && jsonObject.school != null) {
                    schoolBean = jsonObject.school;
                    refresh();
                } else {
                    m_statusLayout.setNoData("获取不到数据!");
                }
                // The loading layout is hidden on both onNext branches and also in onError, so it
                // does not stay on screen after any response.
                if (m_loadingLayout != null) m_loadingLayout.hide();
            }
            @Override
            public void onError(Throwable e) {
                // Connectivity is checked at the moment of the error, so an error while offline
                // shows the no-network status. Any other error shows the exception message.
                if (!NetworkUtil.getInstance().isNetworkAvailable()) {
                    m_statusLayout.setNoNet("网络连接错误!");
                } else {
                    m_statusLayout.setNoData(e.getMessage());
                }
                if (m_loadingLayout != null) m_loadingLayout.hide();
            }
            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result whose resultCode equals REQUEST_CODE_CAPTURE_COMPLE and which carries a
        // cropImagePath extra is handled. Anything else is ignored.
        if (resultCode == LogoPickActivity.REQUEST_CODE_CAPTURE_COMPLE) {
            if (data != null && data.hasExtra("cropImagePath")) {
                final String stringExtra = data.getStringExtra("cropImagePath");
                UserUseCase.postSchoolModify(schoolId,stringExtra).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            // After the server accepts the file, the local crop path is shown in
                            // the icon. skipMemoryCache stops Glide from reusing a cached bitmap
                            // for the same path. schoolBean.avatar is not changed, so the next
                            // refresh() loads the server's avatar.
                            Glide.with(getApplicationContext()).load(stringExtra).skipMemoryCache(true)
                                    .apply(new RequestOptions().circleCrop()).into(iv_icon);
                            Toast.makeText(getApplicationContext(),"成功",Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(),"失败",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

            }
        }
    }

    /**
     * Renders schoolBean into the views. The invite dot shows while there is at most one teacher,
     * and the create dot shows while there are no grades. For example, with teachers 1 and grades
     * 3 the invite dot is visible and the create dot is gone. If count is null, both subtitles
     * read zero and the dots keep their previous visibility.
     */
    private void refresh() {
        if (schoolBean == null) {
            return;
        }
        if(refreshLayout != null) {
            refreshLayout.setVisibility(View.VISIBLE);
            if (schoolBean.count != null) {
                tv_office_home_teacher_subtitle.setText(schoolBean.count.teachers + "个老师");
                tv_office_home_banji_subtitle.setText((schoolBean.count.grades) + "个班级");
                if (schoolBean.count.teachers <= 1) {
                    tv_office_home_yaoqing_point.setVisibility(View.VISIBLE);
                } else {
                    tv_office_home_yaoqing_point.setVisibility(View.GONE);
                }
                if (schoolBean.count.grades <= 0) {
                    tv_office_home_create_banji_point.setVisibility(View.VISIBLE);
                } else {
                    tv_office_home_create_banji_point.setVisibility(View.GONE);
                }
            } else {
                tv_office_home_teacher_subtitle.setText("0" + "个老师");
                tv_office_home_banji_subtitle.setText("0" + "个班级");
            }
            tv_school_name.setText(schoolBean.name);
            // The province, city, area and street address are joined in that order with no
            // separator.
            tv_school_address.setText(schoolBean.province + schoolBean.city + schoolBean.area + schoolBean.address);

            Glide.with(MineApplication.getInstance()).load(schoolBean.avatar)
                    .error(R.mipmap.icon_placeholder)
                    .placeholder(R.mipmap.icon_placeholder)
                    .apply(new RequestOptions().circleCrop()).into(iv_icon);
            // Passing null refreshes the relation and the visibility of iv_zengjia after each
            // render without running any action.
            checkUser(null);
        }
    }

    /**
     * The shortcut is taken only when a relation is cached and a runnable is given, so a null
     * runnable always sends a request. The response first hides iv_zengjia. It shows the icon,
     * caches the relation and runs the runnable only for ADMIN or ROOT, so for other roles the
     * runnable never runs. An error leaves the icon hidden.
     */
    public void checkUser(final Runnable runnable) {
        if (relation != null && runnable != null) {
            runnable.run();
            return;
        }

        // The relation is looked up for the logged-in user's uid from LoginAPI.
        UserUseCase.getSchoolRelation(schoolId, LoginAPI.get().getUserInfo().profile.uid)
                .subscribe(new Observer<SchoolRelationApiBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SchoolRelationApiBean jsonObject) {
                        if(iv_zengjia == null){
                            return;
                        }
                        iv_zengjia.setVisibility(View.GONE);
                        if (isAdmin(jsonObject.relation)) {
                            iv_zengjia.setVisibility(View.VISIBLE);
                            relation = jsonObject.relation;

                            if (runnable != null) {
                                runnable.run();
                            }
                        } else {
                            iv_zengjia.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(iv_zengjia == null){
                            return;
                        }
                        iv_zengjia.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * True for the ADMIN or ROOT role, and false for a null relation.
     */
    boolean isAdmin(HomeSchoolApiBean.RelationBean r) {
        return ((r != null) && "ADMIN".equals(r.role)) || (r != null && "ROOT".equals(r.role));
    }

    /**
     * Only ROOT counts here, so an ADMIN relation returns false.
     */
    boolean isRoot(HomeSchoolApiBean.RelationBean r) {
        return r != null && "ROOT".equals(r.role);
    }

    @Override
    public void onClick(final View v) {
        // Every click routed here is ignored until a school has loaded. Each route passes the
        // school's resid as its schoolId query parameter.
        if (schoolBean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_office_home_create_banji:
                AnalyticsUtils.pushEventMap(MineApplication.getInstance(), "nsq_creationBJ", "from", "JGhome");
                RouteUtils.startActivity(this, "pellarix://teacher/create/grade?schoolId=" + schoolBean.resid);
                break;

            case R.id.rl_office_home_banji:
                RouteUtils.startActivity(this, "pellarix://teacher/grade/list?schoolId=" + schoolBean.resid);
                break;
            case R.id.rl_office_home_teacher:
                RouteUtils.startActivity(this, "pellarix://teacher/school/teacher?schoolId=" + schoolBean.resid);
                break;

            case R.id.iv_zengjia:
                // The menu opens only after checkUser confirms ADMIN or ROOT. When no relation is
                // cached yet, it opens only after the relation request returns.
                checkUser(new Runnable() {
                    @Override
                    public void run() {
                        new OfficeHomeMenuLayout(schoolBean, relation, v.getContext()).show(v);
                    }
                });

                break;

            case R.id.iv_xiangji:

                break;
        }
    }

    /**
     * Runs on the main thread. Only KEY_REFRESH_SCHOOL_TEACHER_LIST is acted on, and autoRefresh
     * starts the refresh animation and calls the refresh listener, which leads to refreshData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageBean bean) {
        if (bean.key == MessageBean.KEY_REFRESH_SCHOOL_TEACHER_LIST) {
            runOnResume(new Runnable() {
                @Override
                public void run() {
                    if (refreshLayout != null) {
                        refreshLayout.autoRefresh();
                    }
                }
            });
        }
    }

    /**
     * Runs the action at once while resumed. Otherwise it keeps only one pending action, so a
     * later call while paused replaces the earlier one, and two refresh events while paused lead
     * to one refresh on resume.
     */
    public void runOnResume(Runnable runnableOnResume) {
        if (isResume) {
            runnableOnResume.run();
        } else {
            this.runnableOnResume = runnableOnResume;
        }
    }

    /**
     * The single action waiting for the next onResume. It is null when nothing is pending.
     */
    Runnable runnableOnResume = null;
    /**
     * True between onResume and onPause. It starts false, so an event that arrives before the
     * first onResume is deferred.
     */
    boolean isResume = false;

    public void onPause() {
        super.onPause();
        isResume = false;
    }

    /**
     * The flag is set before the pending action runs, and the action is cleared after it runs, so
     * it runs at most once.
     */
    public void onResume() {
        super.onResume();
        isResume = true;
        if (runnableOnResume != null) {
            runnableOnResume.run();
        }
        runnableOnResume = null;
    }


    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * While the rename overlay is open, Back closes it and hides the keyboard instead of leaving
     * the screen.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (ll_add_office_layout.getVisibility() == View.VISIBLE)) {
            ll_add_office_layout.setVisibility(View.GONE);
            hideSoftInput(edt_add_office);
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

}
