/*
 * Full-screen pager over the media items passed in the intent, opened at the given position. An
 * "n/total" counter and the poster's avatar, name and description update on each page change. The
 * save button downloads the current item after storage permissions are granted: images go through
 * MXDownloadClient into the DCIM Camera folder, and videos through VideoDownloadUtils.
 * ProgressReceiver lives from onCreate to onDestroy and adds finished downloads in the Camera
 * folder to the gallery.
 */
package com.pellarix.teacher.homepages.dynamic;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalmelio.downloader.Callback;
import com.jalmelio.downloader.FileEntity;
import com.jalmelio.downloader.MXDownloadClient;
import com.jalmelio.downloader.entity.DownType;
import com.jalmelio.downloader.util.MimeUtils;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.message.adapter.PreviewPagerAdapter;
import com.pellarix.teacher.homepages.message.beans.MessageDynamicItem;
import com.pellarix.teacher.homepages.message.utils.LayoutUtils;
import com.pellarix.teacher.homepages.message.utils.StringUtils;
import com.pellarix.teacher.homepages.message.utils.UploadToGallery;
import com.pellarix.teacher.homepages.message.utils.VideoDownloadUtils;
import com.pellarix.teacher.util.StatusBarUtil;
import com.yanzhenjie.permission.Action;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 云相册查看图片
 */
public class CloudPreviewActivity extends BaseActivity {

    /**
     * Intent extra keys for the start index and the item list; CloudGalleryActivity sends the same
     * literal keys.
     */
    public static final String CUTTENT_POSITION = "cloud_current_position";
    public static final String CUTTENT_DATA = "cloud_current_data";

    TextView mSave;
    TextView desc;
    TextView name;
    ImageView avatar;

    ProgressReceiver progressReceiver = null;
    /**
     * Read and written only in downloadVideo and its callback.
     */
    private boolean mDownload;

    @Override
    public void initAfterConfig() {

    }

    /**
     * Replaces the theme-colored status bar with a black one. BaseActivity calls this from
     * onCreate, before setContentView.
     */
    @Override
    public void immersive() {
        StatusBarUtil.immersive(this, Color.BLACK, 0.0F);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_preview_layout);

        // Defaults to 0 when the extra is missing. The data extra must be present and contain this
        // index, or the counter and setGradeInfo fail.
        final int current = getIntent().getIntExtra(CUTTENT_POSITION, 0);
        ViewPager mPager = findViewById(R.id.pager);
        ImageView image_back = findViewById(R.id.back);
        TextView current_image = findViewById(R.id.current_image);
        desc = findViewById(R.id.class_desc);
        name = findViewById(R.id.class_name_tv);
        avatar = findViewById(R.id.class_avater);
        mSave = findViewById(R.id.save);

        final ArrayList<MessageDynamicItem> mData = getIntent().getParcelableArrayListExtra(CUTTENT_DATA);

        // The counter is one-based: index 0 of 5 items shows "1/5".
        current_image.setText((current + 1) + "/" + mData.size());
        // The adapter also receives the start index, and setCurrentItem then shows that page.
        mPager.setAdapter(new PreviewPagerAdapter(getSupportFragmentManager(), mData, current));
        mPager.setCurrentItem(current);
        setGradeInfo(current, mData);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                current_image.setText((i + 1) + "/" + mData.size());
                setGradeInfo(i, mData);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        View title_layout = findViewById(R.id.title_layout);
        FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams) title_layout.getLayoutParams();
        // The title bar is moved down by the LayoutUtils.getStatusBarHeight value, which keeps it
        // clear of the immersive status bar.
        ll.topMargin = LayoutUtils.getStatusBarHeight();
        title_layout.setLayoutParams(ll);

        findViewById(R.id.save_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The item is read from the pager at click time, so it is the page being viewed,
                // not the start page.
                final MessageDynamicItem item = mData.get(mPager.getCurrentItem());
                if (item.isImage()) {
                    // download asks for the storage permissions itself before calling
                    // downloadVideo.
                    download(item.fileUrl);
                } else {
                    requestPermission(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            VideoDownloadUtils.downloadViedo(item.fileUrl);
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });

        // Download broadcasts are handled only between this registration and onDestroy.
        progressReceiver = new ProgressReceiver();
        IntentFilter progressFilter = new IntentFilter("com.jalmelio.http.download.task.state");
        registerReceiver(progressReceiver, progressFilter);
    }

    /**
     * Handles download state broadcasts. Only at progress 100 or more does it rebuild the file
     * path from the entity's folder, name and extension, and check that the file lies under the
     * Camera folder. If a MIME type can be guessed from the extension, it then inserts the file
     * into the gallery and shows a success toast.
     */
    class ProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("com.jalmelio.http.download.task.state".equals(intent.getAction())) {
                long progress = intent.getLongExtra("filedownloadprogress", 0);
                if ((int) progress >= 100) {
                    FileEntity item = intent.getParcelableExtra("itemdata");
                    // Broadcasts without an entity or target folder are ignored.
                    if (item == null || item.targetFolder == null) {
                        return;
                    }
                    File apkFile = new File(item.targetFolder, item.name + "." + item.extension);
                    // Files saved anywhere else are left out of the gallery.
                    if (!isInFolder(apkFile, getCameraDir())) {
                        return;
                    }
                    String mimeType = MimeUtils.guessMimeTypeFromExtension(item.extension);
                    if (mimeType != null) {
                        UploadToGallery.insertToGallery(MineApplication.getInstance(), apkFile, mimeType.startsWith(mimeType));
                        Toast.makeText(MineApplication.getInstance(), "下载成功,请到相册中查看", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Camera folder under DCIM on primary external storage, i.e. the external root followed by
     * "/DCIM/Camera".
     */
    public static String getCameraDir() {
        return Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera";
    }

    /**
     * Compares canonical paths, so ".", ".." and symbolic links are resolved first. The added
     * separator stops a sibling such as "Camera2/x.jpg" from matching "Camera", and the folder
     * itself does not match either. Any IOException counts as outside.
     */
    public static boolean isInFolder(File file, String folder) {
        try {
            String base = new File(folder).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The index must be valid for the list. The avatar is circle-cropped with a default
     * placeholder, and the save label switches between image and video text by the item's type.
     */
    private void setGradeInfo(int index, ArrayList<MessageDynamicItem> item) {

        Glide.with(this.getApplicationContext())
                .load(item.get(index).avatar)
                .placeholder(R.drawable.yazi_man)
                .apply(new RequestOptions().circleCrop())
                .into(avatar);

        name.setText(item.get(index).nickname);
        desc.setText(item.get(index).desc);
        mSave.setText(item.get(index).isImage() ? "保存图片" : "保存视频");
    }

    /**
     * Used for images: asks for read and write storage permissions and, once they are granted,
     * passes the URL to downloadVideo.
     */
    private void download(final String fileUrl) {

        requestPermission(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                downloadVideo(fileUrl);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void downloadVideo(final String videoUrl) {

        // While a download is running, mDownload blocks further downloads; it is cleared when
        // that download succeeds, fails or stops.
        if (mDownload) {
            return;
        }

        // The file is named after the current time, formatted as year-month-day plus time.
        String date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date(System.currentTimeMillis()));
        String dir_path = getCameraDir();

        mDownload = true;
        FileEntity entity = new FileEntity();
        entity.url = videoUrl;
        entity.downType = DownType.AD_BROADCAST;
        entity.autoOpen = false;
        entity.extension = "";
        entity.packageName = getPackageName();
        entity.name = date;
        entity.needToast = true;
        entity.targetFolder = dir_path;
        // The entity id is the MD5 of the URL, so the same URL always yields the same id.
        entity.id = StringUtils.getMD5(videoUrl);
        entity.createRecordTime = System.currentTimeMillis();

        // The Camera folder is created before the download so that the target folder exists.
        File file = new File(dir_path);
        if (!file.exists())
            file.mkdirs();

        try {
            // A RemoteException from the download service is only logged, and mDownload is
            // cleared.
            MXDownloadClient.getInstance().download(entity, new Callback.Stub() {
                @Override
                public void onStart() throws RemoteException {
                }

                @Override
                public void onSuccess() throws RemoteException {
                    mDownload = false;
                }

                @Override
                public void onFail(String msg) throws RemoteException {
                    mDownload = false;

                }

                @Override
                public void onPause() throws RemoteException {

                }

                @Override
                public void onStop() throws RemoteException {
                    mDownload = false;

                }

                @Override
                public void onProgress(long progress, long max) throws RemoteException {

                }

                @Override
                public void onPending() throws RemoteException {

                }

                // The downloader hands back its entity here, and autoOpen and needToast are set on
                // it again to match the request.
                @Override
                public void onData(FileEntity data) throws RemoteException {
                    data.autoOpen = false;
                    data.needToast = true;
                }
            });
        } catch (RemoteException e) {
            mDownload = false;
            e.printStackTrace();
        }
    }

    /**
     * Unregisters the receiver registered in onCreate. The null check covers an onCreate that
     * stopped before registering.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressReceiver != null) {
            unregisterReceiver(progressReceiver);
        }
    }
}
