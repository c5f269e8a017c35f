/*
 * Converts a string to the constant of the target enum class whose name matches exactly.
 */
package com.quateno.castor.castor;

import com.quateno.castor.Castor;
import com.quateno.castor.FailToCastObjectException;

/**
 * "abc" -> Class<? extend Enum>
 *
 * @see com.quateno.castor.Castors
 * @see com.quateno.castor.Castor
 */
public class String2Enum extends Castor<String, Enum> {

    public String2Enum() {

    }

    @SuppressWarnings("unchecked")
    @Override
    public Enum cast(String src, Class<?> toType, String... args) throws FailToCastObjectException {
        // Enum.valueOf is case-sensitive. It throws IllegalArgumentException for an unknown name
        // and NullPointerException for null.
        return Enum.valueOf((Class<Enum>)toType, src);
    }

}
