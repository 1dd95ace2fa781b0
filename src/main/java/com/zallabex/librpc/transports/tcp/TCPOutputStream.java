/*
 * Splits each outgoing message into frames. Writes fill a 64 KiB buffer behind a 4-byte header. A
 * full buffer goes out as a frame flagged 0x80, meaning more frames follow, and commit sends the
 * rest as the final frame with the flag clear. The header's low 31 bits carry the payload length
 * that TCPInputStream decodes.
 */
package com.zallabex.librpc.transports.tcp;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicLong;

/** Output stream over TCP.  Buffers output into frames, each with a
 * 4-byte header, and writes out the final frame when 'commit' is called.
 */
public class TCPOutputStream extends FilterOutputStream {

    public TCPOutputStream(Socket socket) throws IOException
    {
        super(socket.getOutputStream());
    }

    public void write(int b)
        throws IOException
    {
        byte[] b1 = new byte[1];
        b1[0] = (byte)b;
        write(b1);
    }

    public void write(byte b[]) throws IOException {
        write(b, 0, b.length);
    }

    public void write(byte b[], int off, int len) throws IOException {
        // Loops only while the data overflows the 65532-byte payload space. For example, 70000
        // bytes written into an empty buffer copy 65532, flush a continuation frame, and leave
        // 4468 for commit. Data that exactly fills the buffer stays buffered.
        while(len + bufferedBytes > (buffer.length - headerSize)){
            int first = (buffer.length - headerSize) - bufferedBytes;
            System.arraycopy(b, off, buffer, headerSize + bufferedBytes, first);
            bufferedBytes += first;
            len -= first;
            off += first;
            flushFrame(false);
        }
        if(len > 0){ // not a frame boundary
            System.arraycopy(b, off, buffer, headerSize + bufferedBytes, len);
            bufferedBytes += len;
        }
    }

    public void commit() throws IOException {
        flushFrame(true);
    }

    private void flushFrame(boolean lastFrame) throws IOException {
        // An empty final frame is still sent after continuation frames so the reader sees the
        // message end. An empty message with no pending frames writes nothing.
        if(bufferedBytes == 0 && (!lastFrame || pendingFrames == 0)){ return; }
        buffer[0] = (lastFrame ? (byte)0x00 : (byte)0x80);
        buffer[0] |= ((bufferedBytes >> 24) & 0x7F);
        buffer[1] = (byte)(bufferedBytes >> 16);
        buffer[2] = (byte)(bufferedBytes >> 8);
        buffer[3] = (byte)(bufferedBytes);
        out.write(buffer, 0, bufferedBytes + headerSize);
        bytesSent.addAndGet(bufferedBytes + headerSize);
        bufferedBytes = 0;
        if(lastFrame){ pendingFrames = 0; }
        else { pendingFrames += 1; }
    }

    public void cancel() throws IOException {
        // Dropping the buffer first means an already started message ends with a zero-length final
        // frame.
        bufferedBytes = 0;
        flushFrame(true);
    }

    public static long getBytesSent(){ return bytesSent.get(); }

    private byte[] buffer;
    private int bufferedBytes;
    private int headerSize = 4;
    private static int bufferSize = 65536;
    private int pendingFrames;
    private static AtomicLong bytesSent = new AtomicLong(0);

    {
        buffer = new byte[bufferSize];
    }
}
