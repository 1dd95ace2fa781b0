package com.zallabex.librpc.transports.tcp;

import com.zallabex.libutil.EOMException;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicLong;

/** Input stream over TCP.  The tricky part is interpreting a read
 * of zero bytes to be a signal that the next message on the input
 * stream is needed.
 */
public class TCPInputStream extends FilterInputStream {
    private byte[] singleByte = new byte[1];
    private byte[] header = new byte[4];
    private int frameRemaining;
    private boolean frameOpen;
    private boolean moreFrames;
    /**
     * Shared by every stream in the process.
     */
    private static AtomicLong bytesReceived = new AtomicLong(0);

    public TCPInputStream(Socket socket) throws IOException
    {
        super(new BufferedInputStream(socket.getInputStream()));
    }

    public int read() throws IOException
    {
        // Goes through the framed read so single-byte reads also stop at frame and message
        // boundaries.
        int r = read(singleByte);
        if(r == -1){ return -1; }
        return singleByte[0] & 0xFF;
    }

    public int read(byte b[], int off, int len) throws IOException {
        int r=0;
        // A header is read when no frame is open, or when the current frame is used up and its
        // high bit said another frame follows.
        if(!frameOpen || (frameRemaining == 0 && moreFrames)){ // open a new frame
            for(int read = 0; read < header.length; ){
                r = in.read(header, read, header.length - read);
                // End of stream while reading a header is passed straight to the caller.
                if(r <= 0){
                    return r;
                }
                read += r;
                bytesReceived.addAndGet(r);
            }
            // The high bit is set by TCPOutputStream on every frame except the final one. The
            // other 31 bits are a big-endian length, e.g. 80 00 10 00 means 4096 bytes with more
            // frames to follow.
            moreFrames = (header[0] >> 7) != 0;
            header[0] &= 0x7F;
            frameRemaining = ((header[0] & 0xFF) << 24) |
                ((header[1] & 0xFF) << 16) |
                ((header[2] & 0xFF) << 8) |
                (header[3] & 0xFF);
            frameOpen = true;
        }
        // Reads never cross a frame boundary.
        if(len > frameRemaining){ len = frameRemaining; }
        // Reached when the final frame is used up, or when the caller asked for 0 bytes.
        if(len == 0){
            // signals end of message to DataInputStream
            throw new EOMException();
        }
        r = in.read(b, off, len);
        // End of stream leaves the counters unchanged.
        if(r >= 0){
            bytesReceived.addAndGet(r);
            frameRemaining -= r;
        }
        return r;
    }

    public int read(byte b[]) throws IOException {
        return read(b, 0, b.length);
    }

    public void nextMessage() throws IOException {
        if(!frameOpen){ return; } // fast path, no message to be had
        if(frameRemaining != 0 || moreFrames){
            byte[] throwaway = new byte[512];
            try{
                while(read(throwaway) > 0){}
            }catch(EOMException e){
                // end of the message reached; nothing left to skip
            }
        } // else end of message was previously marked and noted
        // When the final frame was already read to its end, nothing is left to skip and only the
        // frame state is reset.
        frameOpen = false;
    }

    public static long getBytesReceived(){
        return bytesReceived.get();
    }
}
