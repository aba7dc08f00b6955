/*
 * Shows a full-width list of strings at the bottom of the screen and reports the tapped entry with
 * its position, closing after a pick or a cancel. The constructor copies the caller's list, and
 * onCreate sizes the window. selectTx then hands the copy and a listener to
 * CommTextListSelectItemLayout.
 */
package com.pellarix.teacher.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pellarix.teacher.R;
import com.pellarix.teacher.widget.CommTextListSelectItemLayout;

import java.util.ArrayList;
import java.util.List;

public class CommTextListItemDialog extends Dialog {
    private PermissionConfirm permissionConfirm;

    public interface PermissionConfirm {
        void onRetry(String item,int pos);
    }
    private CommTextListSelectItemLayout text_select;
    /**
     * A private copy, so later changes to the caller's list do not change the items shown; a null
     * list throws at addAll.
     */
    private List<String> mData = new ArrayList<>();
    public CommTextListItemDialog(Context context, PermissionConfirm permissionConfirm, List<String> ntyStAllBeans) {
        super(context, R.style.NicknameDialogStyle);
        this.permissionConfirm = permissionConfirm;
        mData.addAll(ntyStAllBeans);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comm_text_list_item_layout);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = Resources.getSystem().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        text_select = findViewById(R.id.text_select);
        setCancelable(true);
        selectTx();
    }

    private void selectTx(){
        text_select.setVisibility(View.VISIBLE);
        text_select.setDate(mData,new CommTextListSelectItemLayout.OnItemClikListener() {
            @Override
            public void onItem(String select,int pos) {
                // pos is whatever position the widget reports; with a null listener, a pick just
                // closes the dialog.
                if (permissionConfirm != null) {
                    permissionConfirm.onRetry(select,pos);
                }
                dismiss();
            }
            @Override
            public void onCancel() {
                dismiss();
            }
        });
    }
}
