/*
 * dlException subtype whose three constructors forward an optional message and cause to
 * dlException without adding state.
 */
package com.zallabex.diveline;

public class dlException_WindowFailed extends dlException {

    public dlException_WindowFailed() {
        super();
    }

    public dlException_WindowFailed(String msg) {
        super(msg);
    }

    public dlException_WindowFailed(String msg, Throwable cause) {
        super(msg, cause);
    }
}
