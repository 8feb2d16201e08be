/*
 * Cuts month, day, hour and minute out of a date-time string by fixed character positions.
 */
package com.elnolix.app.zhangyun.Utils;

/**
 * 时间拆分："yyyy-MM-dd HH:mm:ss" 格式的字符串取出月日时分，缺的部分为空串
 */
public class TimeUtil {
    private String time;

    public TimeUtil(String time) {
        this.time = time;
    }

    private String part(int start, int end) {
        // Null or short input gives an empty string instead of throwing: a 10-character string
        // still yields month and day, but hour is empty because part(11, 13) needs length 13.
        if (time == null || time.length() < end) {
            return "";
        }
        return time.substring(start, end);
    }

    public String getMonth() {
        return part(5, 7);
    }

    public String getDay() {
        return part(8, 10);
    }

    public String getHour() {
        return part(11, 13);
    }

    public String getMinute() {
        return part(14, 16);
    }
}
