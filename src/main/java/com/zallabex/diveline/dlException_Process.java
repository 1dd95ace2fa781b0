/*
 * dlException subtype that dlFileTable throws for empty input and parse failures, and also keeps
 * as parse warnings.
 */
package com.zallabex.diveline;

public class dlException_Process extends dlException {

    public dlException_Process() {
        super();
    }

    public dlException_Process(String msg) {
        super(msg);
    }

    public dlException_Process(String msg, Throwable cause) {
        super(msg, cause);
    }

}
