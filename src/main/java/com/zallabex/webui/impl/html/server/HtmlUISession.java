/*
 * Declares a UI session's lifecycle: closing with a timeout flag, a kicked state, and timeout
 * notices.
 */
package com.zallabex.webui.impl.html.server;

public interface HtmlUISession {
    /**
     * Closes this session.
     */
    public void close(boolean timeout);

    public boolean getKicked();

    public void almostTimeout();

    public void timeout();
}
