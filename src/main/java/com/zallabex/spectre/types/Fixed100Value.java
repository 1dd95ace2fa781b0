package com.zallabex.spectre.types;

import java.io.PrintWriter;

/**
 * The <tt>Fixed100Value</tt> class provides storage and formatting of fixed point
 * numbers with 2 decimal places.
 */
public final class Fixed100Value
{
    /**
     * Whole value times 100: 12345 is 123.45 and -7 is -0.07. Long.MIN_VALUE to Long.MIN_VALUE + 2
     * are reserved for ERROR, NULL and MIN.
     */
    private final long _hundredths;
    
    /**
     * Private type value constructor.
     * 
     * @param hundredths    the 100th value of the type
     */
    private Fixed100Value(
        long hundredths)
    {
        _hundredths = hundredths;
    }
    
    /**
     * Creates a fixed point 100th value from an integer 100th value.
     * 
     * @param hundredths    the 100th value
     * 
     * @return  the corresponding Fixed100Value value
     */
    public static Fixed100Value fromHundredths(
        long hundredths)
    {
        // ZERO is declared last, so it is still null while NULL, ERROR, MIN and MAX are built
        // above. That is harmless only because none of them is 0; a constant created from 0 before
        // ZERO would be null.
        if (hundredths == 0)
            return ZERO;
        return new Fixed100Value(hundredths);
    }
    
    /**
     * Gets the fixed point 100th value as an integer 100th value.
     * 
     * @return  the fixed point 100th value
     */
    public long getHundredths()
    {
        return _hundredths;
    }
    
    /**
     * Converts the integer 100ths value to the corresponding Java double value.
     * 
     * @return  the Java double
     */
    public double toDouble()
    {
        // Sentinels map to DoubleValue's NULL and ERROR, so they stay recognisable after
        // conversion.
        if (equals(NULL))
            return Double.NEGATIVE_INFINITY;
        if (equals(ERROR))
            return Double.NaN;
        // Example: 12345 gives 123.45. Large magnitudes lose precision, because a double holds
        // integers exactly only up to 2^53.
        return _hundredths / 100.0;
    }
    
    /**
     * Converts the integer 100ths value to an integer value by truncating 
     *              the fractional portion. 
     * 
     * @return  the truncated value
     */
    public long truncate()
    {
        // NULL and ERROR return their raw hundredths unchanged instead of being divided.
        if (equals(NULL) || equals(ERROR))
            return _hundredths;
        // Long division truncates toward zero: 199 gives 1, and -150 gives -1.
        return _hundredths / 100L;
    }
    
    /**
     * Computes the hash code for the integer 100ths type.  This implementation uses only
     * the lower 32-bits of the long value - it is recommended that a more thorough hash code 
     * implementation is used in a hashed collection. 
     * 
     * @return  the hash code of integer 100ths type value
     */
    @Override
    public int hashCode()
    {
        // Values differing by a multiple of 2^32 hundredths share a hash code; this is still
        // consistent with equals.
        return (int) _hundredths;
    }
    
    /**
     * Checks for equality of a integer 100ths value.  Values are equal if the 
     * <tt>other<tt> value is also a Fixed100Value value and has the same value. 
     * 
     * @return  <tt>true</tt> if the values are equal, otherwise <tt>false</tt>
     */
    @Override
    public boolean equals(
        Object  other)
    {
        if (!(other instanceof Fixed100Value))
            return false;
        
        final Fixed100Value rh = (Fixed100Value) other;
        return rh._hundredths == _hundredths;
    }
    
    /**
     * Prints the fixed point 100th value to the specified writer. 
     * 
     * @param pw    the writer to print to
     */
    public void print(
            PrintWriter     pw)
    {
        // NULL prints nothing, and ERROR throws. Both checks must stay before the negation below:
        // negating Long.MIN_VALUE (ERROR) overflows back to itself. The lowest value reaching it,
        // MIN, negates safely.
        if (equals(NULL))
            return;
        if (equals(ERROR))
            throw new ValueError("Error in fixed100 value");

        // negate if negative
        long absLongVal = _hundredths;
        if (absLongVal < 0L)
        {
            absLongVal = -absLongVal;
            pw.print('-');
        }
        
        String stringVal = Long.toString(absLongVal);
        // The last two digits are the fraction: 12345 prints "123.45", 50 prints "0.50", 5 prints
        // "0.05", 0 prints "0.00", and -7 prints "-0.07".
        if (stringVal.length() > 2)
        {
            pw.print(stringVal.substring(0, stringVal.length() - 2));
            pw.print('.');
            pw.print(stringVal.substring(stringVal.length() - 2));
        }
        else if (stringVal.length() == 2)
        {
            pw.print("0.");
            pw.print(stringVal);
        }
        else if (stringVal.length() == 1)
        {
            pw.print("0.0");
            pw.print(stringVal);
        }
        else
        {
            // can never happen
            throw new IllegalStateException("Fixed100Value.print");
        }
    }
    
    /**
     * Fixed100Value null.
     */
    public static final Fixed100Value NULL = fromHundredths(Long.MIN_VALUE + 1);

    /**
     * Fixed100Value error.
     */
    public static final Fixed100Value ERROR = fromHundredths(Long.MIN_VALUE);

    /**
     * Lowest possible value for this type.
     */
    public static final Fixed100Value MIN = fromHundredths(Long.MIN_VALUE + 2);

    /**
     * Highest possible value for this type.
     */
    public static final Fixed100Value MAX = fromHundredths(Long.MAX_VALUE);

    /**
     * Fixed100Value zero.
     */
    public static final Fixed100Value ZERO = new Fixed100Value(0L);
}
