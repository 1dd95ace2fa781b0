/*
 * Carries a message and, optionally, the underlying cause; callers must catch or declare it.
 */
package com.zallabex.factory;

/**
 * Checked exception for failures reading or building a measure factory.
 */
public class FactoryException extends Exception
{
    public FactoryException(String message) { super(message); }
    public FactoryException(String message, Throwable cause) { super(message, cause); }
}
