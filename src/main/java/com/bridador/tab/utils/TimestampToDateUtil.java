/*
 * Formats epoch milliseconds with the given SimpleDateFormat pattern, using the device's default
 * time zone and locale.
 */
package com.bridador.tab.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimestampToDateUtil {

    /**
     * 
     * @param pattern   //"yyyy-MM-dd HH:mm:ss"
     * @param MilliSecond //1413244800L * 1000
     * @return 格式化后的日期
     */
    public static String getDate(String pattern,long MilliSecond){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(MilliSecond);
        calendar.get(Calendar.ZONE_OFFSET);
        // An invalid pattern throws IllegalArgumentException here.
        SimpleDateFormat ft = new SimpleDateFormat(pattern);
        return ft.format(calendar.getTime());
    }

}
