/*
 * Checked exception that carries only a message text.
 */
package com.quateno.duizhuang.exceptions;

public class QuatenoException extends Exception{

    private static final long serialVersionUID = 1L;

    public QuatenoException(String msg) {
        super(msg);
    }
}
