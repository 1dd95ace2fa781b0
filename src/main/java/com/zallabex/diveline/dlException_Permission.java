/*
 * Marks a distinct dlException case that callers can catch on its own; each constructor only hands
 * its message and cause to dlException.
 */
package com.zallabex.diveline;

public class dlException_Permission extends dlException {

    public dlException_Permission() {
        super();
    }

    public dlException_Permission(String msg) {
        super(msg);
    }

    public dlException_Permission(Throwable cause) {
        super(cause);
    }

    public dlException_Permission(String msg, Throwable cause) {
        super(msg, cause);
    }

}
