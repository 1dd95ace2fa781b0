/*
 * Adds only its type to DiError and passes message and cause through; it is thrown where the
 * message may reach the user unchanged.
 */
package com.zallabex.jconnector.util;

import com.zallabex.springboard.util.DiError;

/**
 * A {@link DiError} whose message holds no user data, so it may be shown to the user and recorded
 * as it is in the usage log (see JavaConnector.logInternalError).
 */
public class SafeDiError extends DiError {
    public SafeDiError(String message) {
        super(message);
    }

    public SafeDiError(String message, Throwable cause) {
        super(message, cause);
    }
}
