package com.zallabex.spectre.types;

/**
 * The <tt>DateFormatError</tt> is thrown when a date format string is invalid.
 */
public class DateFormatError
    extends Exception
{
    /**
     * Creates a new DateFormatError with the specified message and null cause.
     * 
     * @param message   the message
     */
    public DateFormatError(
        String  message)
    {
        // The single-argument form delegates here, so every DateFormatError is built through the
        // same constructor with a null cause.
        this(message, null);
    }
    
    /**
     * Creates a new DateFormatError with the specified message and cause.
     * 
     * @param message   the message
     * @param cause     the cause
     */
    public DateFormatError(
        String      message,
        Throwable   cause)
    {
        super(message, cause);
    }
}
