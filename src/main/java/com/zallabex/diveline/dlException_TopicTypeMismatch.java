/*
 * Carries only an optional message to dlException and adds no fields or behaviour.
 */
package com.zallabex.diveline;

public class dlException_TopicTypeMismatch extends dlException {

    public dlException_TopicTypeMismatch() {
        super();
    }

    public dlException_TopicTypeMismatch(String msg) {
        super(msg);
    }

}
