package com.zallabex.graphics.adobe;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PushbackInputStream;

public abstract class AdobeNumber extends AdobeObject
{
    /**
     * Returns an AdobeInteger unless a '.' follows the digits, in which case it returns an
     * AdobeDouble, e.g. "-3.25" gives -(3 + 25/100) = -3.25.
     */
    public static final AdobeNumber readNumber(PushbackInputStream stream)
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
	    throw new IOException("Invalid Adobe number");

	// Get the integer part.
	value += (ch - '0');
	do
	{
	    ch = stream.read();
	    if (ch == '.')
		break;
	    else if (ch >= '0' && ch <= '9')
		value = (value * 10) + (ch - '0');
	}
	while (ch >= '0' && ch <= '9');

	// Is this an integer or double?
	if (ch == '.')
	{
	    // divisor grows tenfold per fractional digit, e.g. "3.05" gives i=5, divisor=100, so 3.05.
	    // A bare "3." gives i=0, divisor=1, so 3.0 as a double.
	    int i = 0, divisor = 1;

	    // Get the fractional part.
	    do
	    {
		ch = stream.read();
		if (ch >= '0' && ch <= '9')
		{
		    i = (i * 10) + (ch - '0');
		    divisor *= 10;
		}
	    }
	    while (ch >= '0' && ch <= '9');

	    // Unread the last byte.
	    stream.unread(ch);

	    if (negative)
		return AdobeDouble.create((-(value + ((double) i / divisor))));
	    else
		return AdobeDouble.create((value + ((double) i / divisor)));
	}
	else
	{
	    // Whoops.  We read one byte too far.  Unread it
	    stream.unread(ch);

	    if (negative)
	      return AdobeInteger.create(-value);
	    else
	      return AdobeInteger.create(value);
	}
    }


    public static final AdobeNumber readNumber(String string)
	throws IOException
    {
      ByteArrayInputStream in = new ByteArrayInputStream(bytes(string));

     return  readNumber(new PushbackInputStream(in));

    }

    public abstract int intValue();
    public abstract double doubleValue();
}
