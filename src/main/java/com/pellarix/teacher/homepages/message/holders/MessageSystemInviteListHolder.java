/*
 * Binds a join request into a row that shows either accept and refuse buttons or a final status
 * label. The request is a teacher joining a school, a teacher joining a class, or a student
 * joining a class. Accepting first asks the server for the current relation. If it is still
 * pending, the adapter listener is told and a confirmation screen opens for result with the
 * message bean; if it is already decided, the bean's status and the row are updated in place. The
 * bean's local status decides which controls later binds show.
 */
package com.pellarix.teacher.homepages.message.holders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.analytics.AnalyticsUtils;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.homepages.dynamic.beans.StudentBean;
import com.pellarix.teacher.homepages.home.beans.SchoolRelationApiBean;
import com.pellarix.teacher.homepages.message.MessageStudentToClass;
import com.pellarix.teacher.homepages.message.MessageTeacherToClass;
import com.pellarix.teacher.homepages.message.MessageTeacherToSchool;
import com.pellarix.teacher.homepages.message.SystemMessageListActivity;
import com.pellarix.teacher.homepages.message.adapter.MessageSystemListAdapter;
import com.pellarix.teacher.homepages.message.beans.GradeFamilyApiBean;
import com.pellarix.teacher.homepages.message.beans.MessageSystemListBean;
import com.pellarix.teacher.homepages.message.dialog.MessageRefuseDialog;
import com.pellarix.teacher.homepages.message.utils.StringUtils;
import com.pellarix.teacher.net.UserUseCase;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 加入学校、班级的请求消息
 */
public class MessageSystemInviteListHolder extends RecyclerView.ViewHolder {
    TextView title;
    TextView nickname;
    TextView ctime;
    TextView desc;
    ImageView leftIcon;
    TextView confirm;
    TextView refuse;
    TextView status;//消息处理状态

    public MessageSystemInviteListHolder(View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.message_system_title);
        nickname = itemView.findViewById(R.id.message_system_note);
        ctime = itemView.findViewById(R.id.message_system_time);
        desc = itemView.findViewById(R.id.message_system_desc);
        leftIcon = itemView.findViewById(R.id.message_system_icon);
        confirm = itemView.findViewById(R.id.message_system_confirm);
        refuse = itemView.findViewById(R.id.message_system_refuse);
        status = itemView.findViewById(R.id.message_handle_status);
    }

    public void setData(Context context, MessageSystemListAdapter.InviteActionListgener listgener, MessageSystemListBean data) {
        // The view type picks the title: 12 is a teacher asking to join a class, 11 is a teacher
        // asking to join a school, and any other type, such as 13, is titled as a student asking
        // to join a class.
        int viewType = data.getVIewType();
        String titleStr;

        if (viewType == 12) {
            titleStr = "老师请求加入班级";
        } else if (viewType == 11) {
            titleStr = "老师请求加入学校";
        } else {
            titleStr = "学生请求加入班级";
        }
        title.setText(titleStr);

        ctime.setText(StringUtils.getTimeStr(data.ctime));
        desc.setText(data.msgConent.message);

        // The note line is written only when a description exists. An empty one leaves the text
        // view as it was.
        if (!TextUtils.isEmpty(data.msgConent.desc)) {
            nickname.setText("备注:" + data.msgConent.desc);
        }

        // Only types 11, 12 and 13 get action buttons. Local status 0 means pending and shows both
        // buttons. Status 2 shows 已通过 (approved), and any other non-zero value, such as the 3 set
        // after a server refusal, shows 已拒绝 (refused).
        if (viewType == 11 || viewType == 12 || viewType == 13) {
            if (data.status == 0) {
                confirm.setVisibility(View.VISIBLE);
                refuse.setVisibility(View.VISIBLE);
                status.setVisibility(View.GONE);
                status.setText("");
            } else {
                confirm.setVisibility(View.GONE);
                refuse.setVisibility(View.GONE);
                status.setVisibility(View.VISIBLE);
                if (data.status == 2) {
                    status.setText("已通过");
                } else {
                    status.setText("已拒绝");
                }
            }

            // Listeners are reassigned on each bind, so they capture this bind's view type and
            // bean.
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleMessage(viewType, context, listgener, data);
                }
            });
            refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog receives the listener and bean and handles the refusal itself;
                    // this holder does not change the row here.
                    MessageRefuseDialog dialog = new MessageRefuseDialog(context, listgener, data);
                    dialog.show();
                }
            });
        } else {
            // Other types hide both buttons and get no click handlers from this bind.
            confirm.setVisibility(View.GONE);
            refuse.setVisibility(View.GONE);
        }

        Glide.with(context.getApplicationContext())
                .load(data.senderData.avatar)
                .placeholder(R.drawable.yazi_man)
                .apply(new RequestOptions().circleCrop())
                .into(leftIcon);
    }

    /**
     * Routes an accept tap by type. Type 11 checks the teacher-school relation by schoolId and
     * teacherId, and type 12 checks the teacher-class relation by gradeId and teacherId. Any other
     * type checks the student relation by gradeId, babyId and familyId. Each id becomes a string
     * by appending "", and each branch pushes its own analytics event.
     */
    private void handleMessage(int viewType, Context context, MessageSystemListAdapter.InviteActionListgener listgener, MessageSystemListBean data) {
        if (viewType == 11) {
            Observable<SchoolRelationApiBean> observableTeacherSchool = UserUseCase.getSchoolRelation(data.msgConent.targetData.schoolId + "",
                    data.msgConent.targetData.teacherId + "");
            subscribeResult(viewType, context, listgener, data, observableTeacherSchool);
            AnalyticsUtils.pushEvent(MineApplication.getInstance(),"nsq_JGteacherOK_click");

        } else if (viewType == 12) {
            AnalyticsUtils.pushEvent(MineApplication.getInstance(),"nsq_BJteacherOK_click");
            Observable<SchoolRelationApiBean> observableTeacherClazz = UserUseCase.getGradeRelation(data.msgConent.targetData.gradeId + "",
                    data.msgConent.targetData.teacherId + "");
            subscribeResult(viewType, context, listgener, data, observableTeacherClazz);

        } else {
            AnalyticsUtils.pushEvent(MineApplication.getInstance(),"nsq_Addchild_click");
            UserUseCase.getStudentRelation(data.msgConent.targetData.gradeId + "",
                    data.msgConent.targetData.babyId + "", data.msgConent.targetData.familyId + "")
                    .subscribe(new Observer<GradeFamilyApiBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(GradeFamilyApiBean apiBean) {
                            // Uses the same status rule as subscribeResult. A pending student
                            // relation also passes the server's baby record, so the next screen
                            // can show the child's details.
                            if ("0".equals(apiBean.relation.status) || TextUtils.isEmpty(apiBean.relation.status)){
                                Log.v("lucanss","0000");
                                handleMessageStudent(viewType, context, listgener, data,apiBean.baby);
                            }
                            // A relation already decided elsewhere is shown without opening any
                            // screen. Status "1" sets local status 2 and "-2" sets 3, so a later
                            // rebind shows the same label.
                            if ("1".equals(apiBean.relation.status)){
                                data.status = 2;
                                status.setText("已通过");
                                confirm.setVisibility(View.GONE);
                                refuse.setVisibility(View.GONE);
                                status.setVisibility(View.VISIBLE);
                                Log.v("lucanss","111111");
                            }
                            if ("-2".equals(apiBean.relation.status)){
                                Log.v("lucanss","-222222");
                                data.status = 3;
                                confirm.setVisibility(View.GONE);
                                refuse.setVisibility(View.GONE);
                                status.setVisibility(View.VISIBLE);
                                status.setText("已拒绝");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error here is only logged, so the tap shows nothing. The teacher
                            // path instead goes on to the confirmation screen.
                            Log.v("lucanss","sss = "+e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Subscribes to a teacher relation check. The three status tests are separate ifs, but one
     * string can match at most one of them. A value such as "2" matches none and leaves the row
     * unchanged.
     */
    private void subscribeResult(int viewType, Context context, MessageSystemListAdapter.InviteActionListgener listgener, MessageSystemListBean data, Observable<SchoolRelationApiBean> observableTeacherSchool) {
        observableTeacherSchool.subscribe(new Observer<SchoolRelationApiBean>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(SchoolRelationApiBean bean) {
                //关系状态：0或空 未处理，1 已通过，-2 已拒绝
                if ("0".equals(bean.relation.status) || TextUtils.isEmpty(bean.relation.status)){
                    Log.v("lucanss","0000");
                    handleMessage2(viewType, context, listgener, data);
                }
                if ("1".equals(bean.relation.status)){
                    data.status = 2;
                    status.setText("已通过");
                    confirm.setVisibility(View.GONE);
                    refuse.setVisibility(View.GONE);
                    status.setVisibility(View.VISIBLE);
                    Log.v("lucanss","111111");
                }
                if ("-2".equals(bean.relation.status)){
                    Log.v("lucanss","-222222");
                    data.status = 3;
                    confirm.setVisibility(View.GONE);
                    refuse.setVisibility(View.GONE);
                    status.setVisibility(View.VISIBLE);
                    status.setText("已拒绝");
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed check still opens the confirmation screen, as if the relation were
                // pending.
                handleMessage2(viewType, context, listgener, data);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Called only with type 11 or 12, which pick the school or class confirmation screen. The
     * listener is told of the confirm before the screen starts. The bean travels as the
     * message_data extra, so MessageSystemListBean must be storable in an Intent. The context must
     * be an Activity because the cast is unchecked, and the result returns to it under
     * INVITE_REQUEST.
     */
    private void handleMessage2(int viewType, Context context, MessageSystemListAdapter.InviteActionListgener listgener, MessageSystemListBean data) {
        Intent intent = new Intent();
        //通过跳转界面完成消息的处理
        if (viewType == 11) {
            intent.setClass(context, MessageTeacherToSchool.class);
        } else if (viewType == 12) {
            intent.setClass(context, MessageTeacherToClass.class);
        }

        if (listgener != null) {
            listgener.onConfirmClick(data);
        }
        //传递Bean过去
        intent.putExtra("message_data", data);
        ((Activity) context).startActivityForResult(intent, SystemMessageListActivity.INVITE_REQUEST);
    }

    /**
     * Opens the student confirmation screen the same way, adding the child's nickname, age as text
     * and avatar from the relation response. baby must be non-null because its fields are read
     * directly.
     */
    private void handleMessageStudent(int viewType, Context context, MessageSystemListAdapter.InviteActionListgener listgener, MessageSystemListBean data,StudentBean baby) {
        Intent intent = new Intent();
        //通过跳转界面完成消息的处理
        intent.setClass(context, MessageStudentToClass.class);

        if (listgener != null) {
            listgener.onConfirmClick(data);
        }
        //传递Bean过去
        intent.putExtra("message_data", data);
        intent.putExtra("student_name",baby.nickname);
        intent.putExtra("student_age",baby.age+"");
        intent.putExtra("student_avatar",baby.avatar);
        ((Activity) context).startActivityForResult(intent, SystemMessageListActivity.INVITE_REQUEST);
    }
}
