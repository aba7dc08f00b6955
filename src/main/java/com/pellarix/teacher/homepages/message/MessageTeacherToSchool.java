/*
 * Shows a teacher's request to join a school and lets the receiving user accept it with a chosen
 * position and permission, or refuse it. onCreate reads the parcelable "message_data" extra for
 * the ids and the sender's avatar, name and note. Position and permission are picked in two child
 * activities started for result, and onActivityResult writes each returned label into its
 * TextView. Confirm checks both labels, turns them into API codes and calls
 * inviteTeacherIntoSchool. On a true result it broadcasts "success", reports the message as
 * accepted and finishes.
 */
package com.pellarix.teacher.homepages.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.message.beans.MessageSystemListBean;
import com.pellarix.teacher.homepages.message.dialog.MessageRefuseDialog;
import com.pellarix.teacher.homepages.message.getui.MessageUpdate;
import com.pellarix.teacher.net.UserUseCase;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class MessageTeacherToSchool extends BaseActivity {

    private TextView mTitleTv;
    private TextView mPositionTv;
    private TextView mPermissionTv;
    private View mPositionLayout;
    private View mPermissionLayout;
    private TextView mConfirm;
    private TextView mRefuse;
    String teacherId;
    String schoolId;
    private String messageId;

    @Override
    public void initAfterConfig() {
        // initAfterConfig is a BaseActivity hook. Both inherited colour fields get the same
        // colorPrimary2 value.
        colorPrimary = getResources().getColor(R.color.colorPrimary2);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimary2);
    }


    /**
     * Request code for the MessageDuty picker; onActivityResult uses it to read the "duty_names"
     * extra into the position label.
     */
    public static final int SCHOOL_POSITION = 11;

    /**
     * Request code for the MessageSchoolPermission picker; onActivityResult uses it to read the
     * "school_permission" extra into the permission label.
     */
    public static final int SCHOOL_PERMISSION = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_teacher_school);
        // The intent must carry a "message_data" parcelable. Appending "" turns the ids into
        // strings for the later API call.
        MessageSystemListBean messageInfo = getIntent().getParcelableExtra("message_data");
        teacherId = messageInfo.msgConent.targetData.teacherId + "";
        schoolId = messageInfo.msgConent.targetData.schoolId + "";
        messageId = messageInfo.id;
        // initViews must run before setListener, because the listeners are attached to
        // mPositionLayout and mPermissionLayout, which initViews assigns.
        initViews();
        setListener();
        ImageView avater = findViewById(R.id.teacher_avater);
        TextView name = findViewById(R.id.teacher_name);
        TextView note = findViewById(R.id.teacher_note);

        Glide.with(getApplicationContext())
                .load(messageInfo.senderData.avatar)
                .placeholder(R.mipmap.icon_placeholder)
                .apply(new RequestOptions().circleCrop())
                .into(avater);
        name.setText(messageInfo.senderData.nickname);
        String content = messageInfo.msgConent.desc;
        // If desc contains the marker word and is at least three characters long, its first three
        // characters are dropped: a 10-character desc shows its last 7. An empty or null desc
        // shows as "".
        if (!TextUtils.isEmpty(content)) {
            if (messageInfo.msgConent.desc.contains("昵称") &&
                    messageInfo.msgConent.desc.length() >= 3)
                content = messageInfo.msgConent.desc.substring(3);

        } else {
            content = "";
        }
        note.setText(content);
    }

    private void setListener() {
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mPositionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MessageTeacherToSchool.this, MessageDuty.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, SCHOOL_POSITION);
            }
        });

        mPermissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MessageTeacherToSchool.this, MessageSchoolPermission.class);
                startActivityForResult(intent, SCHOOL_PERMISSION);
            }
        });
        findViewById(R.id.school_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refusing only opens the dialog; this activity makes no server call for it.
                new MessageRefuseDialog(MessageTeacherToSchool.this, null).show();
            }
        });
        findViewById(R.id.school_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each label keeps its prompt text until a picker returns a value, so a label
                // equal to its prompt means nothing was chosen; a toast is shown and the submit is
                // aborted.
                String position = mPositionTv.getText().toString();
                if ("请选择他在机构的职务".equals(position)) {
                    Toast.makeText(getApplicationContext(), "请选择他在机构的职务", Toast.LENGTH_SHORT).show();
                    return;
                }
                String permission = mPermissionTv.getText().toString();
                if ("请选择他在机构的权限".equals(permission)) {
                    Toast.makeText(getApplicationContext(), "请选择他在机构的权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                String permissionCode;
                // Maps the three permission labels to ADMIN, PUBLISH or VIEW. Any other label
                // gives an empty code, and that empty code is still sent.
                switch (permission) {
                    case "管理员":
                        permissionCode = "ADMIN";
                        break;
                    case "可发布":
                        permissionCode = "PUBLISH";
                        break;
                    case "仅查看":
                        permissionCode = "VIEW";
                        break;
                    default:
                        permissionCode = "";
                }
                // The position label is sent twice: once as its raw text and once as its duty
                // category.
                check(schoolId, teacherId, getSchoolDuty(position), position, permissionCode);
            }
        });
    }

    /**
     * Groups position labels into API duty categories. The four head roles give MASTER, the
     * teaching and academic-director roles give TEACHER, and the assistant role gives ASSISTANT.
     * Any other label falls through to the OTHER default, e.g. "园长" gives MASTER and an unlisted
     * label gives OTHER.
     */
    public String getSchoolDuty(String position) {
        String duty = "OTHER";
        switch (position) {
            case "校长":
            case "副校长":
            case "园长":
            case "副园长":
                duty = "MASTER";
                break;
            case "授课老师":
            case "教务主任":
                duty = "TEACHER";
                break;
            case "助教老师":
                duty = "ASSISTANT";
                break;
        }
        return duty;
    }

    /**
     * Sends the invitation and reacts to its Boolean result. The Disposable passed to onSubscribe
     * is not stored, so nothing in this class cancels the request.
     */
    private void check(String schoolId, String teacherId, String duty, String position, String permissionCode) {
        UserUseCase.inviteTeacherIntoSchool(schoolId, teacherId, duty, position, permissionCode)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            Toast.makeText(MessageTeacherToSchool.this, "加入成功", Toast.LENGTH_SHORT).show();
                            // Any EventBus subscriber to String events receives "success".
                            // reportRead is started before finish(), and its subscription is not
                            // tied to this activity.
                            EventBus.getDefault().post("success");
                            reportRead();
                            finish();
                        } else {
                            Toast.makeText(MessageTeacherToSchool.this, "加入失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error toast shows the exception's toString text, and the screen
                        // stays open.
                        Toast.makeText(MessageTeacherToSchool.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reports this message as "ACCEPT". Any onNext value, true or false, lowers the
     * "system_message" count by one; errors are ignored and the count stays unchanged.
     */
    private void reportRead() {
        UserUseCase.reportMessageStatus(messageId, "ACCEPT")
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        MessageUpdate.getInstance().decreaseMessageCount("system_message", 1);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initViews() {
        mPositionLayout = findViewById(R.id.school_position);
        mPermissionLayout = findViewById(R.id.school_permission);
        mPositionTv = (TextView) findViewById(R.id.school_position_tv);
        mPermissionTv = (TextView) findViewById(R.id.school_permission_tv);
        mConfirm = (TextView) findViewById(R.id.school_confirm);
        mRefuse = (TextView) findViewById(R.id.school_cancel);
        mTitleTv = (TextView) findViewById(R.id.title_center);
        mTitleTv.setText("老师信息");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a missing intent leaves the label unchanged, so the prompt check
        // on confirm still catches an unmade choice.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == SCHOOL_POSITION) {
            String position = data.getStringExtra("duty_names");
            mPositionTv.setText(position);
        }
        if (requestCode == SCHOOL_PERMISSION) {
            String permission = data.getStringExtra("school_permission");
            mPermissionTv.setText(permission);
        }
    }
}
