/*
 * Shows a five-column grid of share targets and turns a tap into a WeChat web-page share or into
 * storage downloads of the items passed in the launching intent. The intent supplies the share
 * details, the item list and the current position, and handleShare maps grid positions 0 to 3 onto
 * chat share, timeline share, single download and download-all. A share loads a thumbnail on an io
 * thread and sends a webpage message with it, or without it if loading fails. Image downloads are
 * queued with a download client and tracked in a static map keyed by file name. A broadcast
 * receiver completes them by inserting each file into the gallery, and unregisters itself once the
 * map empties.
 */
package com.pellarix.teacher.homepages.message;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.jalmelio.downloader.Callback;
import com.jalmelio.downloader.FileEntity;
import com.jalmelio.downloader.MXDownloadClient;
import com.jalmelio.downloader.entity.DownType;
import com.jalmelio.downloader.util.MimeUtils;
import com.pellarix.analytics.AnalyticsUtils;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.dynamic.CloudPreviewActivity;
import com.pellarix.teacher.homepages.message.beans.MessageDynamicItem;
import com.pellarix.teacher.homepages.message.beans.ShareBean;
import com.pellarix.teacher.homepages.message.beans.SharePOJO;
import com.pellarix.teacher.homepages.message.utils.StringUtils;
import com.pellarix.teacher.homepages.message.utils.UploadToGallery;
import com.pellarix.teacher.homepages.message.utils.VideoDownloadUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.permission.Action;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName ShareActivity
 * @Description: 分享页面
 */
public class ShareActivity extends BaseActivity {
    /**
     * Intent key for the SharePOJO that holds the title, description, URL, preview address and
     * optional local file used by sendToWeiXinCircle.
     */
    public static final String SHARE_EXTRA = "share_bean";
    public static final String DOWNLOAD_LIST = "download_bean";//下载的分享
    public static final String DOWNLOAD_CURRENT = "download_current_position";//当前下载的item
    public static final String SHARE_SUCCESS = "shared_success";//分享是否成功
    /**
     * Static so it outlives the activity: it maps each pending image's file name to the item type,
     * which serves as a MIME fallback in the receiver, and its emptiness decides when the receiver
     * is unregistered.
     */
    private static Map<String, String> mDownloadItems;
    RecyclerView mShareRecycler;
    public static String WECHAT_APPID = "YOUR_WECHAT_APPID";
    IWXAPI mWXapi;
    SharePOJO sharePOJO;
    private ArrayList<MessageDynamicItem> mItems;
    private int mCurrentePosition;
    /**
     * Set only in the onNext branch of sendToWeiXinCircle, after a request carrying a thumbnail is
     * sent; the text-only onError branch leaves it false.
     */
    boolean mSharedSucess;
    /**
     * Registered on the application context rather than the activity, so it can still receive
     * completion broadcasts after finish() has been called.
     */
    ProgressReceiver progressReceiver = null;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary2);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimary2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_layout);
        sharePOJO = getIntent().getParcelableExtra(SHARE_EXTRA);
        mItems = getIntent().getParcelableArrayListExtra(DOWNLOAD_LIST);
        mCurrentePosition = getIntent().getIntExtra(DOWNLOAD_CURRENT, 0);
        mShareRecycler = findViewById(R.id.share_recycler);
        ShareAdapter shareAdapter = new ShareAdapter(this);
        shareAdapter.setShareListener(new ShareAdapter.ShareListener() {
            @Override
            public void onShareClick(int position) {
                handleShare(position);
            }
        });
        // The first flag is true when there is nothing to download, and the second is true when
        // the first item is a video; ShareBean.test builds the target list from these two flags.
        shareAdapter.setData(ShareBean.test(mItems == null || mItems.size() == 0, mItems != null && mItems.size() > 0 && mItems.get(0).isVideo()));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        // Every cell spans one of the five columns, so each row holds five targets.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return 1;
            }
        });
        mShareRecycler.setLayoutManager(gridLayoutManager);
        mShareRecycler.setAdapter(shareAdapter);
        progressReceiver = new ProgressReceiver();
        // This action string must match the one checked again in ProgressReceiver.onReceive.
        IntentFilter filter = new IntentFilter("com.jalmelio.http.download.task.state");
        MineApplication.getInstance().registerReceiver(progressReceiver, filter);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // 没有待完成的图片下载时注销广播
        if (progressReceiver != null && (mDownloadItems == null || mDownloadItems.isEmpty())) {
            try {
                MineApplication.getInstance().unregisterReceiver(progressReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            progressReceiver = null;
        }
        super.onDestroy();
    }

    private void handleShare(int position) {
        // Positions 0 and 1 share to chat and timeline, 2 downloads the current item, 3 downloads
        // every item, and any other position does nothing. The analytics event is pushed right
        // after the action starts, whatever its outcome.
        switch (position) {
            case 0:
                shareToWechat();
                AnalyticsUtils.pushEvent(MineApplication.getInstance(), "nsq_share", "wechat");
                break;
            case 1:
                shareToFriends();
                AnalyticsUtils.pushEvent(MineApplication.getInstance(), "nsq_share", "pyq");
                break;
            case 2:
                downloadSingle();
                AnalyticsUtils.pushEvent(MineApplication.getInstance(), "nsq_share", "xiazai");
                break;
            case 3:
                downloadMulti();
                AnalyticsUtils.pushEvent(MineApplication.getInstance(), "nsq_share", "xiazais");
                break;
            default:
                break;
        }
    }

    private void downloadSingle() {
        // The action runs once the storage permissions are granted. It needs mItems to be non-null
        // and mCurrentePosition to be a valid index, and it closes the screen as soon as the
        // download is queued.
        requestPermission(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                if (mItems.get(mCurrentePosition).isImage()) {
                    // Order 0 adds a single 0 to the timestamp name built in downloadImage.
                    downloadImage(mItems.get(mCurrentePosition), 0);
                } else {
                    downloadViedo(mItems.get(mCurrentePosition));
                }
                finish();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    private void shareToFriends() {
        // Type 1 selects the timeline scene in sendToWeiXinCircle; any other value selects the
        // chat session.
        sendToWeiXinCircle(1);
    }

    private void shareToWechat() {
        sendToWeiXinCircle(0);
    }

    private void downloadMulti() {
        requestPermission(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // Each image gets order i + 1 so that names built from the same second differ; for
                // three images started at 10:15:07 the names end in 071, 072 and 073.
                for (int i = 0; i < mItems.size(); i++) {
                    if (mItems.get(i).isImage()) {
                        downloadImage(mItems.get(i), i + 1);
                    } else {
                        downloadViedo(mItems.get(i));
                    }
                }
                finish();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }


    /**
     * Created lazily on first use and then reused for later shares from this activity.
     */
    private IWXAPI getWXapi() {
        if (mWXapi == null) {
            mWXapi = createWXApi();
        }
        return mWXapi;
    }

    private IWXAPI createWXApi() {
        // The same WECHAT_APPID is used to create the API and to register it; sendReq is later
        // called on this instance.
        IWXAPI api = WXAPIFactory.createWXAPI(this, WECHAT_APPID, true);
        //向微信注册appid
        api.registerApp(WECHAT_APPID);
        return api;
    }

    @Override
    public void onBackPressed() {
        // The caller receives SHARE_SUCCESS with RESULT_OK only after a thumbnail share was sent;
        // otherwise the default result from finishing is kept.
        if (mSharedSucess) {
            Intent data = new Intent();
            data.putExtra(SHARE_SUCCESS, true);
            setResult(RESULT_OK, data);
        }
        super.onBackPressed();
    }

    /**
     * Returns a Glide future for a 200 by 200 centre-cropped bitmap of videoUrl. The caller blocks
     * on get(), so it must be called off the main thread, as sendToWeiXinCircle does on the io
     * scheduler.
     */
    public FutureTarget<Bitmap> loadVideoScreenshot(final String videoUrl, long frameTimeMicros) {
        RequestOptions requestOptions = RequestOptions.frameOf(frameTimeMicros);
        requestOptions.set(VideoDecoder.FRAME_OPTION, 3);
        requestOptions.transform(new BitmapTransformation() {
            @Override
            protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
                return toTransform;
            }

            @Override
            public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
                try {
                    messageDigest.update((getApplication().getPackageName() + "RotateTransform").getBytes("utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        RequestOptions options = new RequestOptions();
        options.override(200, 200).centerCrop();
        FutureTarget<Bitmap> futureTarget =
                Glide.with(MineApplication.getInstance())
                        .asBitmap()
                        .load(videoUrl)
                        .apply(options)
                        .submit();

        return futureTarget;
    }

    /**
     * Loads the share preview address from sharePOJO as a 200 by 200 centre-cropped bitmap future.
     */
    public FutureTarget<Bitmap> loadPic(String url) {
        RequestOptions options = new RequestOptions();
        options.override(200, 200).centerCrop();
        return Glide.with(getApplicationContext())
                .asBitmap()
                .load(sharePOJO.getSharePre())
                .apply(options)
                .submit();
    }

    private FutureTarget<Bitmap> getBitmapTarget(String icon) {
        FutureTarget<Bitmap> futureTarget;
        // A ".mp4" suffix picks the video frame path at 10 microseconds; for example, "clip.mp4"
        // goes to loadVideoScreenshot and "photo.jpg" goes to loadPic.
        if (icon.endsWith(".mp4")) {
            futureTarget = loadVideoScreenshot(icon, 10);
        } else {
            futureTarget = loadPic(icon);
        }
        return futureTarget;

    }

    public void sendToWeiXinCircle(final int type) {
        final IWXAPI api = getWXapi();
        Log.v("lucanss", " sendToWeiXinCircle = type = "+type);
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) {
                try {
                    // A local share file is decoded straight from disk. Without one, the preview
                    // is fetched through Glide and the thread blocks on get(), which is acceptable
                    // only because this runs on Schedulers.io().
                    String pathShare = sharePOJO.getShareFile();
                    if (TextUtils.isEmpty(pathShare)) {
                        FutureTarget<Bitmap> futureTarget = getBitmapTarget(sharePOJO.getSharePre());
                        Bitmap bitmap = futureTarget.get();
                        Log.v("lucanss", " sendToWeiXinCircle subscribe getShareUrl= "+ sharePOJO.getShareUrl());
                        if (bitmap != null && !bitmap.isRecycled()) {
                            emitter.onNext(bitmap);
                        } else {
                            // A null or recycled bitmap is treated like a failure, so the share
                            // falls back to the text-only message in onError.
                            emitter.onError(new IllegalStateException("no files"));
                        }
                    }else {
                        Bitmap bitmap = BitmapFactory.decodeFile(pathShare);
                        emitter.onNext(bitmap);
                        emitter.onComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);                    Log.v("lucanss", " sendToWeiXinCircle Exception Exception= "+ e.toString());

                } finally {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
					   Log.v("lucanss", " onError api = "+ String.valueOf(api));
                        // This sends the same webpage message without a thumbnail, so a failed
                        // image load still produces a share; mSharedSucess is not set on this
                        // path.
                        if (sharePOJO != null && api != null) {
                            WXWebpageObject webpage = new WXWebpageObject();
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.description = sharePOJO.getShareDes();
                            msg.title = sharePOJO.getShareTitle();
                            webpage.webpageUrl = sharePOJO.getShareUrl();
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // The current time in milliseconds serves as the request's transaction
                            // identifier.
                            req.transaction = String.valueOf(System.currentTimeMillis());
                            req.message = msg;
                            if (type == 1) {
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            }else {
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                            }
                            api.sendReq(req);
                            Log.v("lucanss", " onError sendReq = "+ sharePOJO.getShareUrl());
                        }
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
						Log.v("lucanss", " onNext api = "+ String.valueOf(api));
                        if (sharePOJO != null && api != null) {
                            WXWebpageObject webpage = new WXWebpageObject();
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            // Only this branch attaches the loaded bitmap as the message
                            // thumbnail.
                            msg.setThumbImage(bitmap);
                            msg.description = sharePOJO.getShareDes();
                            msg.title = sharePOJO.getShareTitle();
                            webpage.webpageUrl = sharePOJO.getShareUrl();
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = String.valueOf(System.currentTimeMillis());
                            req.message = msg;
                            if (type == 1) {
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            }else {
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                            }
                            api.sendReq(req);
                            mSharedSucess = true;
                            Log.v("lucanss", " onNext sendReq = "+ String.valueOf(api) +",success share url= "+sharePOJO.getShareUrl());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }




    /**
     * Videos go to VideoDownloadUtils by file URL and are not added to mDownloadItems, so the
     * receiver's unregister logic does not wait for them.
     */
    private void downloadViedo(MessageDynamicItem item) {
        VideoDownloadUtils.downloadViedo(item.fileUrl);
    }

    private void downloadImage(MessageDynamicItem item, int order) {
        // The pattern uses the 12-hour clock, and the order is appended after the seconds; for
        // example, 10:15:07 with order 2 gives "...10:15:072". This string becomes the file name
        // and the key into mDownloadItems.
        String currentTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date(System.currentTimeMillis())) + order;
        String downloadPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera";
        FileEntity fileEntity = new FileEntity();
        fileEntity.url = item.fileUrl;
        // The extension is left empty, so the receiver falls back to the type stored in
        // mDownloadItems whenever the guess from the extension is empty.
        fileEntity.downType = DownType.AD_BROADCAST;
        fileEntity.autoOpen = false;
        fileEntity.extension = "";
        fileEntity.packageName = getPackageName();
        fileEntity.name = currentTime;
        fileEntity.needToast = true;
        fileEntity.targetFolder = downloadPath;
        // The id is derived from the URL alone, so downloading the same URL twice yields the same
        // id.
        fileEntity.id = StringUtils.getMD5(item.fileUrl);
        fileEntity.createRecordTime = System.currentTimeMillis();
        File filePath = new File(downloadPath);
        // The target folder is created before the download is queued, so the client has a
        // directory to write into.
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        if (mDownloadItems == null) {
            mDownloadItems = new HashMap<>();
        }
        // The entry is recorded before the download starts, so the completion broadcast can always
        // find it by fileEntity.name.
        mDownloadItems.put(fileEntity.name, item.type);
        try {
            // Progress and results are not handled in this callback; completion arrives through
            // the state broadcast handled by ProgressReceiver. onData only resets the auto-open
            // and toast flags on the delivered entity.
            MXDownloadClient.getInstance().download(fileEntity, new Callback.Stub() {
                @Override
                public void onStart() throws RemoteException {
                }

                @Override
                public void onPending() throws RemoteException {

                }

                @Override
                public void onProgress(long downloaded, long total) throws RemoteException {

                }

                @Override
                public void onData(FileEntity fileEntity) throws RemoteException {
                    fileEntity.autoOpen = false;
                    fileEntity.needToast = true;
                }

                @Override
                public void onSuccess() throws RemoteException {

                }

                @Override
                public void onFail(String errorInfo) throws RemoteException {

                }

                @Override
                public void onStop() throws RemoteException {

                }

                @Override
                public void onPause() throws RemoteException {

                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    class ProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals("com.jalmelio.http.download.task.state", action)) {
                // The long progress is cast to int, and anything at or above 100 counts as
                // finished; earlier progress broadcasts are ignored.
                int progress = (int) intent.getLongExtra("filedownloadprogress", 0);
                if (progress >= 100) {
                    FileEntity fileEntity = intent.getParcelableExtra("itemdata");
                    if (fileEntity == null) {
                        return;
                    }
                    // The path is rebuilt as name, a dot and the extension inside targetFolder,
                    // matching how the entity was set up in downloadImage.
                    File file = new File(fileEntity.targetFolder, fileEntity.name + "." + fileEntity.extension);
                    // Only a file inside the camera folder that downloadImage saves to goes into
                    // the gallery.
                    if (!CloudPreviewActivity.isInFolder(file, CloudPreviewActivity.getCameraDir())) {
                        return;
                    }
                    String type = MimeUtils.guessMimeTypeFromExtension(fileEntity.extension);
                    Log.v("lucanss", "MimeUtils type = " + type + ",data = " + file.getAbsolutePath());
                    // When the extension gives no MIME type, the stored item type stands in.
                    // Either way the entry is removed, so every finished download shrinks the map
                    // by one.
                    if (TextUtils.isEmpty(type) && mDownloadItems != null) {
                        type = mDownloadItems.remove(fileEntity.name);
                        Log.v("lucanss", "MimeUtils 22 type = " + type);
                    } else {
                        if (mDownloadItems != null) {
                            mDownloadItems.remove(fileEntity.name);
                        }
                    }
                    // A null type skips the gallery insert and the toast, but the map entry has
                    // already been removed. A type starting with "image" is inserted as an image.
                    if (type != null) {
                        UploadToGallery.insertToGallery(MineApplication.getInstance(), file, type.startsWith("image"));
                        Toast.makeText(MineApplication.getInstance(), "下载成功,请到相册中查看", Toast.LENGTH_SHORT).show();
                    }
                    // 所有图片下载完成后才注销广播
                    if (mDownloadItems != null && mDownloadItems.isEmpty() && progressReceiver != null) {
                        MineApplication.getInstance().unregisterReceiver(progressReceiver);
                        mDownloadItems = null;
                        Log.v("lucanss", "unregisterReceiver 11");
                    } else if (mDownloadItems == null && progressReceiver != null) {
                        MineApplication.getInstance().unregisterReceiver(progressReceiver);
                        Log.v("lucanss", "unregisterReceiver 22");
                    }
                    return;

                }
            }
        }
    }


}
