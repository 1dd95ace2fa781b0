/*
 * Opens a socket on its own thread so that a caller waiting on the shared lock can time out. On
 * success it sets connected and socket and notifies the lock. The first failure retries once. On
 * that retry, with isNetscape set, it raises resetNeeded and notifies, and counter_needs_reset
 * reports this so the waiter starts its wait over. A second failure stores the exception and
 * notifies.
 */
package com.zallabex.librpc.transports.tcp;

import java.io.InterruptedIOException;
import java.net.Socket;

public class TimedSocket extends Thread {
    public boolean connected = false;
    public Socket socket;
    public Exception exception;
    private String host;
    private int port;
    private Object lock;
    private boolean isNetscape;
    private boolean isMicrosoft;
    private boolean retried;
    private boolean resetNeeded;
    private boolean resetting;

    public TimedSocket(String host, int port, Object lock,
                       boolean isNetscape, boolean isMicrosoft) {
        this.host = host; this.port = port;
        this.lock = lock;
        this.isNetscape = isNetscape; this.isMicrosoft = isMicrosoft;
        retried = false;
    }

    public boolean counter_needs_reset() {
        boolean need = resetNeeded;
        // The flag is cleared once read, unless a reset is being raised at that moment.
        if (!resetting) resetNeeded = false;
        return need;
    }

    public void run() {
        // work around a timer problem in the Netscape VM
        try {
            if (isNetscape && retried) {
                // Make sure the timer gets reset
                resetting = true;
                resetNeeded = true;
                resetting = false;

                // delayed notify
                synchronized (lock) { lock.notify(); }
            }
            else if (isMicrosoft && retried) {
                // nothing to do on retry
            }
        }
        catch (Throwable t) {
            resetNeeded = false;
        }

        try {
            socket = new Socket(host, port);
            connected = true;
            synchronized (lock) { lock.notify(); }
        }
        catch (Exception e) {
            // An InterruptedIOException on the retry notifies no one, which leaves the waiter to
            // its timeout.
            if (!retried) {
                retried = true;
                run();
            }
            else if (!(e instanceof InterruptedIOException)) {
                // some other exception
                exception = e;
                synchronized (lock) { lock.notify(); }
            }
        }
    }
}
