package com.belravel.common.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Shared date formats. */
public class DateFormatter {

    /** Date-only ISO 8601, as the profile service stores dates (e.g. birth_date "1990-04-21"). */
    public static SimpleDateFormat DATE_FORMATTER_ISO_8601 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public DateFormatter() {
    }

    /** e.g. 4/21/2027 */
    public static String formatNumericDate(Date date) throws ParseException {
        if (date == null) {
            throw new ParseException("no date", 0);
        }
        return new SimpleDateFormat("M/d/yyyy", Locale.US).format(date);
    }
}
