/*
 * Edits the profile passed in as the "mine_user" parcelable: it shows avatar, nickname, phone and
 * the Glide disk-cache size, and supports avatar change by camera or gallery, renaming, avatar
 * preview, cache clearing and logout. The avatar, nickname and logout dialogs share one
 * DemoViewModel; setListener observes its LiveData and dispatches on the posted action. Nickname
 * and avatar edits update the view first, send nickname, phone and picked image path through
 * UserUseCase.modifyUsernfo, then store the accepted value in LoginAPI's profile or roll the view
 * back on error. onBackPressed hands the nickname and picked avatar path back to the caller.
 */
package com.pellarix.teacher.homepages.mine;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.MainActivity;
import com.pellarix.teacher.homepages.home.beans.MessageBean;
import com.pellarix.teacher.homepages.mine.bean.MineUsernfo;
import com.pellarix.teacher.homepages.mine.dialog.AvaterDialog;
import com.pellarix.teacher.homepages.mine.dialog.LogoutDialog;
import com.pellarix.teacher.homepages.mine.dialog.NicknameDialog;
import com.pellarix.teacher.homepages.mine.dialog.PreviewPicDialog;
import com.pellarix.teacher.homepages.mine.feedback.DemoViewModel;
import com.pellarix.teacher.utils.GlideCacheUtil;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.utils.ImageSelectUtils;
import com.pellarix.teacher.wxapi.LoginAPI;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineUserInfoActivity extends BaseActivity {
    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary2);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimary2);
    }

    private GlideCacheUtil mGlideCacheUtil;
    /**
     * Local crop path of the most recently picked image; null until a pick. It is sent as the
     * avatar in both modify calls.
     */
    private String mFullScreenUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // The extra must be present, since the lines below dereference mineUsernfo.user directly.
        this.mineUsernfo = getIntent().getParcelableExtra("mine_user");

        mAvaterInfo = findViewById(R.id.mine_avater_info);
        mNicknameLayout = findViewById(R.id.mine_nickname_layout);
        mPhone = ((TextView)findViewById(R.id.mine_phone));
        mNickname = ((TextView)findViewById(R.id.mine_nickname));
        mCacheView = findViewById(R.id.mine_cache);
        mAvater = findViewById(R.id.mine_avater);
        Glide.with(getApplicationContext()).load(mineUsernfo.user.avatar).placeholder(R.drawable.yazi_man).apply(new RequestOptions().circleCrop()).into(mAvater);
        mNickname.setText(mineUsernfo.user.nickname);
        mPhone.setText(mineUsernfo.user.mobile);
        // Original avatar address, used by preview and by the upload rollback when no picked image
        // has been accepted.
        mTempAvatar = mineUsernfo.user.avatar;
        setListener();
        mGlideCacheUtil = new GlideCacheUtil();
        mCacheView.setText(mGlideCacheUtil.getCacheSize(this));
    }
    private MineUsernfo mineUsernfo;
    AvaterDialog mAvaterDialog;
    NicknameDialog mNicknameDialog;
    LogoutDialog mLogoutDialog;
    private View mAvaterInfo;
    private View mNicknameLayout;
    private TextView mPhone;
    private TextView mNickname;
    private TextView mCacheView;
    private String mTempAvatar;
    private void setListener(){
        // The model is scoped to this activity, and each dialog receives the same instance, so
        // whatever a dialog posts reaches the observer below.
        DemoViewModel mDemoViewModel = ViewModelProviders.of(this).get(DemoViewModel.class);
        mDemoViewModel.getDemoData().observe(this, new Observer<DemoData>() {
            @Override
            public void onChanged(DemoData demoData) {
                int action = demoData.getAction();
                // 1 take photo, 2 pick photo, 3 preview, 4 rename, 5 logout
                if(action == Const.TAKE_PIC){
                    takePic();
                }else if(action == Const.SELECT_PIC){
                    selectPic();
                }else if(action == Const.FULLSCREEN_PIC){
                    previewPic();
                } else if(action == Const.NICKNAME_MODIFY){
                    modifyNickname(demoData.getNickname());
                }else if(action == Const.LOGOUT){
                    logout();
                }
            }
        });

        mAvaterInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each dialog is created on first tap and reused afterwards.
                if(mAvaterDialog == null){
                    mAvaterDialog = new AvaterDialog(MineUserInfoActivity.this, mDemoViewModel);
                }
                mAvaterDialog.show();
            }
        });

        mNicknameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if(mNicknameDialog == null){
                        mNicknameDialog = new NicknameDialog(MineUserInfoActivity.this, mDemoViewModel);
                    }
                mNicknameDialog.show();
            }
        });

        findViewById(R.id.mine_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mLogoutDialog == null){
                    mLogoutDialog = new LogoutDialog(MineUserInfoActivity.this, mDemoViewModel);
                }
                mLogoutDialog.show();

            }
        });

        findViewById(R.id.mine_user_back_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.mine_cache_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGlideCacheUtil.clearImageDiskCache(MineUserInfoActivity.this, new GlideCacheUtil.CacheClearListener() {
                    @Override
                    public void onCacheCleared() {
                        // The clear callback is moved onto the main thread before it touches views
                        // or shows a toast, whichever thread invokes it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The label is set to "0" directly rather than measuring the cache
                                // size again.
                                mCacheView.setText("0");
                                Toast.makeText(MineUserInfoActivity.this, "缓存清理完成", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        });
    }

    private void previewPic(){
        // Previews the newly picked image when there is one, otherwise the original avatar.
        new PreviewPicDialog(this, TextUtils.isEmpty(mFullScreenUrl)?mTempAvatar:mFullScreenUrl).show();
    }
    private void selectPic(){
        // The picker starts only after storage permissions are granted; its result is read in
        // onActivityResult under PictureConfig.CHOOSE_REQUEST.
        requestPermission(new com.yanzhenjie.permission.Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                ImageSelectUtils.imageSelectPick(MineUserInfoActivity.this,300,300);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    private void takePic(){
        // Same flow as selectPic, but it also needs the camera permission.
        requestPermission(new com.yanzhenjie.permission.Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                ImageSelectUtils.imagePick(MineUserInfoActivity.this,300,300);
            }
        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * After LoginAPI finishes logging out, a refresh-finish event is posted and a login is
     * started. When that login completes, MainActivity is restarted with NEW_TASK|CLEAR_TOP,
     * keeping this intent's data URI, with no transition animation, and this screen finishes.
     */
    private void logout(){
        LoginAPI.get().logout(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new MessageBean(MessageBean.KEY_REFRESH_FINISH));
                LoginAPI.get().onLogin(new Runnable() {
                    @Override
                    public void run() {
                        Intent mainActivityIntent = new Intent(getApplicationContext(), MainActivity.class);
                        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Intent intent = getIntent();
                        if(intent != null && intent.getData() !=null){
                            mainActivityIntent.setData(intent.getData());
                        }
                        startActivity(mainActivityIntent);
                        overridePendingTransition(0, 0);
                        finish();
                    }
                });

            }
        });

    }
    private void modifyNickname(String nickname){
        // The old text is captured before the optimistic update so onError can restore it.
        final String previousNickname = mNickname.getText().toString();
        mNickname.setText(nickname);
        // The current phone text and the last picked image path go with the new nickname; if
        // nothing was picked, that path is null.
        UserUseCase.modifyUsernfo(nickname, mPhone.getText().toString(), mFullScreenUrl).subscribe(new io.reactivex.Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                // The stored profile changes only after the call succeeds.
                LoginAPI.get().getUserInfo().profile.nickname = nickname;
                LoginAPI.get().updateUserInfo(null);
            }

            @Override
            public void onError(Throwable ex) {
                Log.v("mine_log", "123  ex = "+ex.toString());
                mNickname.setText(previousNickname);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Called after onActivityResult has already shown the picked image, so this only saves it or
     * undoes it.
     */
    private void modifyAvatar(){
        UserUseCase.modifyUsernfo(mNickname.getText().toString(), mPhone.getText().toString(), mFullScreenUrl).subscribe(new io.reactivex.Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                LoginAPI.get().getUserInfo().profile.avatar = mFullScreenUrl;
                // mSavedAvatarUrl records the last path the call accepted. Example: original A,
                // pick P1 succeeds (saved = P1), pick P2 fails, so onError resets mFullScreenUrl
                // to P1 and reloads P1; with no earlier success it becomes null and A is reloaded.
                mSavedAvatarUrl = mFullScreenUrl;
                LoginAPI.get().updateUserInfo(null);
            }

            @Override
            public void onError(Throwable ex) {
                Log.v("mine_log", "1avatar 23  ex = "+ex.toString());
                mFullScreenUrl = mSavedAvatarUrl;
                Glide.with(getApplicationContext()).load(TextUtils.isEmpty(mFullScreenUrl)?mTempAvatar:mFullScreenUrl).placeholder(R.drawable.yazi_man).apply(new RequestOptions().circleCrop()).into(mAvater);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // A nickname is returned only when its text is non-empty. Because a failed upload resets
        // mFullScreenUrl, the avatar returned is the last accepted pick or none.
        if(!TextUtils.isEmpty(mNickname.getText().toString())) {
            intent.putExtra("modify_nick", mNickname.getText().toString());
        }
        if(!TextUtils.isEmpty(mFullScreenUrl)) {
            intent.putExtra("modify_avater", mFullScreenUrl);
        }
        // Always RESULT_OK, so MineFragment's result handler runs on every back press from this
        // screen, even when nothing changed.
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads the picker's LocalMedia list from "extra_result_media" and uses the first entry's
        // cut path.
        if(requestCode == PictureConfig.CHOOSE_REQUEST  && data != null) {
            List<LocalMedia> picList = (List<LocalMedia>) data.getSerializableExtra("extra_result_media");
            if(picList!=null) {
                mFullScreenUrl = picList.get(0).getCutPath();
                // The picked image is shown before the upload result is known.
                Glide.with(getApplicationContext()).load(mFullScreenUrl).apply(new RequestOptions().circleCrop()).into(mAvater);
                modifyAvatar();
            }
        }
    }

    ImageView mAvater;
    private String mSavedAvatarUrl;
}
