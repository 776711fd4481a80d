/*
 * Converts a time string from currFormat to newFormat, note the order of the arguments, under
 * Locale.CHINA; bad input throws ParseException.
 */
package cn.taldevan.rma.global.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class VIewUtils {
    public static String getShowTime(String timeStr, String newFormat, String currFormat) throws ParseException {
        SimpleDateFormat currSDF = new SimpleDateFormat(currFormat, Locale.CHINA);
        SimpleDateFormat newSDF = new SimpleDateFormat(newFormat, Locale.CHINA);
        return newSDF.format(currSDF.parse(timeStr));
    }
}
