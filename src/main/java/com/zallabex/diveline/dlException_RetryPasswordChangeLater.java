/*
 * dlException subtype so that this retry case can be caught on its own; all four constructors pass
 * message and cause straight to dlException.
 */
package com.zallabex.diveline;

public class dlException_RetryPasswordChangeLater extends dlException {

    public dlException_RetryPasswordChangeLater() {
        super();
    }

    public dlException_RetryPasswordChangeLater(String msg) {
        super(msg);
    }

    public dlException_RetryPasswordChangeLater(Throwable cause) {
        super(cause);
    }

    public dlException_RetryPasswordChangeLater(String msg, Throwable cause) {
        super(msg, cause);
    }
}
