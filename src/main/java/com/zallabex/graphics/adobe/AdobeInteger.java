/*
 * Represents an integer value, read from decimal text with an optional leading minus and written
 * back in decimal. create hands out shared instances for -1, 0 and 1 and a new instance for any
 * other value, and readInteger builds its result through create.
 */
package com.zallabex.graphics.adobe;

import java.io.ByteArrayInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.io.PushbackInputStream;

public final class AdobeInteger extends AdobeNumber
{
    public static final AdobeInteger NEGATIVE_ONE = new AdobeInteger (-1);
    public static final AdobeInteger ZERO  = new AdobeInteger (0);
    public static final AdobeInteger ONE = new AdobeInteger (1);
    private int value;

    private AdobeInteger(int i)
    {
      value = i;
    }

    /**
     * Two results for 1 are the same object, while two results for 5 are distinct, so compare
     * values with intValue rather than by identity.
     */
    public static AdobeInteger create(int value)
    {
      if (value == 0)
        return ZERO;
      if (value == 1)
        return ONE;
      if (value == -1)
        return NEGATIVE_ONE;
      return new AdobeInteger(value);
    }

    /**
     * Leading white space is not skipped, so the first byte must be '-' or a digit. For "-42 ",
     * the digits give 4 then 42, the space ends the loop and is pushed back, and create(-42) is
     * returned. A '.' right after the digits throws, so "3.5" is rejected here.
     */
    public static final AdobeInteger readInteger(PushbackInputStream stream)
        throws IOException
    {
        boolean negative = false;
        int ch, value = 0;

        // Look for a minus sign (optional)
        ch = stream.read();
        if (ch == '-')
        {
            negative = true;
            ch = stream.read();
        }

        // Must start with a digit
        if (ch < '0' || ch > '9')
            throw new IOException("Invalid Adobe integer");

        // Get the integer part.
        value += (ch - '0');
        do
        {
            ch = stream.read();
            if (ch == '.')
                throw new IOException("Invalid Adobe integer");
            else if (ch >= '0' && ch <= '9')
                value = (value * 10) + (ch - '0');
        }
        while (ch >= '0' && ch <= '9');

        // Whoops.  We read one byte too far.  Unread it
        stream.unread(ch);

        if (negative)
          return AdobeInteger.create(-value);
        else
          return AdobeInteger.create(value);
    }


    public static final AdobeInteger readInteger(String string)
	throws IOException
    {
      ByteArrayInputStream in = new ByteArrayInputStream(bytes(string));

      return   readInteger(new PushbackInputStream(in));

    }

    public void put(DataOutput stream)
	throws IOException
    {
      stream.write(bytes(Integer.toString(value)));
    }

    public final int intValue()
    {
      return value;
    }

    /**
     * Widens the stored int to double, which loses no precision.
     */
    public final double doubleValue()
    {
      return value;
    }

    public String toString()
    {
      return "[AdobeInteger:" + value + "]";
    }

}
