/*
 * Turns an array into a string. Arrays whose component type is a CharSequence are joined with
 * commas. Every other array is written as compact JSON.
 */
package com.quateno.castor.castor;

import com.quateno.castor.Castor;
import com.quateno.castor.FailToCastObjectException;
import com.quateno.json.Json;
import com.quateno.json.JsonFormat;
import com.quateno.lang.Lang;

import java.lang.reflect.Array;

public class Array2String extends Castor<Object, String> {

    public Array2String() {
        this.fromClass = Array.class;
        this.toClass = String.class;
    }

    @Override
    public String cast(Object src, Class<?> toType, String... args) throws FailToCastObjectException {
        // A String[] passes the component-type check, so {"a","b"} is joined with "," into a,b. An
        // int[] fails the check and goes to Json.toJson.
        return src != null && CharSequence.class.isAssignableFrom(src.getClass().getComponentType())
               ? Lang.concat(",", (CharSequence[])src).toString()
               : Json.toJson(src, JsonFormat.compact());
    }

}
