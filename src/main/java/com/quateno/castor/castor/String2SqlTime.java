/*
 * Parses a non-blank string with the inherited toDate and keeps its millisecond instant as a
 * java.sql.Time. Blank input gives null.
 */
package com.quateno.castor.castor;

import com.quateno.lang.Strings;

import java.sql.Time;

/**
 * "5:20:00" -> java.sql.Time
 * <p>
 * "2011-11-11 5:20:00" -> java.sql.Time
 * <p>
 * "2011-11-11 5:20:00.111" -> java.sql.Time
 * <p>
 *
 */
public class String2SqlTime extends DateTimeCastor<String, Time> {

    @Override
    public Time cast(String src, Class<?> toType, String... args) {
        return Strings.isBlank(src) ? null : new Time(toDate(src).getTime());
    }

}
