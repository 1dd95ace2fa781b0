/*
 * Provides the shared base for the value classes: each subclass writes itself with put, and the
 * static helpers convert between strings and bytes and scan tokens from a PushbackInputStream.
 * Conversions go through the Cp1252 charset, which maps each character to a single byte, and fall
 * back to the platform default charset if Cp1252 is unavailable. The scanners push back the byte
 * that ends a token, so the next reader starts on it.
 */
package com.zallabex.graphics.adobe;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.io.PushbackInputStream;
import java.io.UnsupportedEncodingException;

public abstract class AdobeObject
{
  // Instead of calling getBytes() on a string, we want to be sure
  // that if there are characters that Java doesn't know how to deal
  // with (anything other than 0-127 really), we do the following
  // instead.
  private static String charsetName = "Cp1252";

  public static final byte[] bytes(String string)
  {
    try
    {
      // Characters that Cp1252 cannot represent become the charset's replacement byte instead of
      // causing an error.
      return string.getBytes(charsetName);
    }
    catch (UnsupportedEncodingException e)
    {
      System.err.println("bug - AdobeObject1");
      return string.getBytes();
    }
  }

  public static final String unbytes(byte[] buf, int offset, int length)
  {
    try
    {
      return new String(buf, offset, length, charsetName);
    }
    catch (UnsupportedEncodingException e)
    {
      System.err.println("bug - AdobeObject2");
      return new String(buf, offset, length);
    }
  }

  public static final String unbytes(ByteArrayOutputStream out)
  {
    try
    {
      return out.toString(charsetName);
    }
    catch (UnsupportedEncodingException e)
    {
      System.err.println("bug - AdobeObject3");
      return out.toString();
    }
  }

  public abstract void put(DataOutput output)
      throws IOException;

  /**
   * Treats NUL, space, tab, CR and LF as white space. The -1 returned at end of stream is not
   * white space, so the skipping loops stop there.
   */
  protected static final boolean isWhiteSpace(int c)
  {
    if (c == 0 || // Null
        c == ' ' ||
        c == '\t' ||
        c == '\r' ||
        c == '\n')
      return true;
    return false;
  }

  /**
   * Returns the first non-white byte, or -1 at end of stream, and does not push it back.
   */
  protected static final int getCharacter(PushbackInputStream stream)
      throws IOException
  {
    int c;
    c = stream.read();
    // Skip white space
    while (isWhiteSpace(c))
    {
      c = stream.read();
    }
    return c;
  }

  /**
   * Skips white space, collects a run of ASCII letters, then pushes back the byte that follows: "
   * R>" gives "R" and leaves '>' to be read next. Throws if the first non-white byte is not a
   * letter, end of stream included.
   */
  protected static final String getKeyword(PushbackInputStream stream)
      throws IOException
  {
    int c;
    StringBuffer buf = new StringBuffer();

    c = stream.read();
    while (isWhiteSpace(c))
      c = stream.read();
    // See if this is a valid string
    if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))
      do {
	buf.append((char) c);
	c = stream.read();
      } while ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'));
    else
      throw new IOException("Invalid Adobe keyword");

    // Unread the last character.
    stream.unread(c);
    return buf.toString();
  }

    public static AdobeObject get(PushbackInputStream stream)
    throws IOException
    {
	throw new Error("Not implemented");
    }

    public static AdobeObject get(String string)
    throws IOException
    {
	throw new Error("Not implemented");
    }

    public abstract String toString();
}
