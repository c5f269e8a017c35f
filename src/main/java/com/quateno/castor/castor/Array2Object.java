/*
 * Casts an array to a single value by taking element 0 and converting it to the requested type
 * through the shared Castors instance.
 */
package com.quateno.castor.castor;

import com.quateno.castor.Castor;
import com.quateno.castor.Castors;
import com.quateno.castor.FailToCastObjectException;

import java.lang.reflect.Array;

/**
 * Simple type, just get first element.
 *
 */
public class Array2Object extends Castor<Object, Object> {

    public Array2Object() {
        this.fromClass = Array.class;
        this.toClass = Object.class;
    }

    @Override
    public Object cast(Object src, Class<?> toType, String... args) throws FailToCastObjectException {
        // An empty array gives null. Array.getLength throws for null or for a non-array argument.
        return (Array.getLength(src) == 0) ? null : Castors.me().castTo(Array.get(src, 0), toType);
    }

}
