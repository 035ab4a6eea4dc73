/*
 * Formats the current time with a caller-supplied pattern, parses date strings to a Date or to
 * epoch milliseconds, and turns a past time string into a short relative-age string. getTimeDiff
 * relies on parseStringToMillis returning -1 on a parse failure, and on getTodayMinutes, the
 * minutes elapsed since midnight in GMT+8, to decide whether the time falls within today.
 */
package client.rcx.com.freamworklibs.util;

import android.text.format.DateUtils;
import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    public static String getCurrentTimeBySpecialFormat( String  pattern){
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return  sdf.format(new Date(System.currentTimeMillis())) ;
    }
    public static Date parseStringToDate(String str, SimpleDateFormat sdf) {
        Date dt = null;
        try {
            dt = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dt;
    }

    /**
     * 그 시간의 밀리초를 되돌려줍니다. 만일 불법적인 시간이라면 돌려주는 값은 -1 입니다.
     */
    public static long parseStringToMillis(String str, SimpleDateFormat sdf) {
        // -1 stays the result when parsing fails; getTimeDiff treats any negative value as
        // failure, so a time before the epoch also yields an empty string.
        long ret = -1;
        try {
            Date dt = sdf.parse(str);
            ret = dt.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }


    public static long getTodayMinutes() {
        String TIMEZONE_BEIJING = "GMT+8";
        Time t = new Time(TIMEZONE_BEIJING);
        t.setToNow(); // get system time

        int hour = t.hour;
        int minute = t.minute;
        // Example: 13:25 in GMT+8 gives 13 * 60 + 25 = 805.
        long ret = (hour * 60) + minute;
        return ret;
    }

    /**
     * 프로그람의 내부에서 사용하는 시간문자렬을 사용자에게 보여주기 위한 상대시간 표현으로 변환한다.
     * 시간을 해석할수 없으면 빈 문자렬을 돌려준다.
     */
    public static String getTimeDiff(String createTime, SimpleDateFormat sdf) {
        long ct = parseStringToMillis(createTime, sdf);
        if (ct < 0) {
            return "";
        }

        // 현재시간 구하기
        long ms = System.currentTimeMillis();
        // Integer division truncates partial minutes, and a time in the future gives a negative
        // count, which falls through to the final branch of the today case.
        long minutes = (ms - ct) / DateUtils.MINUTE_IN_MILLIS;

        long todayMinutes = getTodayMinutes();
        // Elapsed minutes below the minutes since midnight means the time is on today's date.
        if (minutes < todayMinutes) {// 오늘의 시간
            if (minutes > 60) {
                // Example: 150 minutes becomes 150 / 60 = 2 hours.
                minutes = minutes / 60;
                return minutes + "\u0421\u02b1\u01f0";
            } else if (minutes > 0) {
                return minutes + "\ufffd\ufffd\ufffd\ufffd\u01f0";
            } else {
                return "1\ufffd\ufffd\ufffd\ufffd\u01f0";
            }
        } else {
            // The variable is reused for the minutes before today's midnight; under 1440 means the
            // time falls on the previous day.
            todayMinutes = minutes - todayMinutes;
            if (todayMinutes < 1440) {
                return "\ufffd\ufffd\ufffd\ufffd";
            }// 하루는 1440분
            // A year counts as 365 days and a month as 30 days; example: 100000 minutes is below
            // 525600 but above 43200, giving 100000 / 43200 = 2 months.
            if (minutes > 365 * 24 * 60) {// 년
                long year = minutes / (365 * 24 * 60);
                return year + "\ufffd\ufffd\u01f0";
            } else if (minutes > 30 * 24 * 60) {// 월
                long month = minutes / (30 * 24 * 60);
                return month + "\ufffd\ufffd\u01f0";
            } else if (minutes > 24 * 60) {// 일
                long day = minutes / (24 * 60);
                return day + "\ufffd\ufffd\u01f0";
            }
        }

        return "\ufffd\ufffd\ufffd\ufffd";
    }


}
