package com.zallabex.graphics;

/**
 * Exception class used by graphics packages.
 */
@SuppressWarnings("unused")
public class DiGraphicsException extends Exception {

    /**
     * This is a checked exception, so callers must catch or declare it. This form leaves the
     * message and cause null.
     */
    public DiGraphicsException() {
    }

    /**
     * Special constructor
     *
     * @param s error text
     */
    public DiGraphicsException(String s) {
        super(s);
    }

    /**
     * Special constructor
     *
     * @param s String associated with the exception
     * @param t Throwable associated with the exception
     */
    public DiGraphicsException(String s, Throwable t) {
        super(s, t);
    }
}
