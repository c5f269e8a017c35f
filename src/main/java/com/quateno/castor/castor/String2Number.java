/*
 * Subclasses supply only valueOf and the primitive default; a valueOf that throws a
 * RuntimeException on bad text is wrapped by Castors.castTo.
 */
package com.quateno.castor.castor;

import com.quateno.castor.Castor;
import com.quateno.castor.FailToCastObjectException;
import com.quateno.lang.Strings;

/**
 * Text to a number through valueOf. Blank text gives the primitive default for a primitive target
 * and null otherwise.
 */
public abstract class String2Number<T> extends Castor<String, T> {

    protected abstract T getPrimitiveDefaultValue();

    protected abstract T valueOf(String str);

    @Override
    public T cast(String src, Class<?> toType, String... args) throws FailToCastObjectException {
        // toType is the caller's own class, so blank text gives the default for int.class and null
        // for Integer.class.
        if (Strings.isBlank(src))
            return toType.isPrimitive() ? getPrimitiveDefaultValue() : null;
        return valueOf(src);
    }

}
