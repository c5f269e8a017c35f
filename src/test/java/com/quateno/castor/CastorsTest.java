/*
 * Pins down how the shared Castors instance converts text into numbers, dates, times, enums and
 * arrays, and arrays back into text or their first element. It covers what blank and bad input
 * give.
 */
package com.quateno.castor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class CastorsTest {

    private final Castors castors = Castors.me();

    @Test
    public void textToNumber() {
        assertEquals(Float.valueOf(2.5f), castors.castTo("2.5", Float.class));
        assertEquals(Short.valueOf((short) 12), castors.castTo("12", short.class));
        // Blank text into a wrapper type gives null, yet empty text into primitive short gives 0.
        assertNull(castors.castTo(" ", Float.class));
        assertEquals(Short.valueOf((short) 0), castors.castTo("", short.class));
        try {
            // 40000 is above Short's maximum of 32767, so parsing fails and the
            // NumberFormatException comes back as the cause.
            castors.castTo("40000", Short.class);
            fail();
        } catch (FailToCastObjectException e) {
            assertEquals(NumberFormatException.class, e.getCause().getClass());
        }
    }

    @Test
    public void textToDateAndTime() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        // Date-only text means midnight in the default time zone, which both sides here use.
        assertEquals(f.parse("2011-11-11 00:00:00.000"), castors.castTo("2011-11-11", Date.class));
        // Hours need no leading zero; the millisecond values are compared, not the objects.
        assertEquals(f.parse("2011-11-11 05:20:00.111").getTime(),
                castors.castTo("2011-11-11 5:20:00.111", java.sql.Date.class).getTime());
        assertEquals("05:20:00", castors.castTo("5:20:00", java.sql.Time.class).toString());
        // From date-and-time text a Time keeps only the time of day.
        assertEquals("05:20:00", castors.castTo("2011-11-11 5:20:00", java.sql.Time.class).toString());
        assertNull(castors.castTo("", Date.class));
        try {
            // Slash-separated dates are not accepted.
            castors.castTo("11/11/2011", Date.class);
            fail();
        } catch (FailToCastObjectException e) {
        }
    }

    @Test
    public void sqlDateAndTimeToText() {
        assertEquals("2011-11-11", castors.castTo(java.sql.Date.valueOf("2011-11-11"), String.class));
        assertEquals("05:20:00", castors.castTo(java.sql.Time.valueOf("5:20:00"), String.class));
    }

    @Test
    public void textToEnum() {
        assertEquals(RetentionPolicy.RUNTIME, castors.castTo("RUNTIME", RetentionPolicy.class));
        try {
            // Enum names must match exactly; case is not ignored.
            castors.castTo("runtime", RetentionPolicy.class);
            fail();
        } catch (FailToCastObjectException e) {
        }
    }

    @Test
    public void textToArray() {
        assertArrayEquals(new String[]{"a", "b", "c"}, castors.castTo("a, b,,c", String[].class));
        // Surrounding blanks and square brackets are allowed around the list.
        assertArrayEquals(new Integer[]{1, 2}, castors.castTo(" [1,2] ", Integer[].class));
        assertArrayEquals(new Float[]{1f, 2.5f}, castors.castTo("1,2.5", Float[].class));
    }

    @Test
    public void arrayToTextAndFirstElement() {
        assertEquals("a,b", castors.castTo(new String[]{"a", "b"}, String.class));
        // A String array joins with commas, while an int array comes out bracketed.
        assertEquals("[1,2]", castors.castTo(new int[]{1, 2}, String.class));
        // Casting an array to a non-array type takes its first element and casts that; an empty
        // array gives null.
        assertEquals("x", castors.castTo(new Object[]{"x", "y"}, Object.class));
        assertEquals(Float.valueOf(3f), castors.castTo(new String[]{"3", "4"}, Float.class));
        assertNull(castors.castTo(new String[0], Object.class));
    }
}
