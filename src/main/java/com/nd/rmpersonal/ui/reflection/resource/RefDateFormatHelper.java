/*
 * Formats a millisecond timestamp with a SimpleDateFormat pattern, and uses "yyyy-MM-dd" when the
 * pattern is null or empty.
 */
package com.nd.rmpersonal.ui.reflection.resource;

import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RefDateFormatHelper {

    public static String getRefDateFormat(long mills, String format) {
        Date date = new Date(mills);
        String formatted = "";
        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd";
        }
        try {
            SimpleDateFormat sf = new SimpleDateFormat(format);
            formatted = sf.format(date);
        } catch (Exception e) {
            Log.e("RefDateFormatHelper", "error ", e);
        }
        return formatted;
    }
}
