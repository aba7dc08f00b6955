/*
 * Collects photos of a business licence and a permit, and finds three text inputs for contact
 * name, contact number and organisation name. Each photo slot is an included layout, and its
 * title, upload text and image are looked up under that slot's root because both slots share the
 * same child ids. Tapping an image stores it in curImage and calls the inherited selectPic.
 * onResultCall then loads the first returned picture's compressed path into that stored view. The
 * next button starts disabled and no code here enables it.
 */
package com.pellarix.teacher.organ.settled;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.pellarix.teacher.R;
import com.pellarix.teacher.base.BaseGainImageActivity;
import com.pellarix.teacher.utils.GlideUtil;

import java.util.List;

public class OrganSettledLicenceActivity extends BaseGainImageActivity {

    private AppCompatTextView nextBtn;
    private TextView licenceTitle;
    private TextView licenceUploadText;
    private ImageView licenceImage;

    private TextView permitTitle;
    private TextView permitUploadText;
    private ImageView permitImage;

    private EditText inputContacts;
    private EditText inputContactNum;
    private EditText inputOrganName;

    /**
     * Destination of the next picker result; null until an image is tapped, then the image tapped
     * last.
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
        setContentView(R.layout.activity_organ_settled_licences);
        initView();
        initListener();
        initData();
    }

    private void initView(){
        nextBtn = findViewById(R.id.next_btn);
        nextBtn.setSelected(false);
        nextBtn.setEnabled(false);
        // The local names say idcard, but these views are the licence slot; the lookups stay
        // scoped to this slot's root because the permit slot reuses the same child ids.
        View idcardView = findViewById(R.id.organ_licence);
        licenceTitle = idcardView.findViewById(R.id.title);
        licenceUploadText = idcardView.findViewById(R.id.upload_text);
        licenceImage = idcardView.findViewById(R.id.image);
        licenceTitle.setText("营业执照");

        View idcardBackView = findViewById(R.id.organ_permit);
        permitTitle = idcardBackView.findViewById(R.id.title);
        permitUploadText = idcardBackView.findViewById(R.id.upload_text);
        permitImage = idcardBackView.findViewById(R.id.image);
        permitTitle.setText("许可证");

        // These inputs are found by id only; no listener or read of their text is attached in this
        // class.
        inputContacts = findViewById(R.id.input_contacts);
        inputContactNum = findViewById(R.id.input_contact_num);
        inputOrganName = findViewById(R.id.input_organ_name);

    }

    private void initListener(){
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        permitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before selectPic so the permit image, not the licence image, receives the
                // upcoming result.
                curImage = permitImage;
                selectPic();
            }
        });

        licenceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curImage = licenceImage;
                selectPic();
            }
        });
    }

    private void initData(){
        TextView titleCenter = findViewById(R.id.title_center);
        titleCenter.setText("选择许可证");
    }

    @Override
    protected void onResultCall(List<LocalMedia> data,boolean isImage) {
        // Runs the base handling before showing the preview.
        super.onResultCall(data, isImage);
        // No pictures means no change; with more than one, only the first compressed path is
        // loaded.
        if(data.size() > 0){
            String path = data.get(0).getCompressPath();
            GlideUtil.glideWith(this,curImage,path,8);
        }

    }


}
