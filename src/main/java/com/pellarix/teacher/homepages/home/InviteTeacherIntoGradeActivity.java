/*
 * Shows the invite page for one grade: it reads a gradeId extra, fetches the grade's details and
 * then its code image, and binds both into the layout. getSchool must finish successfully before
 * requestQrcode runs, and refresh is only called once both results are stored in the schoolBean
 * and aCodeApiBean fields. Tapping share writes a bundled PNG icon to app storage on an IO thread,
 * then opens ShareActivity with a SharePOJO built from both fields. onActivityResult reads the
 * share outcome and shows a toast, also logging an analytics event on success.
 */
package com.pellarix.teacher.homepages.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.analytics.AnalyticsUtils;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.home.beans.ACodeApiBean;
import com.pellarix.teacher.homepages.home.beans.GradeApiBean;
import com.pellarix.teacher.homepages.home.beans.HomeSchoolApiBean;
import com.pellarix.teacher.homepages.home.views.SquareImageView;
import com.pellarix.teacher.homepages.home.views.StatusLayout;
import com.pellarix.teacher.homepages.message.ShareActivity;
import com.pellarix.teacher.homepages.message.beans.SharePOJO;
import com.pellarix.teacher.homepages.views.LoadingLayout;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.util.NetworkUtil;
import com.pellarix.teacher.wxapi.LoginAPI;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 邀请老师加入班级
 */
public class InviteTeacherIntoGradeActivity extends BaseActivity {
    /**
     * The loading and status overlays replace rl_root while a request runs or after it fails; the
     * status layout also serves as the retry button.
     */
    LoadingLayout m_loadingLayout;
    StatusLayout m_statusLayout;
    RelativeLayout rl_root;
    AppCompatImageView iv_icon;
    AppCompatTextView tv_school_name;
    AppCompatTextView tv_school_address;
    AppCompatTextView tv_share;
    SquareImageView erweima;
    AppCompatImageView iv_fanhui;
    /**
     * Read once from the launching Intent and reused for every retry.
     */
    String gradeId;

    /**
     * Set only by getSchool's success path; read by refresh and getSharePOJO.
     */
    HomeSchoolApiBean.GradeBean schoolBean;
    /**
     * Set only by requestQrcode's non-null path; its presence is what lets the share button
     * proceed.
     */
    ACodeApiBean aCodeApiBean;

    /**
     * 颜色
     */
    @Override
    public void initAfterConfig() {
        // Both inherited color fields get the same resource, so the primary and dark colors match
        // on this screen.
        colorPrimary = getResources().getColor(R.color.colorPrimary2);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimary2);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_teacher_into_grade);
        // Views are bound and getSchool is called only inside this branch; without the extra the
        // activity shows a toast and finishes before any request runs.
        if (getIntent().hasExtra("gradeId")) {
            iv_fanhui = findViewById(R.id.iv_fanhui);
            iv_fanhui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            iv_icon = findViewById(R.id.iv_icon);
            tv_school_name = findViewById(R.id.tv_school_name);
            tv_school_address = findViewById(R.id.tv_school_address);
            tv_share = findViewById(R.id.tv_share);
            erweima = findViewById(R.id.iv_erweima);
            gradeId = getIntent().getStringExtra("gradeId");
            rl_root = findViewById(R.id.rl_root);
            m_loadingLayout = findViewById(R.id.m_loadingLayout);
            m_statusLayout = findViewById(R.id.m_statusLayout);
            m_loadingLayout.setBackgroundColor(Color.WHITE);
            m_statusLayout.setBackgroundColor(Color.WHITE);
            // A tap restarts the whole chain from getSchool, so both requests repeat even if only
            // the second one failed.
            m_statusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSchool(gradeId);
                }
            });
            getSchool(gradeId);
        } else {
            Toast.makeText(this, "缺少参数", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    /**
     * Hides content and status and shows loading; loading stays visible across the chained
     * requestQrcode call and is hidden by whichever callback ends the chain.
     */
    private void getSchool(final String gradeId) {
        rl_root.setVisibility(View.GONE);
        m_loadingLayout.show("加载中...");
        m_statusLayout.hide();
        // No scheduler is set here, so whatever threading these callbacks get comes from
        // getGradeDetail itself.
        UserUseCase.getGradeDetail(gradeId).subscribe(new Observer<GradeApiBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(GradeApiBean response) {
                // A null response and a response without a grade are treated the same; the network
                // check only picks which message the status layout shows.
                if (response != null && response.grade != null) {
                    schoolBean = response.grade;
                    // The second request starts only after schoolBean is stored, since refresh
                    // needs it.
                    requestQrcode(gradeId);//再拿取二维码
                } else {
                    if (!NetworkUtil.getInstance().isNetworkAvailable())
                        m_statusLayout.setNoNet("网络连接错误!");
                    else
                        m_statusLayout.setNoData("获取不到数据");
                    if (m_loadingLayout != null)
                        m_loadingLayout.hide();
                }
            }

            @Override
            public void onError(Throwable e) {
                // With a network present, the exception message itself becomes the status text.
                if (!NetworkUtil.getInstance().isNetworkAvailable())
                    m_statusLayout.setNoNet("网络连接错误!");
                else
                    m_statusLayout.setNoData(e.getMessage());
                if (m_loadingLayout != null)
                    m_loadingLayout.hide();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Runs only from getSchool's success path; it ends the loading state in every branch.
     */
    private void requestQrcode(final String gradeId) {
        UserUseCase.getGradeAcode(gradeId).subscribe(new Observer<ACodeApiBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ACodeApiBean response) {
                // refresh binds the data before rl_root is made visible, so the content does not
                // appear empty first.
                if (response != null) {
                    aCodeApiBean = response;
                    refresh();
                    rl_root.setVisibility(View.VISIBLE);
                } else
                    m_statusLayout.setNoData("这里空空如也!");
                // Hidden on both the success and empty paths, unlike getSchool, which keeps it
                // visible on success.
                if (m_loadingLayout != null)
                    m_loadingLayout.hide();
            }

            @Override
            public void onError(Throwable e) {
                if (!NetworkUtil.getInstance().isNetworkAvailable())
                    m_statusLayout.setNoNet("网络连接错误!");
                else
                    m_statusLayout.setNoData(e.getMessage());
                if (m_loadingLayout != null)
                    m_loadingLayout.hide();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Returns without touching any view if schoolBean is null; the avatar is circle-cropped with
     * the same placeholder for loading and error.
     */
    private void refresh() {
        if (schoolBean == null)
            return;
        tv_school_name.setText(schoolBean.name);
        tv_school_address.setText(schoolBean.schoolName);
        Glide.with(MineApplication.getInstance()).load(schoolBean.avatar)
                .error(R.mipmap.icon_placeholder)
                .placeholder(R.mipmap.icon_placeholder)
                .apply(new RequestOptions()
                        .circleCrop())
                .into(iv_icon);
        // Loaded only when the code response exists; the image comes from its qrcode field.
        if (aCodeApiBean != null)
            Glide.with(MineApplication.getInstance()).load(aCodeApiBean.qrcode)
                    .into(erweima);
        // The listener is attached here, so tv_share does nothing until the first full load
        // succeeds; each reload replaces it.
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aCodeApiBean != null)
                    saveBitmapFile();
                else
                    Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Dereferences schoolBean, aCodeApiBean and the logged-in user's profile without checks; it is
     * reached only from saveBitmapFile's onNext after the share listener confirmed aCodeApiBean is
     * set.
     */
    private SharePOJO getSharePOJO(String aFile) {
        SharePOJO pojo = new SharePOJO();
        pojo.setShareTitle("【冲吖老师】" + LoginAPI.get().getUserInfo().profile.nickname + "老师邀请你加入" + schoolBean.name);
        pojo.setShareDes("我在冲吖App老师版发布班级动态，邀请你一起参与班级管理和动态发布～  ");
        pojo.setShareUrl(aCodeApiBean.shareUrl);
        pojo.setShareFile(aFile);
        return pojo;
    }

    /**
     * 将分享图标保存为png文件，成功后打开分享页
     */
    public void saveBitmapFile() {
        // Decoding and writing run on the IO scheduler, and the result is observed on the main
        // thread because onNext starts an activity.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                Bitmap bitmap = BitmapFactory.decodeResource(MineApplication.getInstance().getResources(),
                        R.mipmap.shareicon);
                if (bitmap != null) {
                    // Every share rewrites the same fixed file name in the app's files directory,
                    // so the returned path is the same each time.
                    File file = new File(MineApplication.getInstance().getFilesDir(), "logo.png");
                    if (file.exists()) {
                        file.delete();
                    }
                    try {
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                        bos.flush();
                        bos.close();
                        // Recycling happens after the stream is closed, so the emitted path always
                        // points to a fully written file.
                        if(bitmap != null && !bitmap.isRecycled())
                            bitmap.recycle();
                        emitter.onNext(file.getAbsolutePath());
                    } catch (IOException ex) {
                        // The IOException is replaced with a generic error; the observer only
                        // shows a failure toast either way.
                        emitter.onError(new IllegalStateException("error"));
                    }
                } else
                    emitter.onError(new IllegalStateException("error"));
                // Also reached after onError; RxJava's create emitter ignores terminal events once
                // one has already been delivered.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String aVoid) {
                        // The emitted value is the PNG's absolute path, passed into the share
                        // payload as its file.
                        Intent intent = new Intent(InviteTeacherIntoGradeActivity.this, ShareActivity.class);
                        intent.putExtra("share_bean", getSharePOJO(aVoid));
                        // Request code 101 is the one onActivityResult checks.
                        startActivityForResult(intent, 101);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Only calls super; none of the subscriptions started here are disposed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled share, another request code, or a missing Intent produces no toast at all.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            // The media_share flag defaults to false, so an absent extra is reported as a failed
            // share.
            boolean media_share = data.getBooleanExtra("media_share", false);
            if (media_share) {
                AnalyticsUtils.pushEvent(MineApplication.getInstance(),"nsq_BJteachershare_click");
                Toast.makeText(InviteTeacherIntoGradeActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(InviteTeacherIntoGradeActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }
}
