/*
 * Small stand-in for the com.yang.picker picker dialogs, written for this project because no
 * registry serves them. Only the members the app calls.
 */
package com.yang.picker;

import android.content.Context;
import android.widget.NumberPicker;

/**
 * Range picker with two wheels over min..max (labels like "3岁"), starting on min and max. With
 * linkage the second wheel never goes below the first. On 确定 the listener gets both labels.
 */
public class TwoPickerDialog extends BasePickerDialog {

    private static final String UNIT = "岁";

    private final onTimePickedListener listener;
    private final NumberPicker firstWheel;
    private final NumberPicker secondWheel;
    private final int min;
    private final int max;
    private final boolean linkage;
    /** The value the second wheel's first entry stands for. */
    private int secondFrom;

    public TwoPickerDialog(Context context, onTimePickedListener listener, int min, int max, boolean linkage) {
        super(context);
        this.listener = listener;
        this.min = min;
        this.max = max;
        this.linkage = linkage;
        this.secondFrom = min;
        firstWheel = addWheel();
        addLabel("-");
        secondWheel = addWheel();
        setValues(firstWheel, numbers(min, max, false, UNIT), 0);
        setValues(secondWheel, numbers(min, max, false, UNIT), max - min);
        firstWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showSecond();
            }
        });
    }

    private int firstValue() {
        return min + firstWheel.getValue();
    }

    private int secondValue() {
        return secondFrom + secondWheel.getValue();
    }

    private void showSecond() {
        if (!linkage) {
            return;
        }
        int keep = Math.max(secondValue(), firstValue());
        secondFrom = firstValue();
        setValues(secondWheel, numbers(secondFrom, max, false, UNIT), keep - secondFrom);
    }

    @Override
    boolean onConfirm() {
        if (listener != null) {
            listener.onPicked(firstValue() + UNIT, secondValue() + UNIT);
        }
        return true;
    }

    public interface onTimePickedListener {
        void onPicked(String selectedHour, String selectedMinute);
    }
}
