package com.zallabex.librpc;

/**
 * This interface is implemented by objects that want to receive an
 * asynchronously arriving result from an invocation attempt.
 */
public interface rpc_callback
{
    /**
     * This method supplies the result from an asynchronously posted request.  For a
     *  streaming request it may be called more than once; isFinal marks the last
     *  reply.  The callback receiver can call result.setStreamClaimed() to take
     *  control of the reply stream.
     */
    public void reply_received( long messageNumber, rpc_result result, boolean isFinal );
}
