/*
 * Holds the custom JPUSH_MESSAGE permission name as a string constant.
 */
package com.quateno.duizhuang;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.quateno.duizhuang.permission.JPUSH_MESSAGE";
    }
}
