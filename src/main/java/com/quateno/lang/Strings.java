/*
 * Null-tolerant text checks and a comma splitter, all judging blankness by String.trim.
 */
package com.quateno.lang;

import java.util.ArrayList;
import java.util.List;

public class Strings {

    public static boolean isBlank(CharSequence cs) {
        return cs == null || cs.toString().trim().length() == 0;
    }

    /**
     * Whether the text, blanks around it ignored, starts with left and ends with right.
     */
    public static boolean isQuoteByIgnoreBlank(CharSequence cs, char left, char right) {
        if (cs == null)
            return false;
        String str = cs.toString().trim();
        // Needs at least two characters after trimming: "[]" matches '[' and ']', a lone "[" does
        // not.
        return str.length() > 1 && str.charAt(0) == left && str.charAt(str.length() - 1) == right;
    }

    /**
     * Splits on commas, trims each piece and drops the blank ones: "a, b,,c" gives {"a","b","c"}.
     */
    public static String[] splitIgnoreBlank(String s) {
        // Null in gives null out, while "" gives an empty array.
        if (s == null)
            return null;
        List<String> list = new ArrayList<String>();
        for (String str : s.split(",")) {
            if (!isBlank(str))
                list.add(str.trim());
        }
        return list.toArray(new String[list.size()]);
    }

}
