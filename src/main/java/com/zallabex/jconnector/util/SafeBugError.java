/*
 * Adds nothing to BugError but its type, which is what marks the message as free of user data.
 */
package com.zallabex.jconnector.util;

import com.zallabex.springboard.util.BugError;

/**
 * A {@link BugError} whose message holds no user data, so it may be recorded as it is in the usage
 * log (see JavaConnector.logInternalError).
 */
public class SafeBugError extends BugError {
    public SafeBugError(String message) {
        super(message);
    }
}
