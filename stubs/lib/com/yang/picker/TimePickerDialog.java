/*
 * Small stand-in for the com.yang.picker picker dialogs, written for this project because no
 * registry serves them. Only the members the app calls.
 */
package com.yang.picker;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 年月日 picker starting on today, years from five before to five after the current one. The day
 * wheel follows the month's length. On 确定 the listener gets the labels, each ending in its unit:
 * "2024年", "05月", "09日".
 */
public class TimePickerDialog extends BasePickerDialog {

    private static final int YEARS_AROUND = 5;

    private final onTimePickedListener listener;
    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    private final int minYear;

    public TimePickerDialog(Context context, onTimePickedListener listener) {
        super(context);
        this.listener = listener;
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        minYear = year - YEARS_AROUND;

        yearWheel = addWheel();
        monthWheel = addWheel();
        dayWheel = addWheel();
        setValues(yearWheel, numbers(minYear, year + YEARS_AROUND, false, "年"), year - minYear);
        setValues(monthWheel, numbers(1, 12, true, "月"), today.get(Calendar.MONTH));
        showDays(today.get(Calendar.DAY_OF_MONTH) - 1);

        NumberPicker.OnValueChangeListener dayFollower = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showDays(dayWheel.getValue());
            }
        };
        yearWheel.setOnValueChangedListener(dayFollower);
        monthWheel.setOnValueChangedListener(dayFollower);
    }

    private void showDays(int dayIndex) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(minYear + yearWheel.getValue(), monthWheel.getValue(), 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        setValues(dayWheel, numbers(1, days, true, "日"), dayIndex);
    }

    @Override
    boolean onConfirm() {
        if (listener != null) {
            listener.onPicked(yearWheel.getDisplayedValues()[yearWheel.getValue()],
                    monthWheel.getDisplayedValues()[monthWheel.getValue()],
                    dayWheel.getDisplayedValues()[dayWheel.getValue()]);
        }
        return true;
    }

    public interface onTimePickedListener {
        void onPicked(String year, String month, String day);
    }
}
