/*
 * Base of every conversion; Castors keys each instance by fromClass and toClass and passes the
 * caller's wanted type to cast.
 */
package com.quateno.castor;

/**
 * Converts a value of type FROM into a value of type TO.
 * <p>
 * A castor that leaves fromClass and toClass unset is registered under its generic types.
 *
 * @see com.quateno.castor.Castors
 */
public abstract class Castor<FROM, TO> {

    protected Class<?> fromClass;

    protected Class<?> toClass;

    public abstract TO cast(FROM src, Class<?> toType, String... args) throws FailToCastObjectException;

}
