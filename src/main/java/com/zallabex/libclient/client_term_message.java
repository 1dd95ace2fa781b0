/*
 * A client_message that also carries an integer type, set once in the constructor and read back
 * through getType.
 */
package com.zallabex.libclient;

public class client_term_message extends client_message {
    private int type;

    public client_term_message(int Type, int message_number, int severity,
                               String message_text) {
        super(message_number, severity, message_text);
        type = Type;
    }

    public int getType() {
        return type;
    }
}
