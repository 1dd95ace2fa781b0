/*
 * dlException subtype with no state of its own; both constructors just forward.
 */
package com.zallabex.diveline;

public class dlException_Unimplemented extends dlException {

    public dlException_Unimplemented() {
        super();
    }

    public dlException_Unimplemented(String msg) {
        super(msg);
    }
}
