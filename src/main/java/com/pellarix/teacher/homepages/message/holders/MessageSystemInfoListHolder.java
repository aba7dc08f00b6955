/*
 * Binds one system-notice message into a recycler row, showing its time, its text and the sender's
 * avatar. For most message types it also adds a row click that opens a school or grade home
 * screen. The same click reports the message as accepted to the server, and a successful reply
 * lowers the unread system-message count by one.
 */
package com.pellarix.teacher.homepages.message.holders;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.dynamic.GradeHomeActivity;
import com.pellarix.teacher.homepages.home.SchoolHomeActivity;
import com.pellarix.teacher.homepages.message.beans.MessageSystemListBean;
import com.pellarix.teacher.homepages.message.getui.MessageUpdate;
import com.pellarix.teacher.homepages.message.utils.StringUtils;
import com.pellarix.teacher.net.UserUseCase;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 系统通知
 */
public class MessageSystemInfoListHolder extends RecyclerView.ViewHolder {
    TextView title;
    TextView ctime;
    TextView desc;
    ImageView leftIcon;

    /**
     * Views are looked up once per holder, so each later bind only sets text, listeners and the
     * image.
     */
    public MessageSystemInfoListHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.message_system_info_title);
        ctime = itemView.findViewById(R.id.message_system_info_time);
        desc = itemView.findViewById(R.id.message_system_info_desc);
        leftIcon = itemView.findViewById(R.id.message_system_info_icon);
    }

    /**
     * Runs on every bind. The click listener set here replaces any earlier one, so a click always
     * uses the bean from the latest bind.
     */
    public void setData(Context context, MessageSystemListBean data) {
        ctime.setText(StringUtils.getTimeStr(data.ctime));
        desc.setText(data.msgConent.message);
        // Type 14 returns here, so this bind gives its row no click listener and does not load its
        // avatar.
        if (data.messageType == 14) return;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Type 17 opens the school home page with targetData.schoolId. Every other type
                // opens the grade home page with targetData.gradeId. Both screens read a string id.
                if (data.messageType == 17) {
                    intent = new Intent(itemView.getContext(), SchoolHomeActivity.class);
                    intent.putExtra("schoolId", data.msgConent.targetData.schoolId + "");
                    reportRead(data.id);
                } else {
                    intent = new Intent(itemView.getContext(), GradeHomeActivity.class);
                    intent.putExtra("gradeId", data.msgConent.targetData.gradeId + "");
                    reportRead(data.id);
                }
                // The screen opens from the item view's own context, and it opens whether or not
                // the separate read report succeeds.
                itemView.getContext().startActivity(intent);

            }
        });
        // Glide gets the application context, so the load is not tied to the hosting screen's
        // lifecycle. circleCrop makes the avatar round.
        Glide.with(context.getApplicationContext())
                .load(data.senderData.avatar)
                .placeholder(R.drawable.yazi_man)
                .apply(new RequestOptions().circleCrop())
                .into(leftIcon);
    }

    /**
     * Sends ACCEPT for the message id. Only a successful emission lowers the system_message
     * counter by 1, and an error leaves the count unchanged.
     */
    private void reportRead(String id) {
        UserUseCase.reportMessageStatus(id, "ACCEPT")
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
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
