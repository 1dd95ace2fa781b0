/*
 * Represents a name value: a leading '/' followed by non-delimiter characters. Reading takes one
 * of two paths, chosen by version. Up to 1.1, the text after '/' is kept as is, '#' included;
 * later versions decode each '#' plus two hex digits into one character. Writing always uses the
 * escaped form, replacing each delimiter with '#' and two hex digits, so a value read raw and
 * written back can differ: "A#B" is written as "/A#23B".
 */
package com.zallabex.graphics.adobe;

import java.io.ByteArrayInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.io.PushbackInputStream;

public class AdobeName extends AdobeObject
{
  private String value;

  /**
   * Any value outside printable ASCII '!'..'~' counts as a delimiter. That includes white space
   * and the -1 returned at end of stream, as well as the listed punctuation and '#'.
   */
  private static final boolean isDelimiter(int c)
  {
    if (c < '!' ||
        c > '~' ||
        c == '%' ||
        c == '<' ||
        c == '>' ||
        c == '(' ||
        c == ')' ||
        c == '{' ||
        c == '}' ||
        c == '[' ||
        c == ']' ||
        c == '/' ||
        c == '#')
      return true;
    return false;
  }

  /**
   * The +1 allows for the leading '/', so a 126-character value passes and a 127-character value
   * throws. Runs of ordinary characters are copied whole, and each delimiter is written as '#'
   * plus lowercase hex padded to two digits: a space becomes "#20", a tab "#09" and '/' "#2f".
   */
  private static final byte[] encodeName(String string) throws IOException
  {
    if (string.length() + 1 > 127)
      throw new IOException("Adobe name too long " + string);
    // Loop over each character
    int i = 0;
    int length = string.length();
    int start;
    StringBuffer buf = new StringBuffer("/");

    while (i < length)
    {
      start = i;

      while (i < length && !isDelimiter(string.charAt(i)))
        i += 1;

      // Copy everything up to the current character.
      buf.append(string.substring(start, i));

      // Done yet?
      if (i < length)
      {
        String n = Integer.toString(string.charAt(i), 16);
        if (n.length() < 2)
          buf.append('#').append('0').append(n);
        else
          buf.append('#').append(n);
        i += 1;
      }
    }
    return bytes(buf.toString());
  }

  /**
   * Reads exactly two hex digits of either case into a value from 0 to 255; for example, "4a"
   * gives 4*16+10 = 74. Any other byte, end of stream included, throws. The 'a' test comes first
   * because lowercase letters sort above uppercase letters and digits.
   */
  private static final int readHexByte(PushbackInputStream stream)
      throws IOException
  {
    int c;
    int b;

    // First digit
    c = stream.read();
    if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f'))
    {
      if (c >= 'a')
        b = c - 'a' +  10;
      else if (c >= 'A')
        b = c - 'A' + 10;
      else
        b = c - '0';
    }
    else
      throw new IOException("Invalid adobe name");

    // Second digit
    c = stream.read();
    if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f'))
    {
      if (c >= 'a')
        b = (b * 16) + (c - 'a' +  10);
      else if (c >= 'A')
        b = (b * 16) + (c - 'A' + 10);
      else
        b = (b * 16) + (c - '0');
    }
    else
      throw new IOException("Invalid adobe name");

    return b;
  }

  /**
   * Used for version 1.1 and below. Here '#' is kept as a literal character, so "/A#20B" reads as
   * "A#20B", and at least one character must follow the '/'.
   */
  private static final String readRawName(PushbackInputStream stream)
      throws IOException
  {
    int ch;
    StringBuffer buf = new StringBuffer();

    ch = stream.read();

    // '/' always starts a name
    if (ch != '/')
      throw new IOException("Invalid adobe name");

    // The first character may be a '#', which is kept as is
    ch = stream.read();
    if (ch == '#' || !isDelimiter(ch))
    {
      do
      {
        buf.append((char) ch);
        ch = stream.read();
      }
      while ((ch == '#' || !isDelimiter(ch)));
    }
else
  throw new IOException("Invalid adobe name");

    // Didn't use that last character, so unread it.
    stream.unread(ch);

    return buf.toString();
  }

  /**
   * Does the same scan as readRawName, but each '#' consumes the next two hex digits as one
   * character, so "/A#20B" reads as "A B". Because '#' is a delimiter, the first check rejects a
   * name whose first character is '#', such as "/#20", which the raw path accepts.
   */
  private static final String readEscapedName(PushbackInputStream stream)
      throws IOException
  {
    int ch;
    StringBuffer buf = new StringBuffer();

    // Must start with '/'
    ch = stream.read();
    if (ch != '/')
      throw new IOException("Invalid adobe name");

    ch = stream.read();
    if (isDelimiter (ch) || ch == -1)
      throw new IOException("Invalid adobe name");

      do
      {
	// '#' introduces a two digit hex escape
	if (ch == '#')
	  buf.append((char)readHexByte(stream));
	else
	  buf.append((char)ch);
	ch = stream.read();
      }
      while (ch == '#' || ! (isDelimiter(ch) || ch == -1));

    // Didn't use that last character, so unread it.
    stream.unread(ch);
    return buf.toString();
  }

    // Reads in Adobe's names using the rules of version 1.3.
    protected static final AdobeName readName(PushbackInputStream stream)
        throws IOException
    {
      return readName(stream, 1.3);
    }

    // Reads in Adobe's names.  The format of the name depends on
    // the version number.
    protected static final AdobeName readName(PushbackInputStream stream, double version)
        throws IOException
    {
      // A version of exactly 1.1 still takes the raw path.
      if (version <= 1.1)
        return new AdobeName(readRawName(stream));
      else
        return new AdobeName(readEscapedName(stream));
    }

  protected static final AdobeName readName(String string)
      throws IOException
  {
    ByteArrayInputStream in = new ByteArrayInputStream(bytes(string));
    return   readName(new PushbackInputStream(in));

  }

  protected static final AdobeName readName(String string, double version)
      throws IOException
  {
    ByteArrayInputStream in = new ByteArrayInputStream(bytes(string));
    return   readName(new PushbackInputStream(in), version);

  }

  public AdobeName(String str)
  {
    value = str;
  }

  /**
   * Throws IOException when encodeName finds the value too long.
   */
  public void put(DataOutput stream)
      throws IOException
    {
      stream.write(encodeName(value));
    }

    public final String stringValue()
    {
      return value;
    }

    public String toString()
    {
	return "[AdobeName:" + value + "]";
    }


}
