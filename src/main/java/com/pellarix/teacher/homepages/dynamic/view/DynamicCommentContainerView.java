/*
 * Turns the comment list of a DynamicBean into a vertical stack of TextViews, one per comment,
 * rebuilt from scratch on every setData call. With no comment list or an empty one, the container
 * clears itself and hides. Otherwise it is made visible again, so a reused view recovers from an
 * earlier hidden state.
 */
package com.pellarix.teacher.homepages.dynamic.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellarix.teacher.homepages.dynamic.beans.DynamicBean;
import com.pellarix.teacher.homepages.message.beans.MessageCommentBean;
import com.pellarix.teacher.wxapi.LoginAPI;

import java.util.List;

public class DynamicCommentContainerView extends LinearLayout {

    public DynamicCommentContainerView(Context context) {
        super(context);
    }

    public DynamicCommentContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicCommentContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(DynamicBean data) {
        if (data.cmts==null || data.cmts.list.isEmpty()){
            removeAllViews();
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        removeAllViews();
        List<MessageCommentBean> list = data.cmts.list;
        for (int i = 0; i < list.size(); i++) {
            TextView textView = new TextView(getContext());
            // Each line fills the width and sits 20 pixels below the previous one; the size of 13
            // is in scaled pixels, the unit setTextSize(float) uses.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.topMargin=20;
            textView.setLayoutParams(params);
            textView.setTextSize(13f);
            // The name before each comment is its author's. A comment the user has just written
            // here carries no author yet, so it takes the logged-in user's profile nickname.
            MessageCommentBean comment = list.get(i);
            // Name and body go into one HTML string so both parts carry their font colour in a
            // single setText call.
            textView.setText(Html.fromHtml("<font color='#4A4A4A'>" +
                    (comment.user != null ? comment.user.nickname : LoginAPI.get().getUserInfo().profile.nickname) + ": " + "</font>" +
                    "<font color='#4A4A4A'>" + comment.content + "</font>"));
            addView(textView);
        }
    }

}
