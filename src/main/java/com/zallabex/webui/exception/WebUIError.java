/*
 * Error-level exception with factories for an unhandled throwable, a missing component id, an
 * unreadable template, and bad skin property values, keys or circular references. Factories that
 * take a throwable keep it as the cause and also put its toString in the message.
 */
package com.zallabex.webui.exception;

public class WebUIError extends WebUIException {

  protected WebUIError(String message, Throwable cause) {
    super(message, cause);
  }

  protected WebUIError(String message) {
    super(message);
  }

  public static WebUIError unhandledException(Throwable t) {
    return new WebUIError("Unhandled exception: " + t.toString(), t);
  }

  public static WebUIError cannotFindComponent(String id) {
    return new WebUIError("Cannot find component " + id);
  }

  public static WebUIError templateReadException(String filename, Throwable t) {
    return new WebUIError("Error reading template '" + filename + "': " + t.toString(), t);
  }

  /**
   * With a cause, the message says the value could not be parsed; the overload below, without a
   * cause, calls the value invalid.
   */
  public static WebUIError skinParseException(String name, String value, Throwable t) {
    return new WebUIError("Error parsing value '" + value + "' for " + "skin property '" + name
        + "': " + t.toString(), t);
  }

  public static WebUIError skinParseException(String name, String value) {
    return new WebUIError("Invalid value '" + value + "' for " + "skin property '" + name + "'");
  }

  public static WebUIError skinKeyTypeException(String className) {
    return new WebUIError("Invalid skin property '" + className + "'");
  }

  public static WebUIError skinCircularReferenceException(String className) {
    return new WebUIError("Skin property '" + className + "' has a circular reference");
  }
}
