/*
 * Builds a popup menu for one school, with entries that depend on the user's role there. The
 * constructor stores the school and relation, then init inflates the menu. init shows
 * tv_delete_jigou only for a ROOT role and tv_lizhi only for an ADMIN role. Tapping an entry opens
 * a dialog built from the school's resid and then dismisses the popup.
 */
package com.pellarix.teacher.homepages.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.dialogs.LiZhiDialog;
import com.pellarix.teacher.dialogs.PhoneVerificatDialog;
import com.pellarix.teacher.homepages.home.beans.HomeSchoolApiBean;

public class OfficeHomeMenuLayout implements View.OnClickListener {

    AppCompatTextView tv_delete_jigou;
    AppCompatTextView tv_lizhi;


    PopupWindow popWindow;

    HomeSchoolApiBean.SchoolBean schoolBean = null;
    HomeSchoolApiBean.RelationBean relation = null;

    Context context;

    public OfficeHomeMenuLayout(HomeSchoolApiBean.SchoolBean schoolBean, HomeSchoolApiBean.RelationBean relation, Context context){
        this.context = context;
        this.schoolBean = schoolBean;
        this.relation = relation;
        init();
    }

    boolean isAdmin(HomeSchoolApiBean.RelationBean bean) {
        // True for both the ADMIN and ROOT roles. False for a null relation or any other role.
        return (bean != null && "ADMIN".equals(bean.role)) || (bean != null &&  "ROOT".equals(bean.role));
    }

    boolean isRoot(HomeSchoolApiBean.RelationBean bean) {
        return (bean != null && "ROOT".equals(bean.role));
    }

    void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pop_office_home_menu,null);
        tv_delete_jigou = view.findViewById(R.id.tv_delete_jigou);
        tv_lizhi = view.findViewById(R.id.tv_lizhi);

        tv_delete_jigou.setOnClickListener(this);
        tv_lizhi.setOnClickListener(this);

        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(null);
        popWindow.setFocusable(true);


        // Both entries start hidden, so a null relation or any other role gives an empty menu.
        // isAdmin also matches ROOT, so the extra !isRoot check keeps ROOT from seeing tv_lizhi.
        tv_lizhi.setVisibility(View.GONE);
        tv_delete_jigou.setVisibility(View.GONE);

        if (isRoot(relation)) {
            tv_delete_jigou.setVisibility(View.VISIBLE);
        }
        if (isAdmin(relation) && !isRoot(relation)) {
            tv_lizhi.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // Both dialogs read schoolBean.resid, so schoolBean must be non-null when an entry is
        // tapped. hide runs after either dialog is shown.
        switch (v.getId()){
            case R.id.tv_delete_jigou:
                PhoneVerificatDialog dialog = new PhoneVerificatDialog(schoolBean.resid,context);
                dialog.show();
                break;
            case R.id.tv_lizhi:
                LiZhiDialog dialog2 = new LiZhiDialog(schoolBean.resid,context);
                dialog2.show();
                break;
        }

        hide();
    }

    /**
     * The visible entries were fixed at construction, so a changed role needs a new instance
     * before showing.
     */
    public void show(View anchor){
        this.popWindow.showAsDropDown(anchor);
    }
    public void hide(){
        this.popWindow.dismiss();
    }
}
