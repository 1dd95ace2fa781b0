/*
 * Wraps a double as a PDF number that can only be built through create, which reuses shared
 * objects for 0, 1 and -1. put writes NaN and infinities as 0, whole values as integers, and other
 * values as plain decimals cut to six places.
 */
package com.zallabex.graphics.adobe;

import java.io.DataOutput;
import java.io.IOException;
import java.math.BigDecimal;

/**
 * Class for managing double values in Adobe PDF files.
 */

public final class AdobeDouble extends AdobeNumber {

    public static final AdobeDouble NEGATIVE_ONE = new AdobeDouble(-1.0D);
    public static final AdobeDouble ZERO = new AdobeDouble(0.0D);
    public static final AdobeDouble ONE = new AdobeDouble(1.0D);

    private double value;

    private AdobeDouble(double d) {
        value = d;
    }

    public static AdobeDouble create(double d) {
        if (d == 0.0)
            return ZERO;
        if (d == 1.0)
            return ONE;
        if (d == -1.0)
            return NEGATIVE_ONE;
        return new AdobeDouble(d);
    }

	public void put(DataOutput o) throws IOException {
        String s;
        if (Double.isNaN(value) || Double.isInfinite(value))
            o.write(bytes("0"));
        else if ((double) (long) value == value)
            o.write(bytes(Long.toString((long) value)));
        else {
            // The difference is the fraction in millionths. When it is below 0.5, as it is for
            // every negative value, the exact value is expanded; otherwise 0.000001 is added
            // first. For -1.25 the difference is -250000, which gives "-1.25".
            if (value * 1000000D - (long) value * 1000000L < 0.5D)
                s = (new BigDecimal(value)).toPlainString();
            else
                s = (new BigDecimal(value + 0.000001D)).toPlainString();
            int i = s.indexOf('.');
            if (i + 7 < s.length())
                s = s.substring(0, i + 7);
            for (; s.endsWith("0"); s = s.substring(0, s.length() - 1))
                ;
            // 3.0000001 is cut to "3.000000", stripped to "3.", and then written as 3.
            if (s.endsWith("."))
                s = s.substring(0, s.length() - 1);
            o.write(bytes(s));
        }
    }

    public final int intValue() {
        return (int) value;
    }

    public final double doubleValue() {
        return value;
    }

    public String toString() {
        return "[AdobeDouble:" + value + "]";
    }
}
