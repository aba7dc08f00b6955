/*
 * Wraps a popup menu of five entries that is shown below an anchor view. Four entries open screens
 * by passing a route string to RouteUtils. The publish entry hands LoginAPI's onLogin a task that
 * creates and shows a PublishDialog. A tap on any entry dismisses the popup afterwards. The popup
 * and its click wiring are built once in the constructor, so one instance can be shown and hidden
 * repeatedly.
 */
package com.pellarix.teacher.homepages.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.dialogs.PublishDialog;
import com.pellarix.teacher.util.RouteUtils;
import com.pellarix.teacher.wxapi.LoginAPI;

public class HomePopMenuLayout implements View.OnClickListener {

    AppCompatTextView tv_create_jigou;
    AppCompatTextView tv_create_banji;
    AppCompatTextView tv_invite_laoshi_to_jigou;
    AppCompatTextView tv_invite_laoshi_to_banji;
    AppCompatTextView tv_publish;


    PopupWindow popWindow;

    Context context;

    public HomePopMenuLayout(Context context){
        this.context = context;
        init();
    }

    void init(){
        // The parent is null because the inflated view goes straight into the PopupWindow rather
        // than into a view hierarchy.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pop_home_menu,null);
        tv_create_jigou = view.findViewById(R.id.tv_create_jigou);
        tv_create_banji = view.findViewById(R.id.tv_create_banji);
        tv_invite_laoshi_to_jigou = view.findViewById(R.id.tv_invite_laoshi_to_jigou);
        tv_invite_laoshi_to_banji = view.findViewById(R.id.tv_invite_laoshi_to_banji);
        tv_publish = view.findViewById(R.id.tv_publish);

        tv_create_jigou.setOnClickListener(this);
        tv_create_banji.setOnClickListener(this);
        tv_invite_laoshi_to_jigou.setOnClickListener(this);
        tv_invite_laoshi_to_banji.setOnClickListener(this);
        tv_publish.setOnClickListener(this);

        // The popup sizes itself to its layout. With a null background it draws only the inflated
        // views, and being focusable it takes key input while open.
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(null);
        popWindow.setFocusable(true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_create_jigou:
                RouteUtils.startActivity(v.getContext(),"pellarix://teacher/create/organization");
                break;
            case R.id.tv_create_banji:
                RouteUtils.startActivity(v.getContext(),"pellarix://teacher/create/class");
                break;
            case R.id.tv_invite_laoshi_to_jigou:
                RouteUtils.startActivity(v.getContext(),"pellarix://teacher/inviteteacher/school");
                break;
            case R.id.tv_invite_laoshi_to_banji:
                RouteUtils.startActivity(v.getContext(),"pellarix://teacher/inviteteacher/grade");
                break;
            case R.id.tv_publish:
                // The dialog is created inside the Runnable given to LoginAPI, so when it appears
                // depends on when onLogin runs that task. The popup is hidden right after this
                // call either way.
                LoginAPI.get().onLogin(new Runnable() {
                    @Override
                    public void run() {
                        PublishDialog dialog = new PublishDialog(v.getContext());
                        dialog.show();
                    }
                });
                break;
        }

        hide();
    }

    /**
     * Shows the popup directly below anchor, aligned to the anchor's left edge.
     */
    public void show(View anchor){
        this.popWindow.showAsDropDown(anchor);
    }
    public void hide(){
        this.popWindow.dismiss();
    }
}
