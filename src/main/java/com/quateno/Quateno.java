/*
 * Holds one public, non-final static buffer size: 8*1024 = 8192.
 */
package com.quateno;

public class Quateno {

    public static int IO_BUFFER_SIZE = 8*1024;
}
