/*
 * Warning-level exception for values from a client component that are invalid or cannot be parsed.
 * The parse warning puts the cause's message in its text but does not keep the cause.
 */
package com.zallabex.webui.exception;

public class WebUIWarning extends WebUIException {

  protected WebUIWarning(String message, Throwable cause) {
    super(message, cause);
  }

  protected WebUIWarning(String message) {
    super(message);
  }

  public static WebUIWarning javascriptParseInvalid(Object u, String name) {
    return new WebUIWarning("Invalid value for parameter '" + name + "' from client component " + u);
  }

  public static WebUIWarning javascriptParseWarning(Object u, String value, Throwable t) {
    return new WebUIWarning("Could not parse value '" + value + "' from client component " + u
        + ": " + t.getMessage());
  }
}
