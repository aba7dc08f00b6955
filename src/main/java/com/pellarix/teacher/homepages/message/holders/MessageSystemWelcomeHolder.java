/*
 * Binds a welcome message into a row that shows its message as the title, its desc as the body,
 * its time and a rounded cover image. Tapping the row logs an analytics event, opens the
 * create-organization route and reports the message as accepted. A successful report lowers the
 * unread system-message count by one.
 */
package com.pellarix.teacher.homepages.message.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pellarix.analytics.AnalyticsUtils;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.homepages.message.beans.MessageSystemListBean;
import com.pellarix.teacher.homepages.message.getui.MessageUpdate;
import com.pellarix.teacher.homepages.message.utils.LayoutUtils;
import com.pellarix.teacher.homepages.message.utils.StringUtils;
import com.pellarix.teacher.net.UserUseCase;
import com.pellarix.teacher.util.RouteUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 欢迎消息
 */
public class MessageSystemWelcomeHolder extends RecyclerView.ViewHolder {
    TextView title;
    TextView desc;
    ImageView welcomeIcon;
    TextView ctime;

    public MessageSystemWelcomeHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.message_welcome_title);
        desc = itemView.findViewById(R.id.message_welcome_desc);
        welcomeIcon = itemView.findViewById(R.id.message_welcome_icon);
        ctime = itemView.findViewById(R.id.message_info_time);
    }

    public void setData(Context context, MessageSystemListBean data) {
        title.setText(data.msgConent.message);
        desc.setText(data.msgConent.desc);
        ctime.setText(StringUtils.getTimeStr(data.ctime));
        // The listener is set on each bind, so the click reports the id of the latest bean. The
        // route starts before the read report returns and does not wait for it.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.pushEventMap(MineApplication.getInstance(),"nsq_creationJG","from","news");
                RouteUtils.startActivity(v.getContext(),"pellarix://teacher/create/organization");
                reportRead(data.id);
            }
        });

        // The 10dp corner radius is converted to pixels for the device, so it looks the same at
        // every screen density.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(LayoutUtils.dp2Px(10.0F)));

        // The load uses the application instance rather than the passed context, so it is not
        // bound to the screen's lifecycle. The placeholder shows until the cover loads.
        Glide.with(MineApplication.getInstance())
                .load(data.msgConent.cover)
                .placeholder(R.mipmap.icon_placeholder)
                .apply(requestOptions)
                .into(welcomeIcon);
    }

    /**
     * Works like the other system holders' report: errors are ignored, and the counter drops by 1
     * only on a successful emission.
     */
    private void reportRead(String id) {
        UserUseCase.reportMessageStatus(id, "ACCEPT")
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
}
