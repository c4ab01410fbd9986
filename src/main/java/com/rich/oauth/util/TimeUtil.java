/*
 * The timestamp sent with requests: local time as yyyyMMddHHmmssSSS.
 */
package com.rich.oauth.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    public static String getTime() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }
}
