/*
 * Formats a java.sql.Date as a string by handing it to Times.sD.
 */
package com.quateno.castor.castor;

import com.quateno.lang.Times;

import java.sql.Date;

public class SqlDate2String extends DateTimeCastor<Date, String> {

    @Override
    public String cast(Date src, Class<?> toType, String... args) {
        return Times.sD(src);
    }

}
