/*
 * dlException subtype whose constructors pass an optional message and cause to dlException
 * unchanged.
 */
package com.zallabex.diveline;

public class dlException_Timeout extends dlException {

    public dlException_Timeout() {
        super();
    }

    public dlException_Timeout(String msg) {
        super(msg);
    }

    public dlException_Timeout(String msg, Throwable cause) {
        super(msg, cause);
    }
}
