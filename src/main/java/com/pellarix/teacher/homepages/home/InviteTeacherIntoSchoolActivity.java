/*
 * Shows one school's name, address and avatar next to its invite QR code, and lets the user share
 * an invitation. The school id comes from the launching Intent. getSchool loads the school, and
 * only a successful load goes on to requestQrcode. That step stores the code and calls refresh,
 * which fills the views and arms the share button. Sharing writes a bundled image to internal
 * storage on an io thread, then opens ShareActivity with request code 101. onActivityResult turns
 * that result into a toast and an analytics event.
 */
package com.pellarix.teacher.homepages.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.pellarix.teacher.homepages.home.beans.HomeSchoolApiBean;
import com.pellarix.teacher.homepages.home.beans.SchoolAPiBean;
import com.pellarix.teacher.homepages.home.views.SquareImageView;
import com.pellarix.teacher.homepages.home.views.StatusLayout;
import com.pellarix.teacher.homepages.message.ShareActivity;
import com.pellarix.teacher.homepages.message.beans.SharePOJO;
import com.pellarix.teacher.homepages.views.LoadingLayout;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.util.NetworkUtil;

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

public class InviteTeacherIntoSchoolActivity extends BaseActivity {


    /**
     * Covers the screen while either request is running; only requestQrcode's callbacks and the
     * failure branches of getSchool hide it.
     */
    LoadingLayout m_loadingLayout;
    /**
     * Shows the no-network or no-data message after a failure, and doubles as a retry button.
     */
    StatusLayout m_statusLayout;
    //header
    AppCompatImageView iv_fanhui, iv_icon;
    AppCompatTextView tv_school_name, tv_school_address, tv_share;
    SquareImageView erweima;
    String schoolId;
    /**
     * Set by getSchool's onNext before the QR request starts; refresh returns early while it is
     * still null.
     */
    HomeSchoolApiBean.SchoolBean schoolBean;
    /**
     * Set once the QR request succeeds; the share click is gated on it, and getSharePOJO reads its
     * shareUrl.
     */
    ACodeApiBean aCodeApiBean;
    Bitmap bitmap;

    /**
     * Content container, hidden at the start of every load and shown only after the QR code
     * arrives.
     */
    RelativeLayout rl_root;

    @Override
    public void initAfterConfig() {
        // Primary and dark primary are given the same colour resource.
        colorPrimary = getResources().getColor(R.color.colorPrimary2);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimary2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_teacher_into_school);
        // Without the extra the screen finishes before any view lookup, so getSchool never runs
        // with a missing id.
        if (!getIntent().hasExtra("schoolId")) {
            Toast.makeText(this, "缺少参数", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        iv_fanhui = findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_share = findViewById(R.id.tv_share);
        iv_icon = findViewById(R.id.iv_icon);
        tv_school_name = findViewById(R.id.tv_school_name);
        tv_school_address = findViewById(R.id.tv_school_address);
        erweima = findViewById(R.id.iv_erweima);
        rl_root = findViewById(R.id.rl_root);
        m_loadingLayout = findViewById(R.id.m_loadingLayout);
        m_statusLayout = findViewById(R.id.m_statusLayout);
        m_loadingLayout.setBackgroundColor(0xffffffff);
        m_statusLayout.setBackgroundColor(0xffffffff);
        // Tapping the status layout retries the whole load with the stored id. That id is assigned
        // below, before any failure can make this layout visible.
        m_statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSchool(schoolId);
            }
        });
        schoolId = getIntent().getStringExtra("schoolId");
        getSchool(schoolId);
    }

    /**
     * Resets the screen to its loading state and then chains the two requests. On success the
     * loading layout stays up until requestQrcode finishes.
     */
    private void getSchool(String schoolId) {
        rl_root.setVisibility(View.GONE);
        m_loadingLayout.show("加载中...");
        m_statusLayout.hide();

        UserUseCase.getSchool(schoolId)
                .subscribe(new Observer<SchoolAPiBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SchoolAPiBean callApiBeans) {
                        // A null response and a response without a school both count as failure.
                        // The message depends on whether the network is reachable at that moment.
                        if (callApiBeans != null && callApiBeans.school != null) {
                            schoolBean = callApiBeans.school;
                            requestQrcode(schoolId);
                        } else {
                            if (!NetworkUtil.getInstance().isNetworkAvailable()) {
                                m_statusLayout.setNoNet("网络连接错误!");
                            } else {
                                m_statusLayout.setNoData( "获取不到数据");
                            }
                            if (m_loadingLayout != null) {
                                m_loadingLayout.hide();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With the network up, the exception's own message is shown as the no-data
                        // text.
                        if (!NetworkUtil.getInstance().isNetworkAvailable()) {
                            m_statusLayout.setNoNet("网络连接错误!");
                        } else {
                            m_statusLayout.setNoData(e.getMessage());
                        }
                        if (m_loadingLayout != null) {
                            m_loadingLayout.hide();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Only called after schoolBean is set. Every branch hides the loading layout, which ends the
     * spinner started by getSchool.
     */
    private void requestQrcode(String schoolId) {
        UserUseCase.getAcode(schoolId)
                .subscribe(new Observer<ACodeApiBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ACodeApiBean aCodeApiBean) {
                        // On success the views are bound before rl_root is revealed. A null result
                        // shows the empty state and keeps the content hidden.
                        if (aCodeApiBean != null) {
                            InviteTeacherIntoSchoolActivity.this.aCodeApiBean = aCodeApiBean;
                            refresh();
                            rl_root.setVisibility(View.VISIBLE);
                        } else {
                            m_statusLayout.setNoData("这里空空如也!");
                        }
                        if (m_loadingLayout != null) {
                            m_loadingLayout.hide();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same reporting as getSchool's onError: connectivity decides between the
                        // no-network text and the exception message.
                        if (!NetworkUtil.getInstance().isNetworkAvailable()) {
                            m_statusLayout.setNoNet("网络连接错误!");
                        } else {
                            m_statusLayout.setNoData( e.getMessage());
                        }
                        if (m_loadingLayout != null) {
                            m_loadingLayout.hide();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Binds the stored school and QR code into the views and sets the share click handler; each
     * call replaces that handler.
     */
    private void refresh() {
        if (schoolBean == null) {
            return;
        }
        tv_school_name.setText(schoolBean.name);
        // The address parts are joined with no separator: province "A", city "B", area "C",
        // address "D" gives "ABCD". Java string concatenation turns a null part into "null".
        tv_school_address.setText(schoolBean.province + schoolBean.city + schoolBean.area + schoolBean.address);
        // Glide is given the application context, so these loads are not tied to this activity's
        // lifecycle. The placeholder shows while loading and also replaces a failed avatar.
        Glide.with(InviteTeacherIntoSchoolActivity.this
                        .iv_icon.getContext().getApplicationContext())
                .load(schoolBean.avatar)
                .error(R.mipmap.icon_placeholder)
                .placeholder(R.mipmap.icon_placeholder)
                .apply(new RequestOptions().circleCrop()).into(iv_icon);
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        // The QR image is loaded straight from the URL or path in the response into the square
        // view.
        if (aCodeApiBean != null) {
            Glide.with(InviteTeacherIntoSchoolActivity.this
                            .iv_icon.getContext().getApplicationContext())
                    .load(aCodeApiBean.qrcode).into(erweima);
        }
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler checks aCodeApiBean when clicked, not when it was set, so a later
                // failed request cannot leave it sharing stale data.
                if (aCodeApiBean != null) {
                    saveBitmapFile();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "分享失败", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Builds the share payload from fixed title and description texts, the server's share URL and
     * the local icon path. It dereferences aCodeApiBean, so callers must reach it only after that
     * field is set, as the share path does.
     */
    private SharePOJO getSharePOJO(String shareIcon) {
        SharePOJO sharePOJO = new SharePOJO();
        sharePOJO.setShareTitle("【冲吖老师】重要通知：请各位老师点此链接下载冲吖老师版App");
        sharePOJO.setShareDes("为了提供更好的家校互动体验提升机构品牌，请各位老师配合使用冲吖老师版App。");
        sharePOJO.setShareUrl(aCodeApiBean.shareUrl);
        sharePOJO.setShareFile(shareIcon);
        return sharePOJO;
    }

    /**
     * Decodes the bundled share icon, writes it as "logo.png" in the app's files directory, and
     * emits the absolute path. The work runs on an io thread and the result is handled on the main
     * thread.
     */
    public void saveBitmapFile() {
        Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        Bitmap bitmap = BitmapFactory.decodeResource(MineApplication.getInstance().getResources(), R.mipmap.shareicon);
                        if (bitmap != null) {
                            File file = new File(MineApplication.getInstance().getFilesDir(), "logo.png");
                            if (file.exists()) {
                                file.delete();
                            }
                            try {
                                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                                // PNG is lossless, so Android ignores the quality value 100 for
                                // this format.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);//Save the bitmap to the stream
                                bos.flush();
                                bos.close();//Release
                                // This local bitmap is only needed for writing, so it is recycled
                                // once the file is flushed and closed.
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                                emitter.onNext(file.getAbsolutePath());//return path include the file name

                            } catch (IOException e) {
                                // A write failure and a failed decode both end in onError, which
                                // the observer turns into the share-failed toast.
                                emitter.onError(new IllegalStateException("error"));
                            }
                        } else {
                            emitter.onError(new IllegalStateException("error"));
                        }
                        // After onError this call has no effect, because an RxJava emitter ignores
                        // events after a terminal one.
                        emitter.onComplete();
                    }

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        // The emitted file path becomes the share icon, and request code 101 ties
                        // the result back to onActivityResult.
                        Intent intent = new Intent(InviteTeacherIntoSchoolActivity.this, ShareActivity.class);
                        SharePOJO sharePOJO = getSharePOJO(s);
                        intent.putExtra("share_bean", sharePOJO);
                        startActivityForResult(intent, 101);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getApplicationContext(),
                                "分享失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Releases the bitmap field before the activity is torn down; the method keeps going when that
     * field is null.
     */
    @Override
    protected void onDestroy() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 101 that carries data is handled, so a cancelled share
        // shows nothing. Within that, media_share alone decides success. The analytics event is
        // sent only on success.
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            boolean media_share = data.getBooleanExtra("media_share", false);
            if (media_share) {
                Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                AnalyticsUtils.pushEvent(MineApplication.getInstance(), "nsq_JGteachershare_click");
            } else {
                Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
