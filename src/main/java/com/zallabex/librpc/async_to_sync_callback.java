package com.zallabex.librpc;

import com.zallabex.om.errobj_exception;

/**
 * Helper class for converting an asynchronous callback into a synchronous one.
 * The rpc_result is stored here, so that the consumer can see the results.
 */
public class async_to_sync_callback
	implements rpc_callback
{
	private rpc_result result;

	@Override
	public synchronized void reply_received( long requestNumber, rpc_result result, boolean isFinalReply )
	{
		// A further reply waits until remote_call_ex has taken the previous one with clearResult
		// and notify.
		while ( this.result != null )
		{
			try{
				wait();
			}catch(InterruptedException ex){
				// Store an error result for the interruption.
				errobj_exception wex = new errobj_exception(ex);
				this.result = new rpc_result(wex, true, false);
			}
		}
		this.result = result;
		// Indicate to the callback that it is now responsible
		//  for the reply stream (this only makes a difference if
		//  we are actually streaming).
		this.result.setStreamClaimed(true);

		// Wakes the caller blocked on this object in remote_call_ex.
		notify();
	}

	public rpc_result getResult()
	{
		return this.result;
	}

	public void clearResult()
	{
		this.result = null;
	}

}
