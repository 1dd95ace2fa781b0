/*
 * dlException subtype with only the empty and message-only constructors.
 */
package com.zallabex.diveline;

public class dlException_TopicNotFound extends dlException {

    public dlException_TopicNotFound() {
        super();
    }

    public dlException_TopicNotFound(String msg) {
        super(msg);
    }
}
