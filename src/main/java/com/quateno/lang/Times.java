/*
 * Formats a Date as year-month-day text, building a new SimpleDateFormat on every call.
 */
package com.quateno.lang;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Times {

    /**
     * The date as yyyy-MM-dd.
     */
    public static String sD(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

}
