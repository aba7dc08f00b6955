/*
 * Lets the user rename a class and replace its icon, sends the change to the server, and returns
 * the new values to the caller. The caller passes a GradleBean under "edit_gradle". Its name
 * becomes the input hint and its avatar fills the round icon. Tapping the icon row opens
 * LogoPickActivity, and the reply stores a cropped image path in mAvatarFile. The confirm button
 * calls modifyGrade. A successful reply sets mSaved and goes back through onBackPressed, which
 * attaches the name and avatar path as a RESULT_OK result.
 */
package com.pellarix.teacher.homepages.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.dynamic.beans.GradleBean;
import com.pellarix.teacher.homepages.home.LogoPickActivity;
import com.pellarix.teacher.net.UserUseCase;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class DynamicEditClassActivity extends BaseActivity {

    AppCompatImageView iv_icon;
    RelativeLayout rl_click_logo_pick;
    AppCompatImageView iv_fanhui;
    /**
     * Holds the name that was sent to the server, so onBackPressed can return it as "new_grade"
     * once the save succeeds.
     */
    private String mNewName;
    /**
     * Local path of the cropped picture from the logo picker; null until one is picked. A path
     * being present is enough to allow a save even when the name is unchanged.
     */
    private String mAvatarFile;
    private boolean mSaved;

    @Override
    public void initAfterConfig() {

        // Both inherited colours use the same resource, so the primary and dark variants match on
        // this screen.
        colorPrimary = getResources().getColor(R.color.colorPrimary2);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimary2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_class_edit);
        iv_icon = findViewById(R.id.iv_icon);
        rl_click_logo_pick = findViewById(R.id.rl_click_logo_pick);
        iv_fanhui = findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DynamicEditClassActivity.this.onBackPressed();
            }
        });
        rl_click_logo_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(DynamicEditClassActivity.this, LogoPickActivity.class), LogoPickActivity.REQUEST_CODE_CAPTURE_COMPLE);
            }
        });

        // The caller must supply this extra: name, avatar and resid are read below with no null
        // check.
        final GradleBean gradleBean = getIntent().getParcelableExtra("edit_gradle");
        final EditText gradeEdit = findViewById(R.id.edt_adress_detail_name);
        // The current name is shown only as a hint, so an untouched field reads as an empty
        // string.
        gradeEdit.setHint(gradleBean.name);
        Glide.with(getApplicationContext())
                .load(gradleBean.avatar)
                .apply(new RequestOptions().circleCrop())
                .into(iv_icon);

        findViewById(R.id.tv_banji_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newName = gradeEdit.getText().toString();
                Log.v("lucanss", "111 newName = " + newName);
                // Returns only when there is no usable new name and no picked image. For example,
                // an unchanged name plus a picked image still saves and sends the old name, and an
                // empty field plus a picked image sends "".
                if (TextUtils.isEmpty(newName) || newName.equals(gradleBean.name)) {
                    if (TextUtils.isEmpty(mAvatarFile)) {
                        return;
                    }
                }
                // Stored before the request, so the value onBackPressed returns matches what was
                // sent.
                mNewName = newName;
                modifyGrade(gradleBean.resid, newName, mAvatarFile);
            }
        });
    }

    /**
     * A true or false reply both count as success. Only onError takes the failure path, and it
     * closes the screen with no result set.
     */
    private void modifyGrade(int resid, String newName, String avatarFile) {
        UserUseCase.modifyGradeInfo(resid, avatarFile, newName)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        Log.v("lucanss", "111 onNext = " + avatarFile);
                        // Must be set before onBackPressed so that method attaches the RESULT_OK
                        // result.
                        mSaved = true;
                        onBackPressed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.v("lucanss", "111 onNext = " + e.toString());
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // A result is set only after a change was saved by the server. Either extra may
        // still be null.
        if (mSaved) {
            Intent intent = new Intent();
            intent.putExtra("new_grade", mNewName);
            intent.putExtra("new_avatar", mAvatarFile);
            setResult(Activity.RESULT_OK, intent);
        }

        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's reply is matched on its result code, not the request code, and must carry
        // "cropImagePath" to be used.
        if (resultCode == LogoPickActivity.REQUEST_CODE_CAPTURE_COMPLE && data != null) {
            if (data.hasExtra("cropImagePath")) {
                mAvatarFile = data.getStringExtra("cropImagePath");
                // Glide's memory cache is skipped for this load, so the picture is decoded from
                // the file again instead of reused from memory.
                Glide.with(getApplicationContext())
                        .load(mAvatarFile)
                        .skipMemoryCache(true)
                        .apply(new RequestOptions().circleCrop())
                        .into(iv_icon);
            }
        }
    }
}
