package com.zallabex.librpc;

import com.zallabex.om.errobj_exception;

import java.io.InputStream;

/**
 * A single result entry for a reply. The reply is either a success (with a set of arg-list values)
 * or an error.
 *
 */
public class rpc_result
{

    // Status of the result.
    public byte status;
    
    /**
     * Status identifiers.
     */
    public static final int SUCCESS = 0;
    /**
     * The constants are ints, but status is a byte. They fit in a byte, so assigning them narrows
     * without change.
     */
    public static final int ERROR = 1;
    
    /**
     * Is this the final result for this request?
     */
    public boolean is_final;
    
    /**
     * The type of the intermediate reply.
     */
    public byte intermediate_reply_type;
    
    /**
     * The valid result. This value is only present for a successful result.
     */
    public rpc_arglist returns;

    /**
     * The error. This is only present for an error result.
     */
    public rpc_error error;

    /**
     * Indicates if this is a streamed reply.
     */
    private boolean streamed;
    
    /**
     * Set true if the stream has been claimed.
     */
    private boolean streamClaimed;

    /**
     * The stream.
     */
    private InputStream stream;
    
    /**
     * Construct an error result.
     * @param errobj The error
     * @param is_final Is final?
     * @param fatal Is fatal?
     */
    
    public rpc_result(errobj_exception errobj, boolean is_final, boolean fatal)
    {
        // Wraps errobj in an rpc_error carrying the fatal flag. The result has status ERROR and
        // null returns.
        this(is_final, new rpc_error(errobj, fatal));
    }
    
    /**
     * Construct a successful reply entry.
     * @param is_final Is final?
     * @param returns The args
     */
    public rpc_result(boolean is_final, rpc_arglist returns)
    {
        // A success result leaves error null.
        this.status = SUCCESS;
        this.is_final = is_final;
        this.returns = returns;
    }
    
    /**
     * Set the stream.
     * @param stream The stream
     */
    public void setStream(InputStream stream)
    {
        // streamed follows the stream: setting null turns streaming off again.
        this.stream = stream;
        streamed = stream != null;
    }

    /**
     * Construct an error entry.
     * @param is_final Is final?
     * @param error The error
     */
    public rpc_result(boolean is_final, rpc_error error)
    {
        this.status = ERROR;
        this.is_final = is_final;
        this.error = error;
    }

    /**
     * Get the stream.
     * @return The stream
     */
    public InputStream getStream()
    {
        // Callers should check isStreaming first. This throws unless setStream was last given a
        // non-null stream.
        if (!streamed)
            throw new IllegalArgumentException("Internal error: Not a streamed reply");
        return stream;
    }

    /**
     * Is this a streamed reply?
     * @return Is streamed
     */
    public boolean isStreaming()
    {
        return streamed;
    }

    /**
     * Set the stream claimed flag.
     * @param streamClaimed The streamClaimed to set.
     */
    public void setStreamClaimed(boolean streamClaimed)
    {
        // The claimed flag is only recorded here. getStream does not check it.
        this.streamClaimed = streamClaimed;
    }

    /**
     * Get the stream claimed flag.
     * @return The streamClaimed.
     */
    public boolean getStreamClaimed()
    {
        return streamClaimed;
    }

}
