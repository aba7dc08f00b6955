/*
 * Lets the user edit their gender and avatar, starting from the user held by LoginAPI. Gender is
 * picked from a two-item list dialog. An avatar is chosen from the album or the camera through the
 * base class, comes back cropped in onResultCall, is previewed, and is then uploaded with
 * QcloudUseCase, whose URL goes into iconUrl. Every change calls editUserInfomation, which always
 * sends gender and icon together. On success it patches the LoginAPI user and posts it on
 * EventBus, and MineFragment reacts by refetching the profile.
 */
package com.pellarix.teacher.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.luck.picture.lib.entity.LocalMedia;
import com.pellarix.teacher.R;
import com.pellarix.teacher.base.BaseGainImageActivity;
import com.pellarix.teacher.dialogs.CommInputDialog;
import com.pellarix.teacher.dialogs.CommTextListItemDialog;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.qcloud.QcloudResult;
import com.pellarix.teacher.qcloud.QcloudUseCase;
import com.pellarix.teacher.util.ClickLimitUtils;
import com.pellarix.teacher.utils.GlideUtil;
import com.pellarix.teacher.utils.LogUtil;
import com.pellarix.teacher.widget.CommImageSelectItemLayout;
import com.pellarix.teacher.widget.CommTextListSelectItemLayout;
import com.pellarix.teacher.widget.CommTextSelectItemLayout;
import com.pellarix.teacher.wxapi.LoginAPI;
import com.pellarix.teacher.wxapi.beans.UserInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PersonalDataActivity extends BaseGainImageActivity {


    private CommTextSelectItemLayout name;
    private CommTextSelectItemLayout gender;
    private CommImageSelectItemLayout tx;
    private CommTextListSelectItemLayout text_select;
    private String mAvatarFilePath;
    private AppCompatImageView parentAvatar;
    /**
     * Filled from the stored user or from a finished upload. It is sent with every edit, so a
     * gender change alone still resends the current avatar URL.
     */
    private String iconUrl = "";

    @Override
    public void initAfterConfig() {
        // Sets the colorPrimary and colorPrimaryDark fields declared by the base class from the
        // app's resources.
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate so the flag is already in place when the base class's
        // onCreate runs.
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        initView();
        initData();
        initListener();
    }

    private void initView() {

        this.name = findViewById(R.id.name_layout);
        this.gender = findViewById(R.id.gender_layout);
        this.tx = findViewById(R.id.tx_layout);
        tx.setDate("头像", true);
        // The name row is configured but hidden right after, and editUserInfomation never reads
        // it, so names are not edited from this screen.
        name.setFouceDate("昵称", "王小明", true, true, false);
        name.setValue("");
        name.setVisibility(View.GONE);
        gender.setFouceDate("性别", "男", false, true, false);
        this.text_select = findViewById(R.id.text_select);
        parentAvatar = (AppCompatImageView) findViewById(R.id.image);
    }

    private void initListener() {
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAndBack();
            }
        });
        gender.setOnItemClikListener(new CommTextSelectItemLayout.OnItemClikListener() {
            @Override
            public void onItem() {
                List<String> data = new ArrayList<>();
                data.add("男");
                data.add("女");
                new CommTextListItemDialog(PersonalDataActivity.this, new CommTextListItemDialog.PermissionConfirm() {
                    @Override
                    public void onRetry(String data, int type) {

                        // The chosen value is written to the row first, because editUserInfomation
                        // reads the gender from gender.getValue().
                        gender.setValue(data);

                        editUserInfomation();
                    }
                }, data).show();


            }
        });
        name.setOnItemClikListener(new CommTextSelectItemLayout.OnItemClikListener() {
            @Override
            public void onItem() {
                new CommInputDialog(PersonalDataActivity.this, new CommInputDialog.PermissionConfirm() {
                    @Override
                    public void onRetry(String data) {
                        name.setValue(data);
                        editUserInfomation();
                    }
                }, "修改姓名：", "请输入真实姓名").show();

            }
        });
        // Tapping the avatar row only shows the source picker panel; the upload starts later, from
        // onResultCall.
        tx.setOnItemClikListener(new CommImageSelectItemLayout.OnItemClikListener() {
            @Override
            public void onItem() {
                selectTx();
            }
        });
    }

    private void initData() {
        TextView title = findViewById(R.id.title_center);
        title.setText("个人信息");

        initUserInfo();
    }

    private void initUserInfo() {
        UserInfo userInfo = LoginAPI.get().getUserInfo();
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.gender)) {
                gender.setValue(userInfo.gender);
            }
            if (!TextUtils.isEmpty(userInfo.icon)) {
                LogUtil.i("double", "userInfo.icon============" + userInfo.icon);
                iconUrl = userInfo.icon;
                GlideUtil.glideWith(this, parentAvatar, userInfo.icon, 16);
                parentAvatar.setBackground(null);
            }

        }


    }

    private void selectTx() {
        text_select.setVisibility(View.VISIBLE);
        List<String> data = new ArrayList<>();
        data.add("从相册中选择");
        data.add("拍照");
        text_select.setDate(data, new CommTextListSelectItemLayout.OnItemClikListener() {
            @Override
            public void onItem(String selectData, int type) {
                if ("从相册中选择".equals(selectData)) {
                    // The album goes through selectPic and the camera through takePic. Both
                    // deliver their result to onResultCall, and the panel is hidden after either
                    // choice or on cancel.
                    selectPic(300, 300);
                } else if ("拍照".equals(selectData)) {
                    takePic();
                }
                text_select.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
                text_select.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onResultCall(List<LocalMedia> resultThumb, boolean isImage) {
        super.onResultCall(resultThumb, isImage);
        if (resultThumb != null && resultThumb.size() > 0) {
            // Only the first returned item is used, through its cropped path.
            mAvatarFilePath = resultThumb.get(0).getCutPath();

            // The local preview is shown before the upload. On failure onfail only logs, so the
            // avatar on screen can differ from what the server holds.
            GlideUtil.glideWith(this, parentAvatar, mAvatarFilePath, 16);
            parentAvatar.setBackground(null);
            uploadUserIconToQcloud();
        }
    }

    private void uploadUserIconToQcloud() {
        if (TextUtils.isEmpty(mAvatarFilePath)) return;
        QcloudUseCase.upload(this, mAvatarFilePath, new QcloudResult() {
            @Override
            public void onSuccess(String url) {
                // iconUrl changes only after a successful upload, and the profile edit is sent
                // only from here.
                iconUrl = url;
                LogUtil.i("double", "iconUrl================" + iconUrl);
                editUserInfomation();
            }

            @Override
            public void onfail(String message) {
                LogUtil.i("doublepww", "==path==fail=");
            }

            @Override
            public void onProgress(long uploaded, long total) {

            }
        });

    }

    private void editUserInfomation() {
        // Starts from an empty UserInfo carrying only gender and icon, with fallbacks for empty
        // values. For example, choosing "女" while iconUrl is "" sends gender "女" and icon "", and
        // an empty gender row sends "男".
        UserInfo currentuserInfo = new UserInfo();

        if (!TextUtils.isEmpty(gender.getValue())) {
            currentuserInfo.gender = gender.getValue();
        } else {
            currentuserInfo.gender = "男";
        }

        if (!TextUtils.isEmpty(iconUrl)) {
            currentuserInfo.icon = iconUrl;
        } else {
            currentuserInfo.icon = "";
        }

        UserUseCase.editUserInfo(currentuserInfo).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean isSuccess) {
                LogUtil.i("double", "isSuccess===================" + isSuccess);
                if (isSuccess) {
                    // On success the stored user gets the same two fields and is saved back, then
                    // LoginAPI.updateUserInfo(null) is called. The user is posted on EventBus,
                    // where MineFragment's UserInfo subscriber schedules a refetch.
                    UserInfo userInfo = LoginAPI.get().getUserInfo();
                    userInfo.gender = currentuserInfo.gender;
                    userInfo.icon = currentuserInfo.icon;
                    LoginAPI.get().setUserInfo(userInfo);
                    LoginAPI.get().updateUserInfo(null);
                    EventBus.getDefault().post(userInfo);
                }
            }


            @Override
            public void onError(Throwable e) {
                // On failure the stored user is left unchanged and the error message is shown in a
                // toast.
                LogUtil.i("double", "onError=====mm==============");
                toastInCenter("编辑用户资料失败！！！" + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed comes first, and finishAndBack then calls finish only if
        // ClickLimitUtils allows the click.
        super.onBackPressed();
        finishAndBack();
    }

    public void finishAndBack() {
        // A rejected click leaves the activity open.
        if (!ClickLimitUtils.canClick()) {
            return;
        }
        finish();
    }
}
