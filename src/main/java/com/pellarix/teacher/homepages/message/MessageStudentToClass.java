/*
 * Shows a family's request to place a student in a class and lets the teacher accept it with an
 * entry date or open a refusal dialog. onCreate reads the family, grade and baby ids and the
 * message id from the "message_data" parcelable, and the student's name, age and avatar from
 * string extras. Confirm is blocked until the date picker has filled mData. Then check calls
 * inviteFamilyIntoGrade, and on a true reply posts "success" on EventBus, reports the message as
 * ACCEPT through reportRead and finishes. reportRead lowers the "system_message" unread count once
 * the server answers.
 */
package com.pellarix.teacher.homepages.message;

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
import com.yang.picker.TimePickerDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class MessageStudentToClass extends BaseActivity {
    private TextView mTime;
    /**
     * Entry date as year-month-day built in the picker callback; it stays null until a date is
     * picked, which is what the confirm check tests.
     */
    private String mData;
    /**
     * Holds the family id from the message target; it and the other ids become Strings by
     * appending "".
     */
    private String mSendId;
    private String mTargetId;
    private String mBabyId;
    private String messageId;

    @Override
    public void initAfterConfig() {
        colorPrimary= getResources().getColor(R.color.colorPrimary2);//主题色
        colorPrimaryDark=getResources().getColor(R.color.colorPrimary2);//深色主题色
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_student);
        findViewById(R.id.refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MessageRefuseDialog(MessageStudentToClass.this,null).show();
            }
        });
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unset date stops the request here with a toast, so check never sends an empty
                // date.
                if(TextUtils.isEmpty(mData)){
                    Toast.makeText(MessageStudentToClass.this,"前先选择入学日期",Toast.LENGTH_SHORT).show();
                    return;
                }
                check();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.addto_class_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              new TimePickerDialog(MessageStudentToClass.this, new TimePickerDialog.onTimePickedListener() {
                  @Override
                  public void onPicked(String year, String month, String day) {
                      // drop the trailing unit character of each picked part
                      mData = year.substring(0,year.length()-1)+"-"+month.substring(0,month.length()-1)+"-"+day.substring(0,day.length()-1);
                      // mTime is only assigned at the end of onCreate, but this callback can only
                      // run after a tap, by which time it is set.
                      mTime.setText(mData);
                  }
              }).show();
            }
        });
        // The message must arrive under "message_data"; a missing extra leaves data null and the
        // next line throws.
        MessageSystemListBean data = getIntent().getParcelableExtra("message_data");
        mSendId =data.msgConent.targetData.familyId+"";
        mTargetId = data.msgConent.targetData.gradeId+"";
        mBabyId = data.msgConent.targetData.babyId+"";
        messageId = data.id;
        String parentAvatar = data.senderData.avatar;
        String parentName = data.senderData.nickname;

        String name = getIntent().getStringExtra("student_name");
        String age = getIntent().getStringExtra("student_age");
        String avatar = getIntent().getStringExtra("student_avatar");

        ImageView avatarView =  findViewById(R.id.avatar);
        TextView nameView = findViewById(R.id.name);
        TextView ageView = findViewById(R.id.age);
        Glide.with(getApplicationContext())
                .load(avatar).placeholder(R.drawable.yazi_man)
                .apply(new RequestOptions().circleCrop())
                .into(avatarView);
        nameView.setText(name);
        // Appends the age unit to the raw extra; a missing "student_age" extra would show as
        // "null岁".
        ageView.setText(age+"岁");




        View view = findViewById(R.id.message_main_left_cion);
        ImageView relativeAvatar = view.findViewById(R.id.relative_avatar);
        TextView relation = view.findViewById(R.id.relation_title);

        Glide.with(getApplicationContext())
                .load(parentAvatar).placeholder(R.mipmap.icon_placeholder)
                .apply(new RequestOptions().circleCrop())
                .into(relativeAvatar);
        relation.setText(parentName);

        mTime = findViewById(R.id.ctime);
    }

    public void check(){
        // Argument order is grade id, family id, baby id, then the entry date chosen in the
        // picker.
        UserUseCase.inviteFamilyIntoGrade(mTargetId,mSendId, mBabyId, mData).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                // A false reply only shows a failure toast and leaves the screen open, so the user
                // can pick again and retry.
                if(aBoolean){
                    Toast.makeText(MessageStudentToClass.this,"加入成功",Toast.LENGTH_SHORT).show();
                    // The plain string "success" is posted on the default bus for any subscriber
                    // listening for String events.
                    EventBus.getDefault().post("success");
                    // reportRead is started before finish; its callback only touches the
                    // MessageUpdate singleton, so closing the screen does not undo the count
                    // change.
                    reportRead();
                    finish();
                }else{
                    Toast.makeText(MessageStudentToClass.this,"加入失败",Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onError(Throwable e) {
                // Network or server failures show the throwable's text directly, and the screen
                // stays open.
                Toast.makeText(MessageStudentToClass.this,e.toString(),Toast.LENGTH_SHORT).show();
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
                // Runs on any reply, true or false, and lowers the count by exactly one; an error
                // leaves the count unchanged.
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
}
