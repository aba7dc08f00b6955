/*
 * Builds a month calendar laid out in Sunday-to-Saturday weeks, padded with the end of the
 * previous month and the start of the next so the cells fill whole weeks. initDay() loads the
 * current month and records today; preMonth() and nextMonth() step from curYear and curMonth and
 * rebuild. Each rebuild works out the padding, the week count, and which week page and day cell to
 * select. It then fills mDays (day numbers) and times (yyyy-MM-dd strings) as parallel lists. The
 * static helpers format dates without using any instance state.
 */
package com.pellarix.teacher.utils.date;

import android.text.TextUtils;

import com.pellarix.teacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LessonDate {
    /**
     * Days of the next month added after the last day to complete its week.
     */
    public int dayRight;
    /**
     * Days of the previous month placed before day 1; this is also the index of day 1 in mDays and
     * times.
     */
    public int dayLeft;
    public String curDate;
    /**
     * Zero-based week row that holds today; set only when the current month is built.
     */
    public int curWeekPageIndex;
    /**
     * Zero-based column (Sunday = 0) of the day to select.
     */
    public int posDayItem;
    public int allWeeks;
    /**
     * Week row to show: today's row, the last row after preMonth, or the first row after
     * nextMonth.
     */
    public int weekPageItem;

    private static final int  SECOND_MILLIS = 1000;
    private static final int  MINUTE_MILLIS = 60 * 1000;
    private static final int  HOUR_MILLIS = 60 * 60 * 1000;
    private static final int  DAY_MILLIS = 24 * 60 * 60 * 1000;

    static private int PRE_MONTH = 1;
    /**
     * Left at the default 0, which differs from PRE_MONTH and NEXT_MONTH; it marks a build started
     * by initDay().
     */
    static private int CUR_MONTH;
    static private int NEXT_MONTH = 2;
    public int curYear;
    public int curMonth;
    /**
     * Records which call started the latest build; it decides weekPageItem for months other than
     * the current one.
     */
    public int anctor = CUR_MONTH;
    public int currentDay;


    //月初之前需补齐的上月天数
    public static int getWeekLeft(String dayOfWeek) {
        // Sunday is column 0, so a month starting on Monday needs one leading day, and one
        // starting on Sunday gets 7, a full week of the previous month; any other text gives 0.
        int left;
        if ("星期一".equals(dayOfWeek)) {

            left = 1;
        } else if ("星期二".equals(dayOfWeek)) {

            left = 2;
        } else if ("星期三".equals(dayOfWeek)) {

            left = 3;
        } else if ("星期四".equals(dayOfWeek)) {

            left = 4;
        } else if ("星期五".equals(dayOfWeek)) {

            left = 5;
        } else if ("星期六".equals(dayOfWeek)) {

            left = 6;
        } else if ("星期日".equals(dayOfWeek)) {

            left = 7;
        } else {

            left = 0;
        }

        return left;
    }

    //月末之后需补齐的下月天数
    public static int getWeekright(String dayOfWeek) {

        // Days needed after the month's last day to reach Saturday: a Saturday needs none and a
        // Sunday needs six.
        int righthight;
        if ("星期一".equals(dayOfWeek)) {

            righthight = 5;
        } else if ("星期二".equals(dayOfWeek)) {

            righthight = 4;
        } else if ("星期三".equals(dayOfWeek)) {

            righthight = 3;
        } else if ("星期四".equals(dayOfWeek)) {

            righthight = 2;
        } else if ("星期五".equals(dayOfWeek)) {

            righthight = 1;
        } else if ("星期六".equals(dayOfWeek)) {

            righthight = 0;
        } else if ("星期日".equals(dayOfWeek)) {

            righthight = 6;
        } else {

            righthight = 0;
        }

        return righthight;

    }


    /**
     * 初始化当月
     */
    public void initDay() {

        // Calendar.MONTH is zero-based, hence the +1; today is fixed here and later used by
        // isToday.
        anctor = CUR_MONTH;
        curYear = Calendar.getInstance().get(Calendar.YEAR); //获取当前年份
        curMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;//获取当前月份
        currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);//获取当前天数

        today = getUploadDate(curYear+"", curMonth+"", currentDay+"", "-");
        // curYear and curMonth already equal the requested month, so the build takes the
        // current-month branch.
        initDay(  curYear+"",curMonth+"");
    }

    /**
     * 上一月
     */
    public void preMonth() {

        // Steps back from the month shown now; January wraps to December of the year before.
        int month = curMonth - 1;
        int year = curYear;
        if (month == 0) {

            year--;
            month = 12;
        }

        anctor = PRE_MONTH;
        initDay(  year+"",month+"");
    }

    /**
     * 下一月
     */
    public void nextMonth() {
        int month = curMonth + 1;
        int year = curYear;
        if (month > 12) {

            year++;
            month = 1;
        }

        anctor = NEXT_MONTH;
        initDay(  year+"",month+"");
    }

    private void initDay(String kyear, String kmonth) {

        // Expects plain numbers; parseInt throws on anything else.
        int year = Integer.parseInt(kyear); //获取当前年份
        int month = Integer.parseInt(kmonth);//获取当前月份
        int day = 1;

        String thisMonthFirstDate = getUploadDate(year+"", kmonth+"", day+"", "-");
        String thisMonthFirstDay = StringUtils.dateToWeek(thisMonthFirstDate);//获取本月第一天是星期几
        curDate = thisMonthFirstDate;
        final int curMaxDays = getDayByMonth(kmonth + "月",year);//获取本月的总天数

        String lastMonthDate = getUploadDate(year+"", kmonth+"", curMaxDays+"", "-");
        String lastMonthlastDay = StringUtils.dateToWeek(lastMonthDate);//获取本月最后一天是星期几

        dayLeft = getWeekLeft(thisMonthFirstDay);
        dayRight = getWeekright(lastMonthlastDay);
        // The padding always fills whole weeks, so this divides exactly. March 2020 starts on a
        // Sunday (7 leading days), has 31 days and ends on a Tuesday (4 trailing days): 42 / 7 = 6
        // weeks.
        allWeeks = (curMaxDays + dayLeft + dayRight)/7;

        // Compared before curYear and curMonth are updated below; preMonth and nextMonth always
        // pass a different month, so only initDay() reaches this branch.
        if (curYear == year && curMonth == month){//当月

            curDate = getUploadDate(year+"", month+"", currentDay+"", "-");

            // Today is cell dayLeft + currentDay, counting from 1. An exact multiple of 7 is the
            // last cell of the row before, hence the decrement. For 16 March 2020, 23 / 7 = 3, so
            // row 3; for 14 March, 21 gives row 2.
            curWeekPageIndex = (dayLeft + currentDay)/7;
            if ((dayLeft + currentDay) % 7 == 0 && curWeekPageIndex > 0){

                curWeekPageIndex -= 1;
            }
            weekPageItem = curWeekPageIndex;


            // The remainder minus one is the column, and remainder 0 wraps to 6. For 16 March
            // 2020, 23 % 7 = 2, giving column 1 (Monday); 14 March gives column 6 (Saturday).
            posDayItem= (dayLeft + currentDay) % 7;
            posDayItem = posDayItem - 1;
            if (posDayItem < 0){
                posDayItem = 6;
            }

            isCurenMoth = true;
        } else {//其他月
            if (anctor == PRE_MONTH){//上一月

                weekPageItem = allWeeks -1;
            } else if (anctor == NEXT_MONTH){

                weekPageItem = 0;
            }
            // dayLeft is the index of day 1 in the cell lists, so the first of the month is
            // selected.
            posDayItem = dayLeft;

            isCurenMoth = false;
        }

        // Must be set before setDays, which builds its date strings and the neighbouring months
        // from curYear and curMonth.
        curYear = year;
        curMonth = month;

        setDays(dayLeft, dayRight, curMaxDays);
    }

    /**
     * The month is matched as text such as 3月, with no leading zero. February gets 29 days in
     * Gregorian leap years, so 2000 and 2020 get 29 but 1900 gets 28.
     */
    private int getDayByMonth(String month,int year){
        List<String> longlist = new ArrayList<>();
        longlist.add("1月");
        longlist.add("3月");
        longlist.add("5月");
        longlist.add("7月");
        longlist.add("8月");
        longlist.add("10月");
        longlist.add("12月");
        List<String> shortlist = new ArrayList<>();
        shortlist.add("4月");
        shortlist.add("6月");
        shortlist.add("9月");
        shortlist.add("11月");

        if (longlist.contains(month)){

            return 31;
        } else if (shortlist.contains(month)){

            return 30;
        } else {

            return (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) ? 29 : 28;
        }
    }


    /**
     * 获取上传格式的时间
     */
    private static String getUploadDate(String year, String mon, String day, String date){
        // Zero-padded join, so (2020, 3, 5, -) becomes 2020-03-05.
        StringBuilder builder = new StringBuilder();

        builder.append(year);
        builder.append(date);

        if (mon.length()<2){

            builder.append("0");
            builder.append(mon);
        } else {

            builder.append(mon);
        }

        builder.append(date);
        if (day.length()<2){
            builder.append("0");
            builder.append(day);
        } else {
            builder.append(day);
        }
        return builder.toString();
    }


    private void setDays(int dayLeft, int dayRightht, int curMaxDays){

        int preMonth = curMonth - 1;
        int preYear = curYear;
        if (preMonth <= 0){

            preYear --;
            preMonth = 12;
        }


        final int preMaxDays = getDayByMonth(preMonth + "月",preYear);//上个月的总天数

        // Both lists are rebuilt from scratch and kept index-aligned: mDays holds the day number
        // shown, and times holds the full date of the same cell.
        mDays.clear();
        times.clear();
        // Adds the last dayLeft days of the previous month; with February 2020 (29 days) and
        // dayLeft 7, this adds 23 to 29.
        for (int i = preMaxDays - dayLeft + 1; i <= preMaxDays; i++) {

            String data = getUploadDate(preYear + "", preMonth + "", i + "", "-");
            times.add(data);
            mDays.add(i + "");
        }

        for (int i = 1; i <= curMaxDays; i++) {

            String data = getUploadDate(curYear + "", curMonth + "", i + "", "-");
            times.add(data);
            mDays.add(i + "");
        }

        int nextMonth = curMonth + 1;
        int nextYear = curYear;
        if (nextMonth > 12){

            nextMonth = 1;
            nextYear ++;
        }

        // Adds the first days of the following month, with December rolling over into January of
        // the next year.
        for (int i = 1; i <= dayRightht; i++) {

            String data = getUploadDate(nextYear + "", nextMonth + "", i + "", "-");
            times.add(data);
            mDays.add(i + "");
        }

    }

    public String today;
    public boolean isCurenMoth;
    public ArrayList<String> mDays = new ArrayList<>();
    public ArrayList<String> times = new ArrayList<>();

    public boolean isToday(String date){

        // today is set only by initDay(), so that must run before this is called.
        return today.equals(date);
    }

    /**
     * Compares against the device's current date and does not use any instance state.
     */
    public static boolean isEquelToday(String date){
        int mYear = Calendar.getInstance().get(Calendar.YEAR);
        int mMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int mDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        String data = getUploadDate(mYear + "", mMonth + "", mDay + "", "-");

        return data.equals(date);
    }

    /**
     * Removes every hyphen, so 2020-03-16 becomes 20200316; null or empty input gives an empty
     * string.
     */
    public static String getDayRemoveSplit(String date) {

        if (!TextUtils.isEmpty(date)) {

            String result = "";
            for (int i = 0; i < date.length(); i++) {

                char c = date.charAt(i);
                if (c != '-') {

                    result += c;
                }
            }

            return result;
        }
        return "";
    }


    /**
     * 时间戳转多久前
     * @param timestamp
     * @return
     */
    public static String getTimeAgo(long timestamp) {
        //判断是否是10位时间戳 是则转化成13位 否则就默认是13位时间戳
        if (timestamp < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            timestamp *= 1000;
        }
        //获取系统当前时间
        long now = System.currentTimeMillis();
        //做一次时间校验
        if (timestamp > now || timestamp <= 0) {
            //大于2秒钟,认为时间戳是不正常时间
            if (timestamp > now && timestamp - now < 2000) {
                // Only a timestamp less than two seconds in the future counts as just now.
                return "刚刚";
            } else {
                // Also reached for any timestamp of zero or below.
                return "未知时间";
            }
        }
        //得到时间差
        final long diff = now - timestamp;
        // Thresholds on the difference: under 2 minutes reads as one minute, under 50 minutes as
        // whole minutes, and 50 to 90 minutes as one hour. Under a day reads as whole hours, under
        // 48 hours as yesterday, and anything longer as whole days. So 75 minutes gives 1小时前, and
        // 100 minutes gives 6,000,000 / 3,600,000 = 1, also 1小时前.
        if (diff < MINUTE_MILLIS) {
            return "刚刚";
        } else if (diff < 2 * MINUTE_MILLIS) {
            return "1分钟前";
        } else if (diff < 50 * MINUTE_MILLIS) {
            return diff / MINUTE_MILLIS + "分钟前";
        } else if (diff < 90 * MINUTE_MILLIS) {
            return "1小时前";
        } else if (diff < 24 * HOUR_MILLIS) {
            return diff / HOUR_MILLIS + "小时前";
        } else if (diff < 48 * HOUR_MILLIS) {
            return "昨天";
        } else {
            return diff / DAY_MILLIS + "天前";
        }
    }
}
