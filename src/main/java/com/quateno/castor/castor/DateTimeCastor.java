/*
 * Shared text-to-date parsing for the date and time castors, which Castors hands to its setting
 * before registering them.
 */
package com.quateno.castor.castor;

import com.quateno.castor.Castor;
import com.quateno.castor.FailToCastObjectException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base of the castors between text and dates. toDate reads "2011-11-11", "2011-11-11 5:20:00",
 * "2011-11-11 5:20:00.111" and "5:20:00".
 */
public abstract class DateTimeCastor<FROM, TO> extends Castor<FROM, TO> {

    /**
     * Picks one pattern from the shape of the trimmed text and parses without leniency, so a
     * matching shape with an impossible value such as "2011-13-01" still fails. A time alone lands
     * on 1 January 1970 in the default time zone, and ".1" reads as 1 ms, not 100.
     */
    protected Date toDate(String src) {
        String str = src.trim();
        String pattern;
        if (str.matches("\\d{4}-\\d{1,2}-\\d{1,2}"))
            pattern = "yyyy-MM-dd";
        else if (str.matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}"))
            pattern = "yyyy-MM-dd H:mm:ss";
        else if (str.matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}\\.\\d{1,3}"))
            pattern = "yyyy-MM-dd H:mm:ss.SSS";
        else if (str.matches("\\d{1,2}:\\d{1,2}:\\d{1,2}"))
            pattern = "H:mm:ss";
        else
            throw new FailToCastObjectException("Unknown date format: '" + src + "'");
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            return format.parse(str);
        } catch (ParseException e) {
            throw new FailToCastObjectException("Fail to parse date: '" + src + "'", e);
        }
    }

}
