package com.zallabex.graphics.adobe;

import java.io.ByteArrayInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

public final class AdobeNull extends AdobeObject
{

    public final static AdobeNull NULL = new AdobeNull();

    /**
     * Skips leading white space, then collects characters up to the next white space, delimiter
     * or end of stream. Only the exact token "null" is accepted, and the white space that ends it
     * is consumed, not pushed back; a delimiter is pushed back when the stream allows it.
     */
    public static final AdobeNull readNull(InputStream stream)
	throws IOException
    {
	int ch;
	StringBuffer buf = new StringBuffer();

	// Skip any leading white space
	ch = stream.read();
	while (isWhiteSpace(ch))
	{
	    ch = stream.read();
	}

	// On an empty stream ch is -1 here, which is appended as a character, so the token cannot
	// match and IOException follows.
	do
	{
	    buf.append((char) ch);
	    ch = stream.read();
	}
	while (ch != -1 && !isWhiteSpace(ch) && !endsNullToken(ch));

	if (endsNullToken(ch) && stream instanceof PushbackInputStream)
	    ((PushbackInputStream) stream).unread(ch);

	// Need to make sure these are the right characters
	if (! buf.toString().equals("null"))
	    throw new IOException ("Invalid Adobe null");
	else
	  return NULL;
    }

    private static boolean endsNullToken(int ch)
    {
	return ch == '(' || ch == ')' || ch == '<' || ch == '>' || ch == '['
	    || ch == ']' || ch == '{' || ch == '}' || ch == '/' || ch == '%';
    }

    protected static final AdobeNull readNull(String string)
	throws IOException
    {
      ByteArrayInputStream in = new ByteArrayInputStream(bytes(string));

    return   readNull(new PushbackInputStream(in));
    }

    public void put(DataOutput stream)
	throws IOException
    {
      stream.write(bytes("null"));
    }

    public String toString()
    {
	return "[AdobeNull]";
    }
}
