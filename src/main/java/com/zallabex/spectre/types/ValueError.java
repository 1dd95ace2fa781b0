package com.zallabex.spectre.types;

/**
 * An exception that represents an invalid value.
 */
public class ValueError extends RuntimeException {
    /**
     * Package-private, so only classes in this package can create this error.
     */
    ValueError(String message) {
        super(message);
    }
}
