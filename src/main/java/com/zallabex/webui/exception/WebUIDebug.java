/*
 * Debug-level exception whose factory builds timing messages; task "load" with 12 gives "timing:
 * load took 12ms".
 */
package com.zallabex.webui.exception;

public class WebUIDebug extends WebUIException {

  protected WebUIDebug(String message, Throwable cause) {
    super(message, cause);
  }

  protected WebUIDebug(String message) {
    super(message);
  }

  public static WebUIDebug timing(String task, long milliseconds) {
    return new WebUIDebug("timing: " + task + " took " + milliseconds + "ms");
  }
}
