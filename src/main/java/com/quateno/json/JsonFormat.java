/*
 * Hands out JsonFormat values; compact() returns a new one on each call.
 */
package com.quateno.json;

/**
 * How Json writes text. compact() is the form without spaces or line breaks.
 */
public class JsonFormat {

    public static JsonFormat compact() {
        return new JsonFormat();
    }

}
