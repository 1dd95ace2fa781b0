/*
 * Base for the warning, error and debug exceptions, which can collect extra debug lines after
 * construction.
 */
package com.zallabex.webui.exception;

public class WebUIException extends Exception {

  private String debugText;

  protected WebUIException(String message, Throwable cause) {
    super(message, cause);
  }

  protected WebUIException(String message) {
    super(message);
  }

  public void addDebug(String line) {
    if (debugText == null) {
      debugText = "";
    }
    // Each line gets a trailing newline, and getDebug returns null until the first addDebug call.
    debugText += line + "\n";
  }

  public String getDebug() {
    return debugText;
  }
}
