package com.quateno.castor.castor;

import com.quateno.lang.Strings;

import java.util.Date;

/**
 * String -> java.util.Date, for example "2011-11-11".
 * <p>
 * A blank string gives null.
 *
 * @see com.quateno.castor.Castors
 * @see com.quateno.castor.Castor
 */
public class String2Datetime extends DateTimeCastor<String, Date> {

    @Override
    public Date cast(String src, Class<?> toType, String... args) {
        // Blank input returns null without calling toDate.
        return Strings.isBlank(src) ? null : toDate(src);
    }

}
