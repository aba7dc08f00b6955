/*
 * Small stand-in for the com.yang.picker picker dialogs, written for this project because no
 * registry serves them. Shared frame of the picker dialogs (not used by the app directly): a
 * bottom sheet with 取消 / 确定 and a row of NumberPicker wheels, built in code.
 */
package com.yang.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

abstract class BasePickerDialog extends Dialog {

    private final LinearLayout wheels;

    BasePickerDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = barButton(context, "取消", Color.parseColor("#999999"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView confirm = barButton(context, "确定", Color.parseColor("#333333"));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A subclass returns false to keep the dialog open (e.g. an invalid range).
                if (onConfirm()) {
                    dismiss();
                }
            }
        });
        View space = new View(context);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Called on 确定; true closes the dialog.
     */
    abstract boolean onConfirm();

    private TextView barButton(Context context, String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(color);
        int pad = dp(15);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    /**
     * Adds a wheel to the row.
     */
    NumberPicker addWheel() {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * Adds a fixed text between wheels, e.g. "-".
     */
    void addLabel(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#333333"));
        wheels.addView(tv);
    }

    /**
     * Shows labels on the wheel and selects index (clamped). An empty array shows one blank entry.
     */
    static void setValues(NumberPicker picker, String[] labels, int index) {
        if (labels.length == 0) {
            labels = new String[]{""};
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(Math.max(0, Math.min(index, labels.length - 1)));
        picker.setWrapSelectorWheel(false);
    }

    /**
     * Labels from..to (inclusive), two digits where pad is true, each followed by unit.
     */
    static String[] numbers(int from, int to, boolean pad, String unit) {
        String[] labels = new String[Math.max(to - from + 1, 0)];
        for (int i = 0; i < labels.length; i++) {
            int n = from + i;
            labels[i] = (pad && n < 10 ? "0" + n : String.valueOf(n)) + unit;
        }
        return labels;
    }

    int dp(int value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
