/*
 * Parses a string into an array of the requested array type. Text wrapped in square brackets is
 * read as JSON. Any other text is split, and the pieces are converted.
 */
package com.quateno.castor.castor;

import com.quateno.castor.Castor;
import com.quateno.castor.FailToCastObjectException;
import com.quateno.json.Json;
import com.quateno.lang.Lang;
import com.quateno.lang.Strings;

import java.lang.reflect.Array;

public class String2Array extends Castor<String, Object> {

    public String2Array() {
        this.fromClass = String.class;
        this.toClass = Array.class;
    }

    @Override
    public Object cast(String src, Class<?> toType, String... args) throws FailToCastObjectException {
        // Blanks around the brackets are ignored, so " [1,2] " still takes the JSON path.
        if (Strings.isQuoteByIgnoreBlank(src, '[', ']'))
            return Json.fromJson(toType, src);
        String[] arrays = Strings.splitIgnoreBlank(src);
        // toType must be an array class; its component type decides what each split piece becomes.
        return Lang.array2array(arrays, toType.getComponentType());
    }

}
