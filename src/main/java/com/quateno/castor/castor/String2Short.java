/*
 * Supplies Short.valueOf parsing and a primitive default of 0 to String2Number.
 */
package com.quateno.castor.castor;

public class String2Short extends String2Number<Short> {

    @Override
    protected Short getPrimitiveDefaultValue() {
        return 0;
    }

    @Override
    protected Short valueOf(String str) {
        return Short.valueOf(str);
    }

}
