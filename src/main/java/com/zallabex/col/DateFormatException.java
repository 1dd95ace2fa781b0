/*
 * Checked exception that carries only a message, passed to Exception.
 */
package com.zallabex.col;

public class DateFormatException extends Exception {
  public DateFormatException (String e_str) {
    super (e_str);
  }
}
