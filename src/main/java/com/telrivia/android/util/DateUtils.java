/*
 * Parses "yyyy-MM-ddTHH:mm" strings into a Calendar by splitting on '-', 'T' and ':', and formats
 * them in the default date-time style.
 */
package com.telrivia.android.util;

import java.util.Calendar;

public class DateUtils {
    public static Calendar parseDate(String date) {
        Calendar cal = Calendar.getInstance();
        String raw = date.split("-")[0];
        cal.set(Calendar.YEAR, Integer.decode(raw));
        raw = date.split("-")[1];
        // One leading zero is stripped because Integer.decode reads a leading 0 as octal, so "08"
        // or "09" would throw. For example, "2015-05-07T09:05" yields month index 4, day 7 and
        // 9:05, with seconds set to 0.
        if (raw.startsWith("0"))
            raw = raw.substring(1);
        cal.set(Calendar.MONTH, Integer.decode(raw) - 1);
        raw = date.split("-")[2].split("T")[0];
        if (raw.startsWith("0"))
            raw = raw.substring(1);
        cal.set(Calendar.DAY_OF_MONTH, Integer.decode(raw));
        raw = date.split("T")[1].split(":")[0];
        if (raw.startsWith("0"))
            raw = raw.substring(1);
        cal.set(Calendar.HOUR_OF_DAY, Integer.decode(raw));
        raw = date.split("T")[1].split(":")[1];
        if (raw.startsWith("0"))
            raw = raw.substring(1);
        cal.set(Calendar.MINUTE, Integer.decode(raw));
        cal.set(Calendar.SECOND, 0);
        return cal;
    }

    public static String formatDateTime(String date) {
        Calendar cal = DateUtils.parseDate(date);

        java.text.DateFormat dateFormat = java.text.DateFormat
                .getDateTimeInstance();
        return dateFormat.format(cal.getTime());
    }
}
