/*
 * Handles a teacher's request to join a class. It shows the sender, lets the user pick school and
 * class duties and permissions on child screens, and on confirm adds the teacher to the class,
 * first adding them to the school when they are not yet a member. onCreate reads the teacher,
 * grade and message ids, then queryDetails loads the grade to get mSchoolId and chains into
 * queryTeacherRelation. That call hides and prefills the school rows and sets mIsInSchool when the
 * teacher already holds a school role. Picks come back through onActivityResult into four
 * TextViews. applyToGradeAndSchool checks them against their prompt text, maps labels to codes and
 * calls addToGrade, either directly or after addToSchool.
 */
package com.pellarix.teacher.homepages.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.dynamic.beans.GradleDetailPojo;
import com.pellarix.teacher.homepages.home.beans.SchoolRelationApiBean;
import com.pellarix.teacher.homepages.message.beans.MessageSystemListBean;
import com.pellarix.teacher.homepages.message.dialog.MessageRefuseDialog;
import com.pellarix.teacher.homepages.message.getui.MessageUpdate;
import com.pellarix.teacher.net.UserUseCase;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class MessageTeacherToClass extends BaseActivity {
    private View mPositionLayout;
    private View mPermissionLayout;
    private View mClassPositionLayout;
    private View mClassPermissionLayout;
    private TextView mPositionTv;
    private TextView mPermissionTv;
    private TextView mTitleTv;
    private TextView mClassPermissionTv;
    private TextView mClassPositionTv;
    private TextView mConfirm;
    private TextView mRefuse;
    /**
     * Request codes telling onActivityResult which of the four picker screens returned.
     */
    public static final int SCHOOL_POSITION = 1;
    public static final int SCHOOL_PERMISSION = 2;
    public static final int CALSS_POSITION = 3;
    public static final int CLASS_PERMISSION = 4;
    String teacherId;
    private String mSchoolId;
    /**
     * Set true only in queryTeacherRelation; if confirm is tapped before that reply arrives it is
     * still false and the school join is attempted.
     */
    private boolean mIsInSchool;
    String gradeId;
    private String messageId;


    @Override
    public void initAfterConfig() {
        colorPrimary= getResources().getColor(R.color.colorPrimary2);//主题色
        colorPrimaryDark=getResources().getColor(R.color.colorPrimary2);//深色主题色

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_teacher_class);
        MessageSystemListBean data = getIntent().getParcelableExtra("message_data");
        teacherId = data.msgConent.targetData.teacherId+"";
        gradeId = data.msgConent.targetData.gradeId+"";
        messageId = data.id;
        // queryDetails is started before initViews, while its chained queryTeacherRelation writes
        // to the school views, so the chain relies on its callbacks running after initViews has
        // assigned them.
        queryDetails();
        initViews();
        setListener();
        String avatar = data.senderData.avatar;
        String name = data.senderData.nickname;

        ImageView avatarView = findViewById(R.id.teacher_avater);
        TextView nameView = findViewById(R.id.teacher_name);
        Glide.with(getApplicationContext()).load(avatar).placeholder(R.mipmap.icon_placeholder)
                .apply(new RequestOptions().circleCrop())
                .into(avatarView);
        nameView.setText(name);
    }

    private void queryTeacherRelation() {
        UserUseCase.getSchoolRelation(mSchoolId,teacherId).subscribe(new Observer<SchoolRelationApiBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SchoolRelationApiBean schoolRelationApiBean) {
                // A non-empty role means the teacher already belongs to the school: the school
                // pickers are hidden and their labels filled with the current position and
                // permission.
                if(!TextUtils.isEmpty(schoolRelationApiBean.relation.role)){
                    mPermissionLayout.setVisibility(View.GONE);
                    mPositionLayout.setVisibility(View.GONE);
                    mPositionTv.setText(schoolRelationApiBean.relation.relationName);
                    // For example role "PUBLISH" becomes 可发布; filling both labels also lets the
                    // prompt checks in applyToGradeAndSchool pass although the rows can no longer
                    // be tapped.
                    mPermissionTv.setText(getQuanxianReverse(schoolRelationApiBean.relation.role));
                    mIsInSchool = true;
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void queryDetails() {
        // gradeId comes from appending "" to the message field, so a non-numeric value such as
        // "null" makes parseInt throw NumberFormatException here.
        UserUseCase.getGradleInfo(Integer.parseInt(gradeId)).subscribe(new Observer<GradleDetailPojo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GradleDetailPojo gradleDetailPojo) {

                // The only place mSchoolId is set; both the relation query and addToSchool depend
                // on this reply having arrived.
                mSchoolId  = gradleDetailPojo.grade.schoolId +"";
                queryTeacherRelation();
            }

            @Override
            public void onError(Throwable e) {
                // Failure is only logged, leaving mSchoolId null and mIsInSchool false for any
                // later confirm.
                Log.v("msgdebug","error =  "+e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Reverses the label-to-code switch in applyToGradeAndSchool; an unknown code gives an empty
     * label, and a null code makes the String switch throw.
     */
    public String getQuanxianReverse(String target){
        switch (target) {
            case "VIEW":
                return "仅查看";
            case "PUBLISH":
                return "可发布";
            case "ADMIN":
                return "管理员";
        }
        return "";
    }

    private void initViews() {
        mPositionLayout = findViewById(R.id.school_position);
        mPermissionLayout = findViewById(R.id.school_permission);
        mPositionTv = findViewById(R.id.school_position_tv);
        mPermissionTv = findViewById(R.id.school_permission_tv);
        mConfirm = findViewById(R.id.school_confirm);
        mRefuse = findViewById(R.id.school_cancel);

        mClassPositionLayout = findViewById(R.id.class_position);
        mClassPermissionLayout = findViewById(R.id.class_permission);
        mClassPermissionTv = findViewById(R.id.class_permission_tv);
        mClassPositionTv = findViewById(R.id.class_position_tv);

        mTitleTv = findViewById(R.id.title_center);
        mTitleTv.setText("老师信息");
    }

    private void setListener() {
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mPositionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageTeacherToClass.this, MessageDuty.class);
                intent.putExtra("type",1);
                startActivityForResult(intent,SCHOOL_POSITION);
            }
        });
        mPermissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MessageTeacherToClass.this, MessageSchoolPermission.class);
                startActivityForResult(intent,SCHOOL_PERMISSION);
            }
        });
        mClassPositionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageTeacherToClass.this, MessageDuty.class);
                intent.putExtra("type",2);
                startActivityForResult(intent,CALSS_POSITION);
            }
        });
        mClassPermissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageTeacherToClass.this, MessageClassPermission.class);
                startActivityForResult(intent,CLASS_PERMISSION);
            }
        });
        // Looks up the same view that initViews stores in mConfirm.
        findViewById(R.id.school_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyToGradeAndSchool();
            }
        });
        mRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MessageRefuseDialog(MessageTeacherToClass.this,null).show();

            }
        });
    }

    private void applyToGradeAndSchool() {
        String job1 = mPositionTv.getText().toString();
        // Each check compares the row's text with its prompt literal, so an unpicked row is caught
        // only if the layout's initial text equals that literal exactly.
        if("请选择他在机构的职务".equals(job1)){
            Toast.makeText(getApplicationContext(),"请选择他在机构的职务",Toast.LENGTH_SHORT).show();
            return;
        }
        String auth1 = mPermissionTv.getText().toString();
        if("请选择他在机构的权限".equals(auth1)){
            Toast.makeText(getApplicationContext(),"请选择他在机构的权限",Toast.LENGTH_SHORT).show();
            return;
        }
        String job2 = mClassPositionTv.getText().toString();
        if("请选择他在本班的职务".equals(job2)){
            Toast.makeText(getApplicationContext(),"请选择他在本班的职务",Toast.LENGTH_SHORT).show();
            return;
        }
        String auth2 = mClassPermissionTv.getText().toString();
        if("请选择他在本班的权限".equals(auth2)){
            Toast.makeText(getApplicationContext(),"请选择他在本班的权限",Toast.LENGTH_SHORT).show();
            return;
        }
        // The names cross over: roleCode1 is the class permission (from auth2) and roleCode2 is
        // the school permission (from auth1); a label outside the three cases leaves an empty
        // code.
        String roleCode1 ="";
        switch (auth2){
            case "管理员":
                roleCode1 = "ADMIN";
                break;
            case "可发布" :
                roleCode1 = "PUBLISH";
                break;
            case "仅查看":
                roleCode1 = "VIEW";
                break;
            default:
                break;
        }
        String roleCode2 ="";
        switch (auth1){
            case "管理员":
                roleCode2 = "ADMIN";
                break;
            case "可发布" :
                roleCode2 = "PUBLISH";
                break;
            case "仅查看":
                roleCode2 = "VIEW";
                break;
            default:
                break;
        }
        // For a teacher already in the school only the class values are sent, and the school
        // position and permission are ignored.
        if(mIsInSchool){ //机构内老师
            addToGrade(gradeId,teacherId,getDuty(job2),job2,roleCode1);
        }else{
            addToSchool(getSchoolDuty(job1),job1,roleCode2,getDuty(job2),job2,roleCode1);
        }
    }

    private void addToSchool(String duty,String zhiwu,String role,String classDuty,String calssZhiwu,String calssRole) {
        // onNext moves on to addToGrade whatever the Boolean says; only onError stops the chain,
        // with a toast.
        UserUseCase.addTeacherToSchool(mSchoolId,teacherId,duty,zhiwu,role).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                addToGrade(gradeId,teacherId,classDuty,calssZhiwu,calssRole);
            }

            @Override
            public void onError(Throwable e) {
                    Toast.makeText(MessageTeacherToClass.this,"加入学校失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //OTHER, MASTER，TEACHER，ASSISTANT 。对应分别为其它，班主任，老师和助教。

    public static String getDuty(String duty){
        String dutyCode = "OTHER";
        // The three labels 主教, 老师 and 外教 all map to TEACHER; any unlisted label falls through to
        // OTHER, and a null label makes the switch throw.
        switch (duty){
            case "班主任":
                dutyCode = "MASTER";
                break;
            case "主教" :
            case "老师" :
            case "外教" :
                dutyCode = "TEACHER";
                break;
            case "助教":
                dutyCode = "ASSISTANT";
                break;
            default:
                break;
        }
        return dutyCode;
    }

    public static String getSchoolDuty(String duty){
        //OTHER , MASTER 校长、副校长，园长、副园长, TEACHER 授课老师和教务主任, ASSISTANT 助教老师
        String dutyCode = "OTHER";
        // Four head labels share MASTER and two share TEACHER; any other label, such as one not in
        // these cases, stays OTHER.
        switch (duty){
            case "校长":
            case "副校长":
            case "园长":
            case "副园长":
                dutyCode = "MASTER";
                break;
            case "授课老师" :
            case "教务主任" :
                dutyCode = "TEACHER";
                break;
            case "助教老师":
                dutyCode = "ASSISTANT";
                break;
            default:
                break;
        }
        return dutyCode;
    }

    public void addToGrade(String gradeId,String teacherId,String duty,String zhiwu,String role){
        // Argument order is grade, teacher, duty code, duty label, role code, the same order both
        // call sites use.
        UserUseCase.inviteTeacherIntoGrade(gradeId,teacherId,duty,zhiwu,role).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                // On false the screen stays open; since mIsInSchool is not updated after a
                // successful addToSchool, pressing confirm again repeats the school request before
                // the class request.
                if(aBoolean){
                    Toast.makeText(MessageTeacherToClass.this,"加入班级成功",Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post("success");
                    reportRead();
                    finish();
                }else{
                    Toast.makeText(MessageTeacherToClass.this,"加入班级失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(MessageTeacherToClass.this,e.toString(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void reportRead() {
        UserUseCase.reportMessageStatus(messageId,"ACCEPT").subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                // Lowers the "system_message" count by one on any reply; an error leaves it
                // unchanged.
                MessageUpdate.getInstance().decreaseMessageCount("system_message",1);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled pick or missing data is ignored, so the row keeps its previous text, either
        // the prompt or an earlier pick.
        if(resultCode== Activity.RESULT_OK&&data!=null){
            if(requestCode==SCHOOL_POSITION){
                // Both duty screens return under "duty_names"; only the request code decides
                // whether the school or class row is filled.
                String str = data.getStringExtra("duty_names");
                mPositionTv.setText(str);
            }
            if(requestCode==SCHOOL_PERMISSION){
                // Key matches MessageSchoolPermission.SCHOOL_PERMISSION, which is only set when
                // the user tapped an option there.
                String str = data.getStringExtra("school_permission");
                mPermissionTv.setText(str);
            }
            if(requestCode==CALSS_POSITION){
                String str = data.getStringExtra("duty_names");
                mClassPositionTv.setText(str);
            }
            if(requestCode==CLASS_PERMISSION){
                String str = data.getStringExtra("class_permission");
                mClassPermissionTv.setText(str);
            }
        }
    }
}
