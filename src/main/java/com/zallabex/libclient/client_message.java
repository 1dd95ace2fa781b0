package com.zallabex.libclient;

/**
 * A message sent to the client by the server, queued on the client_env
 * until the next keepalive collects it.
 */
public class client_message {
    private int number;
    private int severity;
    private String details;

    public client_message(int message_number, int severity,
                          String message_text) {
        number = message_number;
        this.severity = severity;
        details = message_text;
    }

    public String getDetails() {
        return details;
    }
}
