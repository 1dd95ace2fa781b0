/*
 * Holds the request number, procedure number, version and callback of one outstanding call;
 * rpc.remote_call_async creates one only when a callback is given and adds it to the pending
 * table.
 */
package com.zallabex.librpc;

/**
 * Tracks a pending RPC request, so that replies can be correlated
 * with callbacks.
 */
class PendingRequest
{
    private int 		requestNumber;
    private short 		rpcNumber;
    private byte 		rpcVersion;
    private rpc_callback	callback;

    public PendingRequest(int requestNumber, short rpcNumber, byte rpcVersion, rpc_callback cb)
    {
	this.requestNumber = requestNumber;
	this.rpcNumber = rpcNumber;
	this.rpcVersion = rpcVersion;
	this.callback = cb;
    }

    public rpc_callback getCallback() 		{return callback;}
    /**
     * Widens the int to long, the type rpc_callback.reply_received takes for request numbers.
     */
    public long 			getRequestNumber()	{return requestNumber;}
    public short 			getRpcNumber()		{return rpcNumber;}
    public byte 			getRpcVersion()	{return rpcVersion;}
    
}
