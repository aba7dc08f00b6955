/*
 * Validates phone numbers with a whole-string regex. Null or empty input is false, and spaces or a
 * country prefix also fail.
 */
package com.pellarix.teacher.utils;

import android.text.TextUtils;

/**
 * 手机号校验
 */
public class PhoneNumUtil {

    /**
     * An 11-digit number starting with 1 and a second digit of 3 to 9.
     */
    public static boolean isMobileNO(String mobile) {
        return !TextUtils.isEmpty(mobile) && mobile.matches("1[3-9]\\d{9}");
    }
}
