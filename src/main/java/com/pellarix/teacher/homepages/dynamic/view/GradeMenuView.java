/*
 * Builds a 120dp-wide dropdown popup with two actions for a grade, each opening a LeaveGradeDialog
 * and then dismissing the popup. The first action passes mode 1 and is hidden, with its divider,
 * for non-admins. The second passes mode 2 and is always shown. show anchors the popup below a
 * view and hide dismisses it.
 */
package com.pellarix.teacher.homepages.dynamic.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.dynamic.GradeHomeActivity;
import com.pellarix.teacher.homepages.dynamic.dialog.LeaveGradeDialog;
import com.pellarix.teacher.homepages.message.utils.LayoutUtils;

public class GradeMenuView {

    PopupWindow popWindow;
    Context context;
    TextView mDelete;

    public GradeMenuView(final Context context, final GradeHomeActivity.GradeListener gradeListener, final boolean isAdmin) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.grade_menu_layout, null);
        mDelete = (TextView) view.findViewById(R.id.unhire);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new LeaveGradeDialog(context, gradeListener, isAdmin, 1).show();
                hide();
            }
        });
        View divider = view.findViewById(R.id.divider);
        View quit = view.findViewById(R.id.leave);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new LeaveGradeDialog(context, gradeListener, isAdmin, 2).show();
                hide();
            }
        });
        if (!isAdmin) {
            mDelete.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        // Height wraps the inflated layout, so hiding the first action shortens the popup.
        popWindow = new PopupWindow(view, LayoutUtils.dp2Px(120), ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(null);
        popWindow.setFocusable(true);

    }

    public void show(View view) {
        popWindow.showAsDropDown(view);
    }

    public void hide() {
        popWindow.dismiss();
    }
}
