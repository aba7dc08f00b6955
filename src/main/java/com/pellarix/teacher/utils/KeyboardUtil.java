/*
 * Shows or hides the soft keyboard through InputMethodManager, either for a given view or for
 * whichever view has focus in an activity.
 */
package com.pellarix.teacher.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具类
 */
public class KeyboardUtil {

    public static void showSoftInput(Context context, View view) {
        // SHOW_IMPLICIT opens the keyboard only for a focused view, hence requestFocus first.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs only the window token, so any view attached to the same window works.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to hide from, so the call is skipped.
        if (view != null) {
            hideSoftInput(activity, view);
        }
    }
}
