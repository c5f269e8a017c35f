/*
 * Parses a non-blank string with the inherited toDate and wraps its millisecond value in a
 * java.sql.Date. Blank input gives null.
 */
package com.quateno.castor.castor;

import com.quateno.lang.Strings;

import java.sql.Date;

/**
 * "2011-11-11" -> java.sql.Date
 * <p>
 * "2011-11-11 5:20:00" -> java.sql.Date
 * <p>
 * "2011-11-11 5:20:00.111" -> java.sql.Date
 * <p>
 *
 */
public class String2SqlDate extends DateTimeCastor<String, Date> {

    @Override
    public Date cast(String src, Class<?> toType, String... args) {
        return Strings.isBlank(src) ? null : new Date(toDate(src).getTime());
    }

}
