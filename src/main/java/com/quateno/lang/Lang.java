/*
 * Two helpers: one joins texts with a separator, the other copies any array into a new array of
 * another element type through Castors.
 */
package com.quateno.lang;

import com.quateno.castor.Castors;
import com.quateno.castor.FailToCastObjectException;

import java.lang.reflect.Array;

public class Lang {

    /**
     * Joins the elements with the separator c.
     */
    public static StringBuilder concat(Object c, CharSequence[] arr) {
        StringBuilder sb = new StringBuilder();
        // The separator goes before every element except the first; an empty array gives an empty
        // builder.
        for (int i = 0; i < arr.length; i++) {
            if (i > 0)
                sb.append(c);
            sb.append(arr[i]);
        }
        return sb;
    }

    /**
     * A new array of eleType holding each element of array cast to eleType.
     */
    public static Object array2array(Object array, Class<?> eleType) throws FailToCastObjectException {
        // Array reflection lets primitive arrays in and out; a failed element throws, and the new
        // array is dropped.
        int len = Array.getLength(array);
        Object re = Array.newInstance(eleType, len);
        for (int i = 0; i < len; i++)
            Array.set(re, i, Castors.me().castTo(Array.get(array, i), eleType));
        return re;
    }

}
