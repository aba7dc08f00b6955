package com.pellarix.teacher.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pellarix.analytics.AnalyticsUtils;
import com.pellarix.teacher.R;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.util.RouteUtils;

public class DynamicInviteDialog extends Dialog implements View.OnClickListener {
    private int schoolId;
    private int gradeId;

    public DynamicInviteDialog(@NonNull Context context, int schoolId, int gradeId) {
        super(context, R.style.BaseTranparentDialogBase);
        this.schoolId = schoolId;
        this.gradeId = gradeId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_invite_dialog_layout);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        findViewById(R.id.invite_cancel).setOnClickListener(this);
        findViewById(R.id.invite_teacher).setOnClickListener(this);
        findViewById(R.id.invite_children).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click on invite_cancel matches no case, so it only reaches the dismiss below.
        switch (v.getId()) {
            case R.id.invite_children:
                AnalyticsUtils.pushEvent(MineApplication.getInstance(),"nsq_Addchild_click","from","ClassWebsite");
                RouteUtils.startActivity(v.getContext(),"pellarix://teacher/invitestudent/grade?gradeId=" + gradeId);
                break;
            case R.id.invite_teacher:
                AnalyticsUtils.pushEvent(MineApplication.getInstance(),"nsq_inviteBJteacher","from","ClassWebsite");
                RouteUtils.startActivity(v.getContext(),"pellarix://teacher/inviteteacher/grade?gradeId=" + gradeId);
                break;
        }
        dismiss();
    }
}
