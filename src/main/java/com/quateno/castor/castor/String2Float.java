/*
 * Supplies Float.valueOf parsing and a primitive default of 0f to String2Number.
 */
package com.quateno.castor.castor;

public class String2Float extends String2Number<Float> {

    @Override
    protected Float getPrimitiveDefaultValue() {
        return 0f;
    }

    @Override
    protected Float valueOf(String str) {
        return Float.valueOf(str);
    }

}
