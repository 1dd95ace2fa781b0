package com.zallabex.et;

/**
 * Interface that you can implement and add as an ET Filter to filter any errors as they are reported.
 *
 */
public interface ETFilter {

    /**
     * This method will be called for all errors sent to the error reporter.
     * Any errors that return true will be filtered and not sent.
     * Note that errors will be filtered as well as to their cause exceptions
     * since the whole stack is sent.
     *
     * @param t
     *        Throwable to get whether to filter.
     *
     * @return true if the error should not be sent.
     */
    public boolean getETErrorDontSend(Throwable t);
}
