/*
 * Stores the text of one server message for later reading through getDetails. The constructor's
 * message_number and severity are not stored anywhere.
 */
package com.zallabex.libclient;

/**
 * A message sent to the client by the server, queued on the client_env
 * until the next keepalive collects it. Only its text is kept.
 */
public class client_message {
    private String details;

    public client_message(int message_number, int severity,
                          String message_text) {
        details = message_text;
    }

    public String getDetails() {
        return details;
    }
}
