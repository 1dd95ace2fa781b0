package org.json;

/**
 * The JSONException is thrown by the JSON classes when things are amiss.
 * 
 * This class extends java.lang.RuntimeException, so catching JSONExceptions is not required.
 */
public class JSONException extends RuntimeException {

  /**
   * Constructs a new JSONException with an explanatory message.
   * 
   * @param message An detailed message about the reason for the exception.
   */
  public JSONException(String message) {
    // Unchecked, so the parsing code and getters can throw it without a throws clause.
    super(message);
  }
  
  /**
   * Constructs a new JSONException with an explanatory message.
   * 
   * @param message An detailed message about the reason for the exception.
   * @param cause The throwable that caused this throwable.
   */
  public JSONException(String message, Throwable cause) {
    // Keeps the cause, such as the NumberFormatException wrapped by the numeric getters.
    super(message, cause);
  }

}
