package com.zallabex.springboard.data.util;

import com.zallabex.springboard.util.DiError;

/** An error when getting springboard data. */
public class DataError extends DiError {
    /** Constructor. */
    public DataError(String message) {
        // This adds no state. Callers can catch it apart from other DiErrors.
        super(message);
    }

    /** Constructor. */
    public DataError(String message, Throwable ex) {
        super(message, ex);
    }
}
