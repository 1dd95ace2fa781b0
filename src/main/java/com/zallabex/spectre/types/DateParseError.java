package com.zallabex.spectre.types;

/**
 * The <tt>DateParseError</tt> is thrown when a date string does not conform to
 * the format.
 */
public class DateParseError
    extends Exception
{
    /**
     * Creates a new DateParseError with the specified message and null cause.
     * 
     * @param message   the message
     */
    public DateParseError(
        String  message)
    {
        // The single-argument form delegates here, so every DateParseError is built through the
        // same constructor with a null cause.
        this(message, null);
    }
    
    /**
     * Creates a new DateParseError with the specified message and cause.
     * 
     * @param message   the message
     * @param cause     the cause
     */
    public DateParseError(
        String      message,
        Throwable   cause)
    {
        super(message, cause);
    }
}
