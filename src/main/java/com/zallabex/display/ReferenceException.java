package com.zallabex.display;

/**
 * Checked exception for reference functions.
 */
public class ReferenceException extends Exception {

  /**
   * Callers pass localized text from Messages as the message.
   */
  public ReferenceException(String msg) {
    super(msg);
  }
  
}
