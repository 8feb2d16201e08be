/*
 * Turns text into a Date with one fixed pattern, creating a new SimpleDateFormat on each call and
 * using the device's default time zone.
 */
package com.elnolix.app.zhangyun.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期转换
 */
public class DateUtil {

    //"yyyy-MM-dd HH:mm:ss" 格式的字符串转为日期，格式不对时为null
    public static Date stringToDate(String str) {
        // parse reads only a leading match, so any text after the seconds is ignored.
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str);
        } catch (ParseException e) {
            return null;
        }
    }
}
