/*
 * Static text helpers that strip punctuation, shorten large counts into 万 or 亿 units, hash text to
 * upper-case MD5 hex, and turn second or millisecond timestamps into relative times, dates, clock
 * times or weekdays. Date strings such as yyyy-MM-dd are also rewritten with dots or assembled
 * with zero padding.
 */
package com.pellarix.teacher.utils;

import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class StringUtils {

    /**
     * 清除字符串中的特殊字符
     * @throws PatternSyntaxException
     */
    public static String StringFilterByRegEx(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[`~!@#$%^&*()+=|{}':;'.？,-\\.<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        // The character class covers both ASCII and full-width Chinese punctuation; every match is
        // deleted, and surrounding whitespace is trimmed afterwards.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);

        return m.replaceAll("").trim();
    }

    //转换数据格式 943242 >> 94.3万  200000000>>2.0亿
    public static String getDownNum(int num){

        String result = num + "";

        // The comparisons are strict, so exactly 10000 stays as is. 943242 becomes 94.3242, which
        // #.0 formats as 94.3万. The second check overwrites the first, so 200000000 becomes 2.0亿.
        if (num > 10000){
            result = new DecimalFormat("#.0").format(num/10000.0) + "万";
        }
        if (num > 100000000) {
            result = new DecimalFormat("#.0").format(num/100000000.0) + "亿";
        }

        return result;
    }

    //MD5
    public static String getMD5(String info) {
        try {
            byte[] bytesOfMessage = info.getBytes("utf-8");
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytesOfMessage);
            byte[] digest = md.digest();
            // An MD5 digest is 16 bytes, giving 32 hex characters; each byte is split into its
            // high and low four bits, and each part indexes the upper-case table.
            char[] str = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = digest[i];
                // The & 0xf after the shift keeps only four bits, so negative bytes still index 0
                // to 15.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            //返回十六进制字符串
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            // Gives null when UTF-8 or MD5 is unavailable or when info is null.
            return null;
        } catch (StackOverflowError e) {

            return null;
        }
    }

    private static final char hexDigits[] = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E',
            'F'};

    /**
     * 将时间戳转化为时分 eg：3分钟前 5分钟前 1小时前 2天前
     */
    public static String getTimeStr(long oldTime){
        long newTime = System.currentTimeMillis() / 1000;
        // oldTime is in seconds. A difference of 3700 falls in the hour branch and gives 3700 /
        // 3600 = 1, so 1小时前. A future oldTime also gives 刚刚, and anything older than five days
        // shows the date instead.
        long refresh = newTime - oldTime;
        String time = "";
        if (refresh <= 60){
            time = "刚刚";
        } else if (refresh > 60 && refresh <= 60 * 60) {
            time = refresh / 60 + "分钟前";
        } else if (refresh > 60 * 60 && refresh <= 24 * 60 * 60) {
            time = refresh / (60 * 60) + "小时前";
        } else if (refresh > 24 * 60 * 60 && refresh <= 5 * 24 * 60 * 60) {
            time = refresh / (24 * 60 * 60) + "天前";
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            time =  format.format(new Date(oldTime*1000));
        }

        return time;
    }


    /**
     * 将秒级时间戳转化为日期 eg：2020-03-16
     */
    public static String getFormatStr(long oldTime) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date date = new Date(oldTime * 1000);
        return dateFormat.format(date);
    }

    /**
     * 将毫秒时间戳转化为时分秒（24小时制） eg：20:10:54
     */
    public static String getHhmmssStr(long oldTime) {
        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

        Date date = new Date(oldTime);
        return dateFormat.format(date);
    }


    public static String getUnixTimeStr(long currentTime) {
        long newTime = System.currentTimeMillis() / 1000;
        // Counts whole days elapsed, rounded down. More than one day shows refresh + 1, so 2.5
        // days becomes 2 and shows 3天前; 0 or 1 shows 今天.
        long refresh = (newTime - currentTime) / (24 * 60 * 60);
        String time = "";
        if (refresh > 1) {
            time = +(refresh + 1) + "天前";
        } else {
            time = "今天";
        }

        return time;
    }

    /**
     * 按指定格式转化秒级时间戳
     */
    public static String getUnixTimeStr(DateFormat format, long oldTime) {
        Date date = new Date(oldTime * 1000);
        return format.format(date);
    }

    /**
     * 将时间转化为周
     */
    public static String dateToWeek(String datetime) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance(); // 获得一个日历的实例

        try {
            // If parsing fails, the calendar keeps the current time, so today's weekday is
            // returned.
            cal.setTime(f.parse(datetime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one indexes weekDays starting from
        // 星期日.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1; // 指示一个星期中的某天。
        return weekDays[w];
    }

    /**
     * 去掉年份，并将"-"替换为"."
     */
    public static String getDotTime(String time) {
        try {
            // Drops the first five characters (yyyy-), so 2020-03-16 becomes 03.16; for a shorter
            // string or null, the exception is swallowed and the input comes back unchanged.
            time = time.substring(5).replaceAll("-", ".");
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * 将"-"替换为"."
     */
    public static String getDotTimeWithYear(String time) {
        try {
            time = time.replaceAll("-", ".");
        } catch (Exception e) {

        }

        return time;
    }

    /**
     * 获取上传格式的时间
     */
    public static String getUploadDate(String year, String mon, String day, String date) {
        // date is the separator, written between year and month and between month and day;
        // single-digit parts get a leading zero, so (2020, 3, 5, -) becomes 2020-03-05.
        StringBuilder builder = new StringBuilder();

        builder.append(year);
        builder.append(date);

        if (mon.length() < 2) {

            builder.append("0");
            builder.append(mon);
        } else {

            builder.append(mon);
        }

        builder.append(date);
        if (day.length() < 2) {
            builder.append("0");
            builder.append(day);
        } else {
            builder.append(day);
        }
        return builder.toString();
    }
}
