package com.elnorex.phonelocation.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * The server's time format.
     */
    public static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String convertTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * A server time shown to the minute; text that is no server time is shown as it is.
     */
    public static String dealDateFormat(String serverTime) {
        if (serverTime == null) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat(SERVER_PATTERN, Locale.CHINA).parse(serverTime);
            return convertTime(date.getTime(), "yyyy-MM-dd HH:mm");
        } catch (ParseException e) {
            return serverTime;
        }
    }
}
