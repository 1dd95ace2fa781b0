package com.zallabex.librpc.transports.tcp;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

/**
* Data input stream over TCP.  The tricky part is interpreting a read
* of zero bytes to be a signal that the next message on the input
* stream is needed.
*/
public class TCPDataInputStream extends DataInputStream {

    /**
     * Each instance buffers its own bytes from the socket, so only one should read a given socket.
     */
    public TCPDataInputStream(Socket socket) throws IOException
    {
        super(new TCPInputStream(socket));
    }

    /** Skips to first byte of next message on stream */
    public void nextMessage()
         throws IOException
    {
        ((TCPInputStream)in).nextMessage();
    }
}
