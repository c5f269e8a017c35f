/*
 * Unchecked, so castors and castTo throw it without declaring it; the two-argument form keeps the
 * underlying failure as its cause.
 */
package com.quateno.castor;

/**
 * Thrown when a value cannot be cast to the wanted type.
 */
public class FailToCastObjectException extends RuntimeException {

    public FailToCastObjectException(String message) {
        super(message);
    }

    public FailToCastObjectException(String message, Throwable cause) {
        super(message, cause);
    }

}
