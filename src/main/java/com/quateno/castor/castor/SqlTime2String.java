/*
 * Formats a java.sql.Time with Time.toString, which gives hh:mm:ss text.
 */
package com.quateno.castor.castor;

import java.sql.Time;

public class SqlTime2String extends DateTimeCastor<Time, String> {

    @Override
    public String cast(Time src, Class<?> toType, String... args) {
        return src.toString();
    }
}
