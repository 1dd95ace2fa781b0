/*
 * Wraps a socket's output in a framing TCPOutputStream and exposes its commit and cancel to the
 * transport, turning each IOException into an errobj_exception so callers see a single error type.
 */
package com.zallabex.librpc.transports.tcp;

import com.zallabex.om.errobj_exception;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/** DataOutputStream methods need to be wrapped like other TCP Streams */
public class TCPDataOutputStream extends DataOutputStream {
    public TCPDataOutputStream(Socket socket) throws IOException
    {
        super(new TCPOutputStream(socket));
    }

    public void commit()
         throws errobj_exception
    {
        TCPOutputStream tcpos = (TCPOutputStream)out;
        // The cast holds because the only constructor wraps a TCPOutputStream.
        try{ tcpos.commit(); } catch (IOException ioe){
            throw new errobj_exception(ioe);
        }
    }

    public void cancel()
         throws errobj_exception
    {
        TCPOutputStream tcpos = (TCPOutputStream)out;
        try{ tcpos.cancel(); } catch (IOException ioe){
            throw new errobj_exception(ioe);
        }
    }
}
