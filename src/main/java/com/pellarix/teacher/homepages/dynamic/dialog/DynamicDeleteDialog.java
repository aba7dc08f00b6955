/*
 * Asks for confirmation before deleting a feed item, and on confirm passes the feedId and itemSize
 * given at construction to DynamicEventListener.onDeleteClick.
 */
package com.pellarix.teacher.homepages.dynamic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.dynamic.listener.DynamicEventListener;

public class DynamicDeleteDialog extends Dialog implements View.OnClickListener {

    DynamicEventListener mDeleteListener;

    private int itemSize;
    int feedId;

    public DynamicDeleteDialog(DynamicEventListener deleteListener, Context context, int feedId, int itemSize) {
        super(context, R.style.BaseTranparentDialogBase);
        this.feedId = feedId;
        this.mDeleteListener = deleteListener;
        this.itemSize = itemSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dynamic_delete_layout);
        // Stretches the dialog window to match its parent in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        findViewById(R.id.delete_cancel).setOnClickListener(this);
        findViewById(R.id.delete_confirm).setOnClickListener(this);
        // Back presses and outside touches no longer close the dialog, so one of the two buttons
        // has to be used.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.delete_confirm) {
            if (mDeleteListener != null) {
                mDeleteListener.onDeleteClick(feedId, itemSize);
            }
        }
        // Runs for either button, so cancel just closes the dialog and confirm closes it after the
        // listener returns.
        dismiss();
    }
}
