/*
 * Small stand-in for the com.yang.picker picker dialogs, written for this project because no
 * registry serves them. Only the members the app calls.
 */
package com.yang.picker;

import android.content.Context;
import android.widget.NumberPicker;
import android.widget.Toast;

import java.util.Calendar;

/**
 * Month-range picker: begin year / month - end year / month, years minYear..maxYear, both ends
 * starting on the current month of currentYear. 确定 with the end before the begin is refused with
 * a toast; otherwise the listener gets each end as year "." two-digit month plus the unit "月",
 * e.g. "2024.05月" and "2024.08月".
 */
public class MonthPickerDialog extends BasePickerDialog {

    private final onTimePickedListener listener;
    private final NumberPicker beginYearWheel;
    private final NumberPicker beginMonthWheel;
    private final NumberPicker endYearWheel;
    private final NumberPicker endMonthWheel;
    private final int minYear;

    public MonthPickerDialog(Context context, onTimePickedListener listener, int minYear, int maxYear, int currentYear) {
        super(context);
        this.listener = listener;
        this.minYear = minYear;
        String[] years = numbers(minYear, maxYear, false, "年");
        String[] months = numbers(1, 12, true, "月");
        int month = Calendar.getInstance().get(Calendar.MONTH);
        beginYearWheel = addWheel();
        beginMonthWheel = addWheel();
        addLabel("-");
        endYearWheel = addWheel();
        endMonthWheel = addWheel();
        setValues(beginYearWheel, years, currentYear - minYear);
        setValues(beginMonthWheel, months, month);
        setValues(endYearWheel, years, currentYear - minYear);
        setValues(endMonthWheel, months, month);
    }

    private String value(NumberPicker yearWheel, NumberPicker monthWheel) {
        int month = monthWheel.getValue() + 1;
        return (minYear + yearWheel.getValue()) + "." + (month < 10 ? "0" + month : String.valueOf(month)) + "月";
    }

    @Override
    boolean onConfirm() {
        int begin = beginYearWheel.getValue() * 12 + beginMonthWheel.getValue();
        int end = endYearWheel.getValue() * 12 + endMonthWheel.getValue();
        if (end < begin) {
            Toast.makeText(getContext(), "结束月份不能早于开始月份", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (listener != null) {
            listener.onPicked(value(beginYearWheel, beginMonthWheel), value(endYearWheel, endMonthWheel));
        }
        return true;
    }

    public interface onTimePickedListener {
        void onPicked(String selectBeginYear, String selectEndYear);
    }
}
