/*
 * Writes an obj with a double and a string holding a character outside the basic plane as text,
 * then reads it back with read_obj. Both values must come back exactly.
 */
package com.zallabex.om;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/** An object written as Open Models text and read back. */
class ObjTextRoundTripTest {

    @Test
    void aDoubleAndTextOutsideTheBasicPlaneComeBackUnchanged() throws Exception {
        // An obj with a name and a numeric type code.
        obj o = new obj("Stats", 0x53544154);
        o.set_attr_value("Mean", Double.valueOf(0.123456789));
        // The surrogate pair forms one character outside the basic plane.
        o.set_attr_value("Note", "up \uD83D\uDE00");
        StringWriter text = new StringWriter();
        o.write(new PrintWriter(text), "UTF8", 0);

        // The text is turned into US-ASCII bytes, which would replace any non-ASCII character with
        // '?'. The round trip therefore holds only if write escapes the emoji.
        obj back = obj.read_obj(new ByteArrayInputStream(text.toString().getBytes(StandardCharsets.US_ASCII)), 1208);
        // A delta of 0.0 needs the exact double back, and the written text is shown if it fails.
        assertEquals(0.123456789, back.get_attr_double_value("Mean"), 0.0, text.toString());
        assertEquals("up \uD83D\uDE00", back.get_attr_string_value("Note"), text.toString());
    }
}
