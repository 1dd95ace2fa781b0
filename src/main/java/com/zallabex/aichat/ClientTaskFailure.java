/*
 * Exception carrying an error name and stack text supplied as strings, reported in place of a Java
 * stack trace.
 */
package com.zallabex.aichat;

import java.io.PrintStream;
import java.io.PrintWriter;

public class ClientTaskFailure extends Exception {
  private static final long serialVersionUID = 1L;
  
  private final String _errorName;
  private final String _stack;
  
  public ClientTaskFailure(String message, String errorName, String stack) {
    // No cause, suppression off and no stack capture, so the only trace is the supplied text.
    super(message, null, false, false);
    _errorName = errorName;
    _stack = stack;
  }
  
  public String stack() { return _stack; }
  
  @Override
  public String toString() {
    // A null error name is shown as Error, giving for example Error: timeout.
    return (_errorName != null ? _errorName : "Error") + ": " + this.getMessage();
  }
  
  @Override
  public void printStackTrace(PrintStream out) {
    out.println(_stack != null ? _stack : this.toString());
  }
  
  @Override
  public void printStackTrace(PrintWriter out) {
    out.println(_stack != null ? _stack : this.toString());
  }
}
