/*
 * Builds and sends a post for the grade whose id arrives in the launching intent: the user types
 * text, picks up to nine images or one video, and can pick a location and a set of students before
 * tapping publish. publish uploads each picked file in turn through UserUseCase.postAlbumPublish
 * and collects the returned FileListBean entries. Once every entry has arrived, it sends the text,
 * the file JSON, the student ids and the location through postGradeDynamics. Upload progress comes
 * back through onProgress and reaches the loading overlay via a Handler. One CompositeDisposable
 * holds both the upload chain and the final post, so a back press while loading, a new publish or
 * onDestroy cancels them together.
 */
package com.pellarix.teacher.homepages.home;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.amap.api.services.core.LatLonPoint;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.pellarix.analytics.AnalyticsUtils;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.home.beans.FileListBean;
import com.pellarix.teacher.homepages.home.beans.LocationBean;
import com.pellarix.teacher.homepages.home.beans.MediaTypeBean;
import com.pellarix.teacher.homepages.home.beans.MessageBean;
import com.pellarix.teacher.homepages.home.beans.PublishGradeApiBean;
import com.pellarix.teacher.homepages.home.beans.StudentBean;
import com.pellarix.teacher.homepages.home.views.GridRecycleView;
import com.pellarix.teacher.homepages.views.LoadingLayout;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.util.ClickLimitUtils;
import com.pellarix.teacher.utils.ImageSelectUtils;
import com.pellarix.teacher.util.ProgressListener;
import com.pellarix.teacher.util.UploadFileRequestBody;
import com.yanzhenjie.permission.Action;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements ProgressListener so the activity itself can be handed to each upload call as its
 * progress sink.
 */
public class PublishActivity extends BaseActivity implements ProgressListener {

    /**
     * Post kind sent to the server: it starts as "text" and becomes "image" or "vedio" when the
     * picture or camera button is tapped, and publish refuses to run while it is still "text".
     */
    String type = "text";
    AppCompatEditText edt_input;
    RelativeLayout rl_location;
    RelativeLayout rl_duixiang;
    GridRecycleView mGridRecycleView;
    AppCompatTextView tv_location;
    AppCompatTextView tv_visity;
    AppCompatTextView tv_publish;
    AppCompatImageView iv_picture;
    AppCompatImageView iv_camera;
    AppCompatImageView iv_fanhui;
    /**
     * Owns every running upload and post subscription; it is replaced on each publish and disposed
     * by a back press while loading and by onDestroy.
     */
    CompositeDisposable compositeDisposable = null;
    LoadingLayout m_loadingLayout;

    /**
     * Used as request codes when starting the location and audience screens, and matched again as
     * result codes in onActivityResult.
     */
    public static final int RESULT_LOCATION = 105;
    public static final int RESULT_VISITY = 106;

    /**
     * Last location returned by the location screen; null until then, and publish ignores it when
     * isDefault() is true.
     */
    LocationBean locationBean;

    LinearLayout ll_picture;
    LinearLayout ll_grid;

    /**
     * Students the post is limited to; null or empty means visible to all, which publish sends as
     * an empty JSON array.
     */
    ArrayList<StudentBean> studentBeans;

    @Override
    public void initAfterConfig() {
        // Sets both inherited colour fields to the same resource colour.
        colorPrimary = getResources().getColor(R.color.colorPrimary2);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimary2);
    }

    /**
     * Grade context from the intent; only gradeId is required, while title and logo are optional
     * and only forwarded to the audience screen when non-empty.
     */
    String gradeId, gradeTitle, gradeLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a grade id nothing can be uploaded or posted, so the screen closes before any
        // layout is set or listener attached.
        if (!this.getIntent().hasExtra("gradeId")) {
            Toast.makeText(this, "缺少班级ID", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (this.getIntent().hasExtra("gradeTitle")) {
            gradeTitle = this.getIntent().getStringExtra("gradeTitle");
        }

        if (this.getIntent().hasExtra("gradeLogo")) {
            gradeLogo = this.getIntent().getStringExtra("gradeLogo");
        }

        gradeId = this.getIntent().getStringExtra("gradeId");

        setContentView(R.layout.activity_publish);

        m_loadingLayout = findViewById(R.id.m_loadingLayout);

        tv_location = findViewById(R.id.tv_location);
        tv_publish = findViewById(R.id.tv_publish);
        edt_input = findViewById(R.id.edt_input);
        rl_location = findViewById(R.id.rl_location);
        rl_duixiang = findViewById(R.id.rl_duixiang);
        iv_picture = findViewById(R.id.iv_picture);
        iv_camera = findViewById(R.id.iv_camera);
        ll_picture = findViewById(R.id.ll_picture);
        ll_grid = findViewById(R.id.ll_grid);

        iv_fanhui = findViewById(R.id.iv_fanhui);
        tv_visity = findViewById(R.id.tv_visity);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mGridRecycleView = findViewById(R.id.mGridRecycleView);
        // When the grid's last item is removed, this swaps back to the add-media buttons; the
        // picker result in onActivityResult does the reverse.
        mGridRecycleView.setOnEmpty(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_picture.setVisibility(View.VISIBLE);
                ll_grid.setVisibility(View.GONE);
            }
        });

        iv_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picture path fixes the post kind and caps the grid at nine items; the camera
                // path below caps it at one video.
                type = "image";
                mGridRecycleView.setMaxNum(9);   //图片9张
                selectPic();
                AnalyticsUtils.pushEvent(MineApplication.getInstance(), "nsq_image_click");
            }
        });

        iv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "vedio";
                mGridRecycleView.setMaxNum(1);   //视频1张
                selectVideo();
                AnalyticsUtils.pushEvent(MineApplication.getInstance(), "nsq_viedo_click");
            }
        });

        rl_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The location picker opens only from the granted callback, after the location,
                // network, storage and phone-state permissions are requested.
                requestPermission(new Action<List<String>>() {
                                      @Override
                                      public void onAction(List<String> permissions) {
                                          Intent intent = new Intent(PublishActivity.this, LocationActivity.class);
                                          // A default location is not passed back in, so in that
                                          // case the picker opens with no preselection.
                                          if (locationBean != null) {
                                              if (!locationBean.isDefault()) {
                                                  intent.putExtra("location", locationBean);
                                              }
                                          }
                                          startActivityForResult(intent, RESULT_LOCATION);
                                      }
                                  },
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.CHANGE_WIFI_STATE,
                        Manifest.permission.READ_PHONE_STATE);
            }
        });

        rl_duixiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the grade context so the audience screen can list that grade's students;
                // its result comes back under RESULT_VISITY.
                Intent intent = new Intent(PublishActivity.this, PublishChooseActivity.class);
                intent.putExtra("gradeId", gradeId);
                if (!TextUtils.isEmpty(gradeLogo))
                    intent.putExtra("gradeLogo", gradeLogo);

                if (!TextUtils.isEmpty(gradeTitle))
                    intent.putExtra("gradeTitle", gradeTitle);
                startActivityForResult(intent, RESULT_VISITY);
            }
        });

        tv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    /**
     * Both outcomes report the same event name, told apart by the second argument.
     */
    void publishSuccess() {
        AnalyticsUtils.pushEvent(MineApplication.getInstance(), "nsq_FBsuccess_click", "success");
    }

    void publishFail() {
        AnalyticsUtils.pushEvent(MineApplication.getInstance(), "nsq_FBsuccess_click", "fail");
    }

    private void publish() {
        // Returns early when ClickLimitUtils rejects the tap, so rapid repeated taps do not start
        // two uploads.
        if (!ClickLimitUtils.canClick()) {
            return;
        }
        // Disposing the previous container cancels any upload or post still running from an
        // earlier tap before a fresh container is made.
        if (compositeDisposable != null) {

            compositeDisposable.dispose();
            compositeDisposable = null;

        }
        compositeDisposable = new CompositeDisposable();

        ArrayList<MediaTypeBean> datas = mGridRecycleView.getData();
        boolean hasImages = false;
        boolean hasVedios = false;
        // A post needs media that matches the chosen kind: with type still "text", or with an
        // empty grid, both flags stay false and only a toast is shown. For example, type "image"
        // with three grid items sets hasImages.
        if (datas != null && datas.size() > 0) {
            if ("image".equals(type)) {
                hasImages = true;
            }
        }
        if (datas != null && datas.size() > 0) {
            if ("vedio".equals(type)) {
                hasVedios = true;
            }
        }
        if (!hasImages && !hasVedios) {
            Toast.makeText(this, "请添加图片或者视频", Toast.LENGTH_SHORT).show();
            return;
        }

        m_loadingLayout.show("上传中...");

        // Number of upload results expected; the final post is sent only after this many have been
        // collected.
        final int mediasSize = datas.size();

        // concat subscribes to the uploads one at a time in grid order, so the second file starts
        // only after the first completes, and an error in any upload ends the whole chain.
        compositeDisposable.add(Observable.concat(filestoJson(datas))
                .map(new Function<FileListBean, List<FileListBean>>() {

                    @Override
                    public List<FileListBean> apply(FileListBean fileListBean) throws Exception {
                        // The same list instance is appended to and re-emitted for every upload
                        // result, so the subscriber sees a growing list: with three files it
                        // receives sizes 1, 2 and 3.
                        fileListBeans.add(fileListBean);
                        return fileListBeans;
                    }

                    // Held by this Function instance, which each publish call creates anew, so
                    // collection starts empty on every attempt.
                    final List<FileListBean> fileListBeans = new ArrayList<>();
                })
                .subscribe(new Consumer<List<FileListBean>>() {
                    @Override
                    public void accept(List<FileListBean> fileListBeans) throws Exception {
                        if (fileListBeans != null) {
                            // Only the emission that completes the set goes on to post, and
                            // earlier partial lists are ignored. The sizes can match only when
                            // filestoJson built one upload per grid item, which holds when each
                            // item's type is "image" or "video".
                            if (fileListBeans.size() == mediasSize) {
                                String studentJson = "";
                                if (studentBeans != null && studentBeans.size() > 0) {
                                    // The student list is sent as a JSON array of resid strings,
                                    // and an empty array when no students were chosen.
                                    studentJson = toJson(studentBeans);
                                } else {
                                    studentJson = toJson(new ArrayList<>());
                                }

                                String content = edt_input.getText().toString();


                                String fileListJson = toFileJson(fileListBeans);

                                String address = "";
                                String longitude = "";
                                String latitude = "";
                                String city = "";
                                String name = "";
                                String poiName = "";

                                // Location fields stay empty strings unless a non-default
                                // suggestion was picked. Coordinates are filled only when the
                                // suggestion has a point, and are turned into text by string
                                // concatenation.
                                if (locationBean != null) {
                                    if (locationBean.suggestionInfo != null) {
                                        if (!locationBean.isDefault()) {
                                            address = locationBean.suggestionInfo.getAddress();
                                            name = locationBean.suggestionInfo.getName();
                                            city = locationBean.suggestionInfo.getDistrict();
                                            LatLonPoint latLonPoint = locationBean.suggestionInfo.getPoint();
                                            if (latLonPoint != null) {
                                                longitude = latLonPoint.getLongitude() + "";
                                                latitude = latLonPoint.getLatitude() + "";
                                            }
                                            // poiName is sent as a copy of the place name, and
                                            // city carries the suggestion's district.
                                            poiName = name;
                                        }
                                    }
                                }


                                // The post subscription joins the same container, so a back press
                                // during this step cancels it as well.
                                compositeDisposable.add(
                                        UserUseCase.postGradeDynamics(gradeId, type, content, fileListJson, studentJson
                                                ,
                                                longitude,
                                                latitude,
                                                name,
                                                poiName,
                                                city,
                                                address
                                        )
                                                .subscribe(new Consumer<PublishGradeApiBean>() {
                                                               @Override
                                                               public void accept(PublishGradeApiBean publishGradeApiBean) throws Exception {
                                                                   // Posts two refresh messages on the default
                                                                   // EventBus, then hides the overlay and closes the
                                                                   // screen.
                                                                   EventBus.getDefault().post(new MessageBean(MessageBean.KEY_REFRESH_SWITCH_DYNAMIC));
                                                                   EventBus.getDefault().post(new MessageBean(MessageBean.KEY_REFRESH_HOME_DYNAMIC));
                                                                   publishSuccess();
                                                                   if (m_loadingLayout != null) {
                                                                       m_loadingLayout.hide();
                                                                   }
                                                                   finish();
                                                               }
                                                           }
                                                        , new Consumer<Throwable>() {
                                                            @Override
                                                            public void accept(Throwable throwable) throws Exception {
                                                                // On failure the screen stays open with its input
                                                                // and media intact, so the user can tap publish
                                                                // again.
                                                                Toast.makeText(PublishActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                                                                if (m_loadingLayout != null) {
                                                                    m_loadingLayout.hide();
                                                                }
                                                                publishFail();
                                                            }
                                                        })
                                );
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // An upload error ends the concat chain before any post is sent; the overlay
                    // is hidden and the failure is reported.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toast.makeText(PublishActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        if (m_loadingLayout != null) {
                            m_loadingLayout.hide();
                        }
                        publishFail();
                    }
                }));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the overlay is showing, back cancels the work instead of leaving: it hides the
        // overlay, disposes the subscriptions and consumes the key so the activity stays open.
        if (m_loadingLayout != null && m_loadingLayout.getVisibility() == View.VISIBLE) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                m_loadingLayout.hide();
                cancelRequest();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void cancelRequest() {
        // Setting the field to null after disposing lets publish and onDestroy tell that nothing
        // is pending.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
    }

    private String toFileJson(List<FileListBean> fileVidoes) {
        // Serialises the upload results as a Gson JSON array in the order they arrived, which
        // concat keeps equal to grid order.
        return new Gson().toJson(fileVidoes);
    }

    private List<Observable<FileListBean>> filestoJson(ArrayList<MediaTypeBean> listImages) {
        // Clears the shared static map in UploadFileRequestBody before any new upload request is
        // built.
        UploadFileRequestBody.map.clear();

        List<Observable<FileListBean>> fileObservable = new ArrayList<>();

        // Builds one upload per item, passing the file path as the image argument or the video
        // argument with the other left null, and this activity as the progress listener. Items of
        // any other type get no upload.
        for (MediaTypeBean item : listImages) {
            switch (item.getType()) {
                case "image":
                    fileObservable.add(UserUseCase.postAlbumPublish(gradeId, item.getOrigin(), null, this));
                    break;
                case "video":
                    fileObservable.add(UserUseCase.postAlbumPublish(gradeId, null, item.getOrigin(), this));
                    break;
            }
        }
        return fileObservable;
    }

    /**
     * Keeps only each student's resid: two students give a JSON array of their two resid strings,
     * and an empty list gives "[]".
     */
    private String toJson(List<StudentBean> listImages) {
        Gson gson = new Gson();
        List<String> res = new ArrayList<>();
        for (StudentBean item : listImages) {
            res.add(item.resid);
        }
        return gson.toJson(res);
    }

    private void selectPic() {
        requestPermission(new Action<List<String>>() {
                              @Override
                              public void onAction(List<String> data) {
                                  // Opens the picker for at most nine images once storage
                                  // permission is granted; its result arrives in onActivityResult
                                  // under PictureConfig.CHOOSE_REQUEST.
                                  ImageSelectUtils.imageSelectPickPublish(PublishActivity.this, 9, 0, 0);
                              }
                          },
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );

    }

    private void selectVideo() {
        requestPermission(new Action<List<String>>() {
                              @Override
                              public void onAction(List<String> data) {
                                  // Opens the video picker only from the granted callback, after
                                  // storage permission is requested.
                                  ImageSelectUtils.imageSelectVideoPublish(PublishActivity.this);
                              }
                          },
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK result is matched by request code. The location and audience branches below
        // match on the result code itself, so they run only when the child screen finishes with
        // RESULT_LOCATION or RESULT_VISITY.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:

// 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Adds the converted items to the grid, then hides the add buttons and shows
                    // the grid.
                    mGridRecycleView.addItem(create(selectList));
                    ll_picture.setVisibility(View.GONE);
                    ll_grid.setVisibility(View.VISIBLE);

                    break;
            }
        } else if (resultCode == RESULT_LOCATION) {
            // The bean is stored even when it is null or has no suggestion data; that case shows
            // the no-location label, and publish then sends empty location fields.
            locationBean = data.getParcelableExtra("LocationBean");
            if (locationBean != null && locationBean.suggestionInfo != null) {
                Log.d("PublishActivity", locationBean.toString());
                tv_location.setText(locationBean.suggestionInfo.getName());
            } else {
                tv_location.setText("不显示位置");
            }
        } else if (resultCode == RESULT_VISITY) {
            // Replaces any earlier audience choice rather than merging with it.
            studentBeans = data.getParcelableArrayListExtra("StudentBean");

            if (studentBeans == null || studentBeans.size() <= 0) {
                tv_visity.setText("全部可见");
            } else {
                // The label counts the selected students, so three selections show 3 in front of
                // the label text.
                tv_visity.setText(studentBeans.size() + "同学可见");
            }
        }
    }

    /**
     * Converts picker results into grid items in the same order, adding one item for every
     * LocalMedia.
     */
    public ArrayList<MediaTypeBean> create(List<LocalMedia> list) {
        ArrayList<MediaTypeBean> listmadia = new ArrayList<>();
        for (LocalMedia localMedia : list) {
            MediaTypeBean item = new MediaTypeBean();
            // A mimeType of 1 marks an image, which takes the compressed path, and 2 marks a
            // video, which takes the uncompressed path; any other value still adds an item, with
            // no type or origin set here.
            int mimeType = PictureMimeType.getMimeType(localMedia.getMimeType());

            if (mimeType == 1) {     //图片
                item.setType("image");
                item.setOrigin(localMedia.getCompressPath());
            } else if (mimeType == 2) {     //视频
                item.setType("video");
                item.setOrigin(localMedia.getPath());
            }
            listmadia.add(item);
        }
        return listmadia;
    }

    @Override
    public void onProgress(int progress) {
        if (handler != null) {
            this.handler.sendEmptyMessage(progress);
        }
    }

    /**
     * Created during field initialisation on the thread that constructs the activity, so
     * handleMessage runs on that thread's looper and can update the overlay.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (m_loadingLayout != null) {
                m_loadingLayout.setProgress(msg.what);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dropping queued progress messages and disposing the subscriptions stops callbacks from
        // touching views after the activity is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
    }
}
