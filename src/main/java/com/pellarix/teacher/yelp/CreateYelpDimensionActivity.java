/*
 * Screen for creating a praise type, with a name field, a tappable head image and a five-column
 * grid. The head image is filled through the image selection of BaseGainImageActivity. onCreate
 * runs initView before initListener because the head icon click listener is attached to the field
 * that initView assigns; reversing the calls would dereference a null headIcon. Picked media
 * arrive in the onResultCall override, which shows the first one in the head image.
 */
package com.pellarix.teacher.yelp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.TextNumberGrridAdapter;
import com.pellarix.teacher.base.BaseGainImageActivity;
import com.pellarix.teacher.entity.GalleryTextBean;
import com.pellarix.teacher.utils.GlideUtil;
import com.pellarix.teacher.widget.CommEditTextInputItemLayout;

import java.util.ArrayList;
import java.util.List;

public class CreateYelpDimensionActivity extends BaseGainImageActivity {

    private CommEditTextInputItemLayout dimensionName;
    private ImageView headIcon;
    private AppCompatTextView editBtn;
    private RecyclerView recyclerView;
    private TextNumberGrridAdapter adatper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called ahead of super.onCreate, so the flag is already set while the base onCreate runs.
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_yelp_dimension);
        initView();
        initData();
        initListener();
    }

    /**
     * Base-class hook that fills the inherited colorPrimary and colorPrimaryDark fields from this
     * app's color resources.
     */
    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    private void initView() {
        dimensionName = findViewById(R.id.dimension_name);
        // The third argument is true here. What it controls is decided inside
        // CommEditTextInputItemLayout.
        dimensionName.setDate("名称：", "请输入名称（4个字符以内）", true);
        headIcon = findViewById(R.id.headIcon);
        editBtn = findViewById(R.id.edit_btn);
        editBtn.setSelected(false);
        recyclerView = findViewById(R.id.recyclerView);
        adatper = new TextNumberGrridAdapter(this);
        // Five columns with the ten beans added below give two full rows.
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adatper);
        // Ten empty GalleryTextBean entries. setData hands them to the adapter as its initial
        // content, and the grid shows one cell per entry.
        List<GalleryTextBean> list = new ArrayList<>();
        list.add(new GalleryTextBean());
        list.add(new GalleryTextBean());
        list.add(new GalleryTextBean());
        list.add(new GalleryTextBean());
        list.add(new GalleryTextBean());
        list.add(new GalleryTextBean());
        list.add(new GalleryTextBean());
        list.add(new GalleryTextBean());
        list.add(new GalleryTextBean());
        list.add(new GalleryTextBean());
        adatper.setData(list);
        adatper.setOnItemClickListener(new TextNumberGrridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GalleryTextBean bean) {

            }

            @Override
            public void onRemoveItem(GalleryTextBean bean) {

            }
        });
    }

    private void initListener() {
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.edit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit();

            }
        });

        // The head icon and the headText label both open the same picker with the same arguments,
        // so either one works as a touch target.
        headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPic(300, 300);
            }
        });


        findViewById(R.id.headText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPic(300, 300);
            }
        });
    }

    private void initData() {
        TextView title_center = findViewById(R.id.title_center);
        title_center.setText("创建表扬类型");
    }

    private void edit() {

    }

    @Override
    protected void onResultCall(List<LocalMedia> result, boolean isImage) {
        super.onResultCall(result, isImage);
        if (result.size() > 0) {
            final String filePath = result.get(0).getCutPath();
            GlideUtil.glideWith(this, headIcon, filePath, 30);

        }
    }

}
