/*
 * dlException subtype offering only the empty and message-only constructors.
 */
package com.zallabex.diveline;

public class dlException_System extends dlException {

    public dlException_System() {
        super();
    }

    public dlException_System(String msg) {
        super(msg);
    }
}
