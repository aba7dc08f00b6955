/*
 * Shows a fixed-width popup listing the classes passed in by the caller through
 * ClassSwitchAdapter. Picking a row forwards its position to the caller's listener and dismisses
 * the dialog. Because the dialog is not cancelable, only a pick or the cancel button closes it.
 */
package com.pellarix.teacher.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.dynamic.adapter.ClassSwitchAdapter;
import com.pellarix.teacher.homepages.dynamic.beans.GradleBean;

import java.util.List;

public class SwitchClassDialog extends Dialog {
    ClassSwitchAdapter.GradleSwitchListener gradleSwitchListener;

    public SwitchClassDialog(Context context, List<GradleBean> mGradles, ClassSwitchAdapter.GradleSwitchListener gradleSwitchListener) {
        super(context, R.style.NicknameDialogStyle);
        this.mGradles = mGradles;
        this.gradleSwitchListener = gradleSwitchListener;
    }

    List<GradleBean> mGradles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.switch_class_dialog_layout);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is 80% of the device screen width, taken from system display metrics; a
        // 1080-pixel-wide screen gives 864 pixels. The height fits the content.
        layoutParams.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.8);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        RecyclerView recyclerView = findViewById(R.id.class_recycler);
        ClassSwitchAdapter classSwitchAdapter = new ClassSwitchAdapter(getContext());
        classSwitchAdapter.setGradleSwitchListener(new ClassSwitchAdapter.GradleSwitchListener() {
            @Override
            public void onGradleSwitcher(int position) {
                // With no listener supplied, picking a row does nothing and the dialog stays open.
                if (gradleSwitchListener != null) {
                    gradleSwitchListener.onGradleSwitcher(position);
                    dismiss();
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(classSwitchAdapter);
        // The list given to the constructor is handed over only after the adapter is attached to
        // the RecyclerView.
        classSwitchAdapter.setData(mGradles);
        // With this, neither the back key nor a tap outside closes the dialog, so it ends only
        // through a pick or the cancel button.
        setCancelable(false);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
