/*
 * Lets the user pick photos for the front and back of an ID card and shows each one in its own
 * slot. Each slot is an included layout whose title, upload text and image share the same child
 * ids. Tapping a slot's image stores that view in curImage and calls the inherited selectPic. When
 * the picker returns, onResultCall loads the first picture's compressed path into whichever view
 * curImage names. The next button is disabled in initView and nothing here enables it.
 */
package com.pellarix.teacher.organ.settled;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.pellarix.teacher.R;
import com.pellarix.teacher.base.BaseGainImageActivity;
import com.pellarix.teacher.utils.GlideUtil;

import java.util.List;

public class OrganSettledIdCardActivity extends BaseGainImageActivity {

    private AppCompatTextView nextBtn;
    private TextView idcardTitle;
    private TextView idcardUploadText;
    private ImageView idcardImage;

    private TextView idcardBackTitle;
    private TextView idcardBackUploadText;
    private ImageView idcardBackImage;

    /**
     * Target view for the next picker result; null until a slot is tapped, then it holds the slot
     * tapped last.
     */
    private ImageView curImage;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organ_settled_idcard);
        initView();
        initListener();
        initData();
    }

    private void initView(){
        nextBtn = findViewById(R.id.next_btn);
        nextBtn.setSelected(false);
        nextBtn.setEnabled(false);
        // Both slots reuse one layout, so their children have identical ids; searching under each
        // slot's root keeps them apart, while a lookup on the activity would find only the first
        // match.
        View idcardView = findViewById(R.id.organ_idcard);
        idcardTitle = idcardView.findViewById(R.id.title);
        idcardUploadText = idcardView.findViewById(R.id.upload_text);
        idcardImage = idcardView.findViewById(R.id.image);
        idcardTitle.setText("身份证正面");

        View idcardBackView = findViewById(R.id.organ_idcard_back);
        idcardBackTitle = idcardBackView.findViewById(R.id.title);
        idcardBackUploadText = idcardBackView.findViewById(R.id.upload_text);
        idcardBackImage = idcardBackView.findViewById(R.id.image);
        idcardBackTitle.setText("身份证反面");

    }

    private void initListener(){
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        idcardBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be assigned before selectPic, so the result that arrives later lands in the
                // tapped slot rather than the previous one.
                curImage = idcardBackImage;
                selectPic();
            }
        });

        idcardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curImage = idcardImage;
                selectPic();
            }
        });
    }

    private void initData(){
        TextView titleCenter = findViewById(R.id.title_center);
        titleCenter.setText("选择身份证");
    }

    @Override
    protected void onResultCall(List<LocalMedia> data,boolean isImage) {
        // The base class handles the result first; this override only adds the preview.
        super.onResultCall(data, isImage);
        // An empty result changes nothing; if several pictures come back, only the first is shown
        // and the rest are ignored.
        if(data.size() > 0){
            String path = data.get(0).getCompressPath();
            GlideUtil.glideWith(this,curImage,path,8);
        }

    }


}
