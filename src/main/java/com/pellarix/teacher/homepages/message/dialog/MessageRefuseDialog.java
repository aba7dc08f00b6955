/*
 * Confirmation dialog for refusing a request, sized to 80% of the screen width. Which path confirm
 * takes depends only on whether both a message and a listener were supplied. Otherwise it falls
 * back to the EventBus event and finishes the host when the context is an Activity.
 */
package com.pellarix.teacher.homepages.message.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.message.SystemMessageListActivity;
import com.pellarix.teacher.homepages.message.adapter.MessageSystemListAdapter;
import com.pellarix.teacher.homepages.message.beans.MessageSystemListBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 拒绝申请的确认框.
 * 列表里(带消息): 确认后把消息标为已拒绝(status 3)交给 listener.handleInvite 去请求;
 * 处理页里(不带消息): 确认后发出 READY_TO_REFUSE, 由 SystemMessageListActivity 拒绝当前消息, 并关闭处理页.
 */
public class MessageRefuseDialog extends Dialog implements View.OnClickListener {
    private final Context mContext;
    private final MessageSystemListAdapter.InviteActionListgener mListener;
    private final MessageSystemListBean mData;

    public MessageRefuseDialog(Context context, MessageSystemListAdapter.InviteActionListgener listener) {
        // Without a message, confirm always takes the EventBus path, even when a listener is
        // given.
        this(context, listener, null);
    }

    public MessageRefuseDialog(Context context, MessageSystemListAdapter.InviteActionListgener listener, MessageSystemListBean data) {
        super(context, R.style.NicknameDialogStyle);
        this.mContext = context;
        this.mListener = listener;
        this.mData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_refuse_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.8);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

        findViewById(R.id.refuse_cancel).setOnClickListener(this);
        findViewById(R.id.refuse_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first for every button, before the host activity may be finished
        // below.
        dismiss();
        if (v.getId() != R.id.refuse_confirm) {
            return;
        }
        if (mData != null && mListener != null) {
            // This changes the passed message object itself, so the list item already holds status
            // 3 when handleInvite runs.
            mData.status = 3;
            mListener.handleInvite(mData);
        } else {
            EventBus.getDefault().post(SystemMessageListActivity.READY_TO_REFUSE);
            // Only an Activity context can be finished; with any other context the event is simply
            // posted.
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        }
    }
}
