/*
 * Pairs one of the OUTPUT_ kind codes with a format string. Both fields are public, and the
 * constructor stores them unchecked. toString prints the class name and both fields.
 */
package com.zallabex.col;

public class col_format_info {
  public int output_type;
  public String format_string;

  public final static int OUTPUT_NONE = 0;
  public final static int OUTPUT_TEXT = 1;
  public final static int OUTPUT_NUMBER = 2;
  public final static int OUTPUT_DATE = 3;
  public final static int OUTPUT_PERIOD = 4;
  public final static int OUTPUT_TIME = 5;
  
  public col_format_info (int _output_type, String _format_string) {
    format_string = _format_string;
    output_type = _output_type;
  }

  public String toString () {
    return getClass().getName() + "[output_type=" + output_type + ",format_string=" + format_string + "]";
  }
}
