/*
 * Supplies the current time as whole seconds since the Unix epoch, as a decimal string, for the
 * payment timestamp.
 */
package com.pritevel.shicinaming.pay.util;

import java.text.SimpleDateFormat;

public class TimeUtils {
    private static final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String getUnixTimestamp() {
        // Integer division drops the milliseconds, so 1999 ms gives "1".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

}
