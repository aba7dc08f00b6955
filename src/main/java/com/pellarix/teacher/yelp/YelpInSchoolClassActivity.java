/*
 * Shows a class screen with a pull-to-refresh grid of course labels, a dialog of review
 * dimensions, and buttons that open PublishYelpActivity and CreateYelpDimensionActivity. onCreate
 * builds the views, then wires the click listeners, then sets the title texts. The grid and the
 * dialog are filled from fixed lists built in this class. selectPic asks for the storage
 * permissions before opening the image picker, and onActivityResult turns a successful pick into
 * GalleryImageBean entries carrying the compressed paths.
 */
package com.pellarix.teacher.yelp;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.YelpInSchoolClassAdapter;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.dialogs.YelpDimensionDialog;
import com.pellarix.teacher.entity.GalleryImageBean;
import com.pellarix.teacher.utils.ImageSelectUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.Action;

import java.util.ArrayList;
import java.util.List;

public class YelpInSchoolClassActivity extends BaseActivity {

    private TextView saveBtn;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Backs the four-column grid; filled once in initView from the fixed label list.
     */
    private YelpInSchoolClassAdapter adapter;


    @Override
    public void initAfterConfig() {
        // 主要颜色
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        // 状态栏颜色
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yelp_in_school_class);
        initView();
        initListener();
        initData();
    }

    private void initView() {

        saveBtn = findViewById(R.id.save_btn);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Over-scroll drag and bounce stay on while load-more is turned off, so only a pull from
        // the top starts a refresh.
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableLoadMore(false);
        // The header colours come from resources, so the refresh header matches the page colours
        // set there.
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        classicsHeader.setPrimaryColor(getResources().getColor(R.color.colors_f7f8fa));
        classicsHeader.setAccentColor(getResources().getColor(R.color.colors_64728d));
        refreshLayout.setRefreshHeader(classicsHeader);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        adapter = new YelpInSchoolClassAdapter(this);
        // Four columns: the six labels below fill one full row of four and a second row of two.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new YelpInSchoolClassAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String s) {

            }
        });
        // Six fixed labels, two names repeated in turn, so the same text appears three times each.
        List<String> list = new ArrayList<>();
        list.add("舞蹈培训");
        list.add("美术培训");
        list.add("舞蹈培训");
        list.add("美术培训");
        list.add("舞蹈培训");
        list.add("美术培训");
        adapter.setData(list);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });


    }

    /**
     * Runs after initListener, so the title_right click handler is already attached when its "更多"
     * text is set.
     */
    private void initData() {
        ((TextView) findViewById(R.id.title_center)).setText("班级名称");
        ((TextView) findViewById(R.id.title_right)).setText("更多");

    }

    private void initListener() {
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens the whole-class review dialog built in showYelpDimensionDialog.
        findViewById(R.id.multi_yelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showYelpDimensionDialog();


            }
        });


        findViewById(R.id.roll_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(YelpInSchoolClassActivity.this, PublishYelpActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing PublishYelpActivity in the task to
                // the front and finishes the activities above it, instead of stacking a second
                // copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);


            }
        });

        findViewById(R.id.title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flags as the roll-call button, so a CreateYelpDimensionActivity already in
                // the task is reused rather than stacked.
                Intent intent = new Intent(YelpInSchoolClassActivity.this, CreateYelpDimensionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }


    /**
     * Builds sixteen identical entries and shows them in a dialog titled "点评全班"; the dialog is
     * created on each tap, not kept in a field.
     */
    private void showYelpDimensionDialog() {
        List<String> list = new ArrayList<>();
        list.add("aa");
        list.add("aa");
        list.add("aa");
        list.add("aa");
        list.add("aa");
        list.add("aa");
        list.add("aa");
        list.add("aa");
        list.add("aa");
        list.add("aa");
        list.add("aa");
        list.add("aa");
        list.add("aa");
        list.add("aa");
        list.add("aa");
        list.add("aa");

        YelpDimensionDialog yelpdimensionDialog
                = new YelpDimensionDialog(this, new YelpDimensionDialog.PermissionConfirm() {
            @Override
            public void onRetry() {

            }
        }, "点评全班", list);
        yelpdimensionDialog.show();
    }

    /**
     * The picker opens from the callback handed to requestPermission with both storage
     * permissions, so it is only reached when the base class calls that callback; maxSelectNum is
     * passed through to ImageSelectUtils unchanged.
     */
    protected void selectPic(final int maxSelectNum) {
        requestPermission(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                ImageSelectUtils.imageSelectPickPublish(YelpInSchoolClassActivity.this, maxSelectNum, 0, 0);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Only a RESULT_OK reply to PictureConfig.CHOOSE_REQUEST is handled; a cancelled pick or any
     * other request code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
                if (medias.size() > 0) {
                    // Each picked item becomes a GalleryImageBean holding its compressed path, in
                    // pick order.
                    List<GalleryImageBean> list = new ArrayList<>();
                    for (int i = 0; i < medias.size(); i++) {
                        GalleryImageBean galleryImageBean = new GalleryImageBean();
                        galleryImageBean.filePath = medias.get(i).getCompressPath();
                        list.add(galleryImageBean);
                    }
                }
            }
        }
    }
}
