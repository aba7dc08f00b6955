/*
 * Small stand-in for the com.yang.picker picker dialogs, written for this project because no
 * registry serves them. Only the members the app calls.
 */
package com.yang.picker;

import android.content.Context;
import android.widget.NumberPicker;
import android.widget.Toast;

/**
 * Time-span picker: start hour : minute - end hour : minute. Hours run from minHour to
 * maxHour - 1, minutes 00..59, all two digits. It starts on defaultHour:00 - (defaultHour + 1):00.
 * 确定 with an end not after the start is refused with a toast; otherwise the listener gets the
 * four values, e.g. "09", "00", "10", "30".
 */
public class HourPickerDialog extends BasePickerDialog {

    private final onTimePickedListener listener;
    private final NumberPicker startHourWheel;
    private final NumberPicker startMinuteWheel;
    private final NumberPicker endHourWheel;
    private final NumberPicker endMinuteWheel;
    private final int minHour;

    public HourPickerDialog(Context context, onTimePickedListener listener, int minHour, int maxHour, int defaultHour) {
        super(context);
        this.listener = listener;
        this.minHour = minHour;
        String[] hours = numbers(minHour, maxHour - 1, true, "");
        String[] minutes = numbers(0, 59, true, "");
        startHourWheel = addWheel();
        addLabel(":");
        startMinuteWheel = addWheel();
        addLabel("-");
        endHourWheel = addWheel();
        addLabel(":");
        endMinuteWheel = addWheel();
        setValues(startHourWheel, hours, defaultHour - minHour);
        setValues(startMinuteWheel, minutes, 0);
        setValues(endHourWheel, hours, defaultHour + 1 - minHour);
        setValues(endMinuteWheel, minutes, 0);
    }

    private static String label(NumberPicker wheel) {
        return wheel.getDisplayedValues()[wheel.getValue()];
    }

    @Override
    boolean onConfirm() {
        int start = (minHour + startHourWheel.getValue()) * 60 + startMinuteWheel.getValue();
        int end = (minHour + endHourWheel.getValue()) * 60 + endMinuteWheel.getValue();
        if (end <= start) {
            Toast.makeText(getContext(), "结束时间需晚于开始时间", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (listener != null) {
            listener.onPicked(label(startHourWheel), label(startMinuteWheel), label(endHourWheel), label(endMinuteWheel));
        }
        return true;
    }

    public interface onTimePickedListener {
        void onPicked(String startHour, String startMinute, String endHour, String endMinute);
    }
}
