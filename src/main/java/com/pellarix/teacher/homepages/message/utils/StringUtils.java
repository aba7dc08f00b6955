/*
 * Static helpers that turn raw values into display strings. They strip punctuation, shorten large
 * counts into 万 or 亿 units, hash text to uppercase MD5 hex, and render Unix timestamps in seconds
 * as relative ages or yyyy-MM-dd dates. No method keeps state, and the date methods build a new
 * formatter on each call.
 */
package com.pellarix.teacher.homepages.message.utils;

import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 跟字符串相关工具类，包括format
 */
public class StringUtils {
    /**
     * Removes every listed ASCII or full-width punctuation character, then trims only leading and
     * trailing whitespace.
     */
    public static String StringFilterByRegEx(String src) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[`~!@#$%^&*()+=|{}':;'.？,-\\.<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(src);
        return m.replaceAll("").trim();
    }

    /**
     * Counts up to 10000 come back as plain digits. Larger counts are scaled to one decimal, for
     * example 12345 gives 1.2万, and above 100000000 the second check overwrites the first, so
     * 150000000 gives 1.5亿.
     */
    public static String getDownNum(int count) {
        String resultString = "";
        resultString = count + "";
        if (count > 10000) {
            DecimalFormat df = new DecimalFormat("#.0");
            double num = count / 10000.0;
            resultString = df.format(num) + "万";
        }
        if (count > 100000000) {
            DecimalFormat df = new DecimalFormat("#.0");
            double num = count / 100000000.0;
            resultString = df.format(num) + "亿";
        }
        return resultString;
    }

    /**
     * Returns 32 uppercase hex characters, two per byte of the UTF-8 MD5 digest; any exception or
     * stack overflow yields null.
     */
    public static String getMD5(String info) {
        char[] hex = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] bytes = info.getBytes("utf-8");
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            byte[] md5 = md.digest();
            int j = md5.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) { //换后的结果转换为字符串
                byte b = md5[i];
                // The byte is sign-extended to int, so the mask after the unsigned shift keeps
                // only the high nibble.
                str[k++] = hex[b >>> 4 & 0xF];
                str[k++] = hex[b & 0xF];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (StackOverflowError error) {
            return null;
        }
    }

    /**
     * Takes epoch seconds. An elapsed time of 60 or less, including future times, gives 刚刚, 150
     * gives 2分钟前, and 7200 gives 2小时前. Up to five days gives whole days, and anything older gives
     * the local date.
     */
    public static String getTimeStr(long timeTemp) {
        String format = "";
        long curTimeTemp = System.currentTimeMillis() / 1000;
        long showTime = curTimeTemp - timeTemp;
        if (showTime <= 60) {
            format = "刚刚";
        } else if (60 < showTime && showTime <= 3600) {
            format = (int) (showTime / 60) + "分钟前";
        } else if (3600 < showTime && showTime <= 24 * 3600) {
            format = (int) (showTime / 3600) + "小时前";
        } else if (24 * 3600 < showTime && showTime <= 24 * 3600 * 5) {
            format = (int) (showTime / (3600 * 24)) + "天前";
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            format = dateFormat.format(new Date(timeTemp * 1000));
        }
        return format;
    }

    public static String getFormatStr(long timeTemp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(new Date(timeTemp * 1000));
    }

    public static String getUnixTimeStr(long timestamp) {
        long curTimeTemp = System.currentTimeMillis() / 1000;
        long showTime = curTimeTemp - timestamp;
        long hours = showTime / (3600 * 24);
        return hours > 1 ? (hours + 1) + "天前" : "今天";
    }

    public static String getUnixTimeStr(DateFormat format, long timestamp) {
        // Seconds become milliseconds, and the boxed Long is accepted by DateFormat as a time
        // value.
        return format.format(timestamp * 1000);
    }
}
