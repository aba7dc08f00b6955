/*
 * Form for adding an organisation teacher. It has required name and phone inputs, a switch for
 * admin rights, an avatar picker and a commit button. Tapping the avatar shows a two-option text
 * panel. The gallery option calls selectPic(300, 300) and the camera option calls takePic, both
 * inherited from BaseGainImageActivity. The picked image comes back through onResultCall, which
 * loads its cropped path into the avatar view and keeps the LocalMedia on the avatar widget. The
 * commit button routes to next.
 */
package com.pellarix.teacher.teacher;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.pellarix.teacher.R;
import com.pellarix.teacher.base.BaseGainImageActivity;
import com.pellarix.teacher.utils.GlideUtil;
import com.pellarix.teacher.widget.CommEditTextInputItemLayout;
import com.pellarix.teacher.widget.CommLogoSelectItemLayout;
import com.pellarix.teacher.widget.CommSigleSwitchSelectItemLayout;
import com.pellarix.teacher.widget.CommTextListSelectItemLayout;

import java.util.ArrayList;
import java.util.List;

/*
添加机构老师
 */
public class AddOrganTeacherActivity extends BaseGainImageActivity {
    private CommEditTextInputItemLayout teacherName;
    private CommEditTextInputItemLayout teacherContact;
    private CommSigleSwitchSelectItemLayout teacherAuthority;
    private CommLogoSelectItemLayout teacherLogo;
    private AppCompatTextView commitBtn;
    /**
     * Option panel for the avatar source. selectTx makes it visible and its cancel callback hides
     * it again.
     */
    private CommTextListSelectItemLayout text_select;


    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_organ_teacher);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        teacherName = (CommEditTextInputItemLayout) findViewById(R.id.teacher_name);
        teacherName.setDate("老师姓名：", "请输入", true);
        // Name and phone are both flagged required through the widget; this class does no further
        // checking of them.
        teacherName.setRequired(true);

        teacherContact = (CommEditTextInputItemLayout) findViewById(R.id.teacher_contact);
        teacherContact.setDate("手机号：", "请输入", true);
        teacherContact.setRequired(true);

        teacherAuthority = (CommSigleSwitchSelectItemLayout) findViewById(R.id.teacher_authority);
        teacherAuthority.setDate("是否设置为管理权限", "", true, true);

        teacherLogo = (CommLogoSelectItemLayout) findViewById(R.id.teacher_logo);
        teacherLogo.setDate("头像：", false);

        commitBtn = (AppCompatTextView) findViewById(R.id.commit_btn);
        // The commit button starts unselected, and no code in this class sets it selected later.
        commitBtn.setSelected(false);

        text_select = findViewById(R.id.text_select);
    }

    /**
     * Runs after initView because it attaches a listener to teacherLogo, which is null until
     * initView finds it.
     */
    private void initListener() {
        teacherLogo.setOnItemClikListener(new CommLogoSelectItemLayout.OnItemClikListener() {
            @Override
            public void onItem() {
                selectTx();
            }
        });

        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Looks up commit_btn again by id; it is the same view already held in commitBtn.
        findViewById(R.id.commit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    /**
     * Each call rebuilds the option list and installs a new listener. The listener picks the
     * action by comparing the tapped text with the same literals used to build the list, so a
     * label must be changed in both places together. The panel hides only on cancel, not after an
     * option is chosen.
     */
    private void selectTx() {
        text_select.setVisibility(View.VISIBLE);
        List<String> list = new ArrayList<>();
        list.add("从相册中选择");
        list.add("拍照");
        text_select.setDate(list, new CommTextListSelectItemLayout.OnItemClikListener() {
            @Override
            public void onItem(String text, int position) {
                if ("从相册中选择".equals(text)) {
                    selectPic(300,300);
                } else if ("拍照".equals(text)) {
                    takePic();
                }
            }

            @Override
            public void onCancel() {
                text_select.setVisibility(View.GONE);
            }

        });
    }

    private void initData() {
        TextView title_center = findViewById(R.id.title_center);
        title_center.setText("添加老师");
    }

    private void next() {

    }

    /**
     * Calls super first, then uses only the first item. An empty result does nothing. The avatar
     * shows the cropped path from getCutPath, and the whole LocalMedia is also stored on the
     * widget.
     */
    @Override
    protected void onResultCall(List<LocalMedia> result, boolean isImage) {
        super.onResultCall(result, isImage);
        if (result.size() > 0) {
            LocalMedia localMedia = result.get(0);
            String url = localMedia.getCutPath();
            //头像更换
            GlideUtil.glideWith(this, teacherLogo.getImageView(), url, 2);
            teacherLogo.setMedia(localMedia);
        }
    }
}
