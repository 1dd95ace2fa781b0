/*
 * Holds a view's from/to comparison fields, which are filled from outside. type_name turns the raw
 * type name bytes into text.
 */
package com.zallabex.libdcore;

import com.zallabex.libutil.DIDefaultCharset;

import java.io.UnsupportedEncodingException;

/**
 * A view's from/to comparison on one dimension. fromto_data_accessor_v1 maps the wire names onto
 * these fields: typeCode is the dimension, countA to countD and stringA to stringD the current
 * and prior ranges, typeNameBytes the comparison type name such as "Custom".
 */
public class fromto_data
{
  int typeCode;
  String typeLabel;
  int typeFlags;
  byte[] typeNameBytes;
  int countA, countB, countC, countD;
  String stringA, stringB, stringC, stringD;
  int[] intArray;
  String[] stringArray;
  boolean flag;
  int indexA;
  int indexB;

  /**
   * The type name bytes up to the first 0 byte, or "" when there are none.
   */
  public String type_name()
  {
    if (typeNameBytes == null)
      return "";
    int n = 0;
    // The name ends at the first 0 byte. For example, the bytes of "Custom" followed by 0 and
    // padding give "Custom".
    while (n < typeNameBytes.length && typeNameBytes[n] != 0)
      n++;
    try {
      return new String(typeNameBytes, 0, n, DIDefaultCharset.get());
    } catch (UnsupportedEncodingException e) {
      // When the configured charset is unsupported, the platform default charset decodes the same
      // bytes.
      return new String(typeNameBytes, 0, n);
    }
  }
}
