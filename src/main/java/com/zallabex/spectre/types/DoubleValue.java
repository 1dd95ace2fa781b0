package com.zallabex.spectre.types;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * The <tt>DoubleValue</tt> class defines the null and error double values and
 * formats double values to text.
 */
public class DoubleValue
{
    // Nulls and errors
    public static final double ERROR    = Double.NaN;
    /**
     * NULL is negative infinity, so a computed negative infinity is indistinguishable from NULL.
     * ERROR is NaN, which is unequal even to itself and must be tested with Double.isNaN.
     */
    public static final double NULL     = Double.NEGATIVE_INFINITY;
    
    // Decimal format
    private static final NumberFormat FORMAT = NumberFormat.getNumberInstance(Locale.US);
    static
    {
        // Locale.US makes the decimal separator '.' regardless of the default locale. Without
        // grouping, 1234567.5 prints as "1234567.5".
        FORMAT.setGroupingUsed(false);
        // Fractions are rounded to at most 10 digits, and trailing zeros are dropped: 2.50 prints
        // "2.5", and 1e-11 prints "0".
        FORMAT.setMaximumFractionDigits(10);
    }
    
    /**
     * Prints a double value. 
     * 
     * @param writer    the writer to print to
     * @param val       the double value to print
     */
    public static void print(
        PrintWriter     writer,
        double          val)
    {
        // NULL is tested by ==, which works for infinity; NaN cannot be, hence isNaN below.
        if (val == Double.NEGATIVE_INFINITY)
            return;
        if (Double.isNaN(val))
            throw new ValueError("Error in double value");
        writer.print(FORMAT.format(val));
    }
}
