/*
 * Unchecked error carrying a message and an optional cause, so callers need not declare it.
 */
package com.zallabex.diveline;

public class dlInternalError extends RuntimeException {

    public dlInternalError(String message) {
        super(message);
    }

    public dlInternalError(String message, Throwable cause) {
      super(message, cause);
    }
}
