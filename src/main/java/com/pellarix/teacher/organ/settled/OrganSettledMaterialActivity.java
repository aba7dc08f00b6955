/*
 * Shows the materials to prepare before applying and gates progress on accepting an agreement.
 * Tapping the checkbox row flips isChecked, and the ready button's icon, selected state and
 * enabled state follow that flag. Tapping the ready button opens OrganSettledCategoryActivity with
 * a plain intent. The link text opens PolicyH5Activity on a page bundled in the app's assets,
 * passing a title and a URL.
 */
package com.pellarix.teacher.organ.settled;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.base.BaseGainImageActivity;
import com.pellarix.teacher.register.PolicyH5Activity;

public class OrganSettledMaterialActivity extends BaseGainImageActivity{

    private AppCompatTextView readyBtn,tvLink;
    /**
     * Starts false, matching the disabled ready button set in initView, so the agreement must be
     * ticked before the button can be used.
     */
    private boolean isChecked;
    private View organInside;
    private View organIdentity;
    private View checkLayout;
    private ImageView protocolCheck;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organ_settled_material);
        initView();
        initListener();
        initData();
    }

    private void initView(){
        readyBtn = findViewById(R.id.ready_btn);
        readyBtn.setSelected(false);
        readyBtn.setEnabled(false);
        checkLayout = findViewById(R.id.tv_link_layout);
        tvLink = findViewById(R.id.tv_link);
        protocolCheck = findViewById(R.id.protocol_check);
        organInside = findViewById(R.id.organ_inside);
        organIdentity = findViewById(R.id.organ_identity);

        // Both rows reuse a layout containing a line view; hiding it in each removes the divider
        // from these two rows.
        organInside.findViewById(R.id.line).setVisibility(View.GONE);
        organIdentity.findViewById(R.id.line).setVisibility(View.GONE);
    }

    private void initListener(){
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Looks up the same view already held in readyBtn; it only takes taps while enabled, which
        // means while the box is checked.
        findViewById(R.id.ready_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               readyMaterial();
            }
        });

        tvLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToPolicy("机构入驻说明","file:///android_asset/htmls/user/user_proc.html");
            }
        });

        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One flag drives the icon and both button states, so they cannot drift apart.
                // Ticking twice returns everything to the unchecked, disabled state.
                isChecked = !isChecked;
                protocolCheck.setImageResource(isChecked ? R.mipmap.ic_login_check_on : R.mipmap.ic_login_check_off);
                readyBtn.setSelected(isChecked);
                readyBtn.setEnabled(isChecked);
            }
        });
    }

    private void initData(){
        TextView titleCenter = findViewById(R.id.title_center);
        titleCenter.setText("准备资料");

        TextView titleRight = findViewById(R.id.title_right);
        titleRight.setText("开店帮助");
    }

    private void readyMaterial(){
        // No extras are sent; the category screen gets its application state from
        // OrganTempSingleton instead.
        Intent intent = new Intent();
        intent.setClass(this, OrganSettledCategoryActivity.class);
        startActivity(intent);
    }

    private void jumpToPolicy(String title, String url){

        Intent it = new Intent();
        it.setClass(OrganSettledMaterialActivity.this, PolicyH5Activity.class);
        // The page address and heading go to PolicyH5Activity under the keys "url" and "title";
        // here the address points at a file in the app's assets.
        it.putExtra("url", url);
        it.putExtra("title", title);
        startActivity(it);

    }

}
