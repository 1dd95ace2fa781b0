/*
 * Decodes base64 text held in pieces across a string array and returns a byte array of a fixed
 * length.
 */
package com.zallabex.om;

import java.util.Arrays;

/**
 * Decodes the base64 text of a binary object's "value" array, as read by obj.get_bits.
 */
class Base64
{
  /**
   * Joins the strings (null slots skipped), decodes them and returns the first length bytes, or
   * null when the text is not base64 or holds fewer bytes.
   */
  static byte[] get_bits(String[] base64_chars, int length)
  {
    StringBuilder sb = new StringBuilder();
    for (String s : base64_chars)
      if (s != null)
        sb.append(s);
    byte[] bits;
    try {
      // The MIME decoder ignores line breaks and other characters outside the base64 alphabet, so
      // text split over lines still decodes.
      bits = java.util.Base64.getMimeDecoder().decode(sb.toString());
    } catch (IllegalArgumentException e) {
      return null;
    }
    // Extra decoded bytes are dropped: with 6 decoded bytes and length 4, the first 4 are
    // returned.
    return (bits.length < length) ? null : Arrays.copyOf(bits, length);
  }
}
