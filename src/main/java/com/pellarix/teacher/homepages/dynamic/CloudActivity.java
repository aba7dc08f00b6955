/*
 * Shows one class's cloud album. The title and class id come from the launching intent, and the
 * album catalogue is fetched once. Its latest image and latest video become tappable tiles above a
 * RecyclerView of history entries. Tapping a tile opens CloudGalleryActivity for that class with
 * type "image" or "vedio".
 */
package com.pellarix.teacher.homepages.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.dynamic.adapter.CloudAdapter;
import com.pellarix.teacher.homepages.dynamic.beans.CloudListPojo;
import com.pellarix.teacher.homepages.dynamic.beans.CloudTypeBean;
import com.pellarix.teacher.net.UserUseCase;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CloudActivity extends BaseActivity {

    /**
     * Class id from the "gradle_cloud_id" extra, or -1 when absent. It is sent with the catalogue
     * request and passed on to the gallery.
     */
    int mGrade;
    private CloudAdapter mAdapter;

    /**
     * Called from BaseActivity's onCreate before immersive(), so both status bar colors become
     * colorPrimary2 instead of the theme colors.
     */
    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary2);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimary2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_cloud);
        RecyclerView mRecyclerView = findViewById(R.id.clouds);
        mAdapter = new CloudAdapter(this);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setAdapter(mAdapter);

        String grade = getIntent().getStringExtra("gradle_cloud_name");
        TextView title = findViewById(R.id.title_center);
        // A null or empty name gives the default album title. Otherwise the trimmed name gets the
        // suffix, e.g. " Class 3 " becomes "Class 3的云相册".
        title.setText(TextUtils.isEmpty(grade) ? "班级云相册" : grade.trim() + "的云相册");

        mGrade = getIntent().getIntExtra("gradle_cloud_id", -1);
        // Without a class id there is no album to request, so the screen is closed.
        if (mGrade == -1) {
            finish();
        }

        requestClouds();
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Subscribes without keeping the Disposable and sends each emitted catalogue to setData.
     * Because setData touches views, emissions must arrive on the main thread. Errors are ignored
     * and leave the screen empty.
     */
    private void requestClouds(){
        UserUseCase.getCloudCatalogue(mGrade).subscribe(new Observer<CloudListPojo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CloudListPojo pojo) {
                setData(pojo);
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
     * Each call appends new tiles to all_layout rather than replacing them, so it is meant to run
     * once per catalogue. A missing lastImage or lastVedio skips that tile, and null histories
     * leave the adapter untouched.
     */
    private void setData(CloudListPojo pojo){
        LinearLayout lists = findViewById(R.id.all_layout);
        CloudTypeBean lastImage = pojo.lastImage;
        if (lastImage != null) {
            // Inflated with attachToRoot false so the layout parameters come from all_layout; the
            // view is added explicitly below.
            View layout0 = LayoutInflater.from(this).inflate(R.layout.cloud_all_media, lists, false);
            ImageView adar0 = layout0.findViewById(R.id.cloue_lists_avater);
            TextView name0 = layout0.findViewById(R.id.cloue_lists_name);
            // The first file of the latest entry is the cover, drawn with 10-pixel rounded
            // corners. With no files, the default drawable is shown instead.
            if (pojo.lastImage.fileList != null && pojo.lastImage.fileList.size() > 0) {
                RequestOptions requestOptions2 = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(this.getApplicationContext()).load(pojo.lastImage.fileList.get(0).fileUrl).apply(requestOptions2).into(adar0);
            } else {
                Glide.with(this.getApplicationContext()).load(R.drawable.yazi_man).into(adar0);
            }
            name0.setText(pojo.lastImage.title);
            layout0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToGallery("image");
                }
            });
            lists.addView(layout0);
        }

        // Same tile as above for the latest video, opening the gallery in video mode.
        if (pojo.lastVedio != null) {
            View layout0 = LayoutInflater.from(this).inflate(R.layout.cloud_all_media, lists, false);
            ImageView adar0 = layout0.findViewById(R.id.cloue_lists_avater);
            TextView name0 = layout0.findViewById(R.id.cloue_lists_name);
            if (pojo.lastVedio.fileList != null && pojo.lastVedio.fileList.size() > 0) {
                RequestOptions requestOptions2 = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(CloudActivity.this.getApplicationContext())
                        .load(pojo.lastVedio.fileList.get(0).fileUrl)
                        .apply(requestOptions2)
                        .into(adar0);
            } else {
                Glide.with(this.getApplicationContext()).load(R.drawable.yazi_man).into(adar0);
            }

            layout0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToGallery("vedio");
                }
            });
            name0.setText(pojo.lastVedio.title);
            lists.addView(layout0);
        }

        if (pojo.histories != null) {
            mAdapter.setData(pojo.histories);
        }
    }

    /**
     * Only the class id and type are sent, so the gallery takes its by-type path and shows all
     * images or all videos.
     */
    private void jumpToGallery(String type){
        Intent intent = new Intent(CloudActivity.this, CloudGalleryActivity.class);
        intent.putExtra("gradle_detail_id", mGrade);
        intent.putExtra("gradle_detail_type", type);
        startActivity(intent);
    }
}
