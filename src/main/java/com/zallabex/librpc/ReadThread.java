package com.zallabex.librpc;

import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.transports.rpc_transport;
import com.zallabex.om.errdefns;
import com.zallabex.om.errobj_exception;

/**
 * Daemon thread that reads messages from the connection's transport; replies go to the message
 * queue, and each incoming call gets its own ServiceThread.
 */
public class ReadThread extends Thread
{
	private static int threadCount = 0;
	private rpc connection;
	/**
	 * Set only by requestStop; both loops check it.
	 */
	private boolean stopRequested;
	
	public ReadThread(rpc connection)
	{
		// The default name numbers threads across all instances and includes the creating thread's
		// name; the app description replaces it when present.
		super("RPC Read Thread " + (++threadCount) + " (" + Thread.currentThread().getName() + ")");
		if(connection != null && connection.getEnvironment() != null && connection.getEnvironment().app_desc != null)
			setName(connection.getEnvironment().app_desc + " (RPC Read Thread)");
		this.connection = connection;
		// Daemon, so a blocked read does not keep the JVM alive.
		this.setDaemon(true);
		this.stopRequested = false;
	}
	
	@Override
	public void run()
	{
		rpc.DEBUG(" ** Read thread started");
		
		// wait for transport to become ready for reading, then enter loop
		try {
			// wait needs the transport's monitor; the 5000 ms timeout rechecks stopRequested even
			// when no notify arrives.
			synchronized(connection.getTransport())
			{
				while(!stopRequested && !connection.getTransport().isReady())
					connection.getTransport().wait(5000);
			}
		} catch(InterruptedException e) {
			// assume interrupted
			rpc.DEBUG("read thread interrupted, case 1, bye bye");
			rpc.DEBUG(" ** Read thread exiting");
			return;
		}
		
		// reading loop - don't exit this loop until stopRequested is set, we are interrupted or
		// the ready status changes to false.
		// NOTE: need to do this in a loop structure b/c we want to keep reading on recoverable errors
		while(!stopRequested && !isInterrupted() && connection.getTransport().isReady())
		{
			try
			{
				readMessages();
			}
			catch(errobj_exception e)
			{
				// A closed socket after a stop request is expected; continue re-tests the loop
				// condition, which then ends the loop.
				if(stopRequested && e.getMessage().toLowerCase().indexOf("socket closed") >= 0)
					continue;	// ignore - stop was requested
				
				String msg = e.format_error(13);
				// Socket and EOF errors are not passed to the callback, but the loop still
				// continues and exits once the transport is not ready.
				if(connection != null && connection.errorCallback != null)
					if(msg == null || (msg.indexOf("java.net.SocketException") < 0 && msg.indexOf("java.io.EOFException") < 0))
						connection.errorCallback.onError(e);
				
				// Other errors count as recoverable, so reading restarts.
				continue;
			}
			catch(RuntimeException e)
			{
				// handle exception and rethrow
				if(connection != null && connection.errorCallback != null)
					connection.errorCallback.onError(e);
				System.err.println("ERROR: Read thread '" + getName() + "' terminating due to runtime exception:");
				e.printStackTrace();
				// enqueue error message - this action will wake up other potentially waiting threads
				enqueueError(rpc_message_queue_entry.RPC_MESSAGE_EVENT_TRANSPORT_FAILED, new errobj_exception(e), null);
				throw e;	// unrecoverable - end thread
			}
			catch(java.lang.Error e)
			{
				// handle error and rethrow
				if(connection != null && connection.errorCallback != null)
					connection.errorCallback.onError(e);
				System.err.println("ERROR: Read thread '" + getName() + "' terminating due to error:");
				e.printStackTrace();
				// enqueue error message - this action will wake up other potentially waiting threads
				enqueueError(rpc_message_queue_entry.RPC_MESSAGE_EVENT_TRANSPORT_FAILED, new errobj_exception(e), null);
				throw e;	// unrecoverable - end thread
			}
			catch(InterruptedException e)
			{
				// thread been interrupted - end the reading loop
				rpc.DEBUG("read thread interrupted, case 2, bye bye");
				break;
			}
		}
		
		rpc.DEBUG(" ** Read thread exiting");
	}
	
	/**
	 * Never returns normally: it throws the transport error, or InterruptedException once a stop
	 * or interrupt ends the loop.
	 */
	private void readMessages() throws InterruptedException, errobj_exception
	{
		rpc.DEBUG("Read thread: Transport ready, message-reading loop engaged.");
		
		while(!stopRequested && !isInterrupted())
		{
			rpc_transport transport = connection.getTransport();
			rpcdl protocol = connection.getProtocol();
			rpc.DEBUG("Top of message receive loop");
			// One-element arrays act as out parameters filled by receiveMessage.
			boolean[] messageWasTransmitted = new boolean[1];
			errobj_exception[] errorObject = new errobj_exception[1];
			rpc_message message = transport.receiveMessage(protocol, messageWasTransmitted, errorObject);
			
			// NOTE: we might also have gotten a message + error, if message was received but we couldn't make sense of it.
			if(errorObject[0] != null)
			{
				errobj_exception e = errorObject[0];
				// These two codes mark the transport not ready, so the run loop ends after this
				// error is thrown.
				if(e.involves_error(errdefns.DIERR_RPC_TRANSPORT_UNEXPECTED_EOF) || e.involves_error(errdefns.DIERR_SYSTEM_ERROR))
				{
					// get out of reading business now
					transport.setReadiness(false);
					
					// enqueue error message
					enqueueError(rpc_message_queue_entry.RPC_MESSAGE_EVENT_TRANSPORT_FAILED, e, null);
				}
				else
				{
					// possibly enqueue error message
					if(messageWasTransmitted[0] && message != null)
					{
						errobj_exception e2;
						if(message.is_reply())
							e2 = rpc.annotateError(new errobj_exception(e, errdefns.DIERR_RPC_BAD_REPLY), message, protocol);
						else
							e2 = rpc.annotateError(new errobj_exception(e, errdefns.DIERR_RPC_BAD_REQUEST), message, protocol);
						enqueueError(rpc_message_queue_entry.RPC_MESSAGE_EVENT_BAD_ARG_ENCODING, e2, message);
					}
				}
				
				// pass up error
				throw errorObject[0];
			}
			else
			{
				// With no error, message is used without a null check.
				if(message.is_reply())
					enqueueReply(message);	// send reply back to waiting thread
				else
					new ServiceThread(connection, message).start();	// spawn off thread for servicing incoming call
			}
		}
		
		// was requested to stop or was interrupted
		throw new InterruptedException();
	}
	
	private void enqueueReply(rpc_message reply)
	{
		rpc_message_queue queue = connection.getMessageQueue();
		rpc_message_queue_entry entry = new rpc_message_queue_entry(reply);
		queue.enqueue_entry(entry);
	}
	
	/**
	 * eventType is 1 for errors without a message and 2 when the message is attached.
	 */
	private void enqueueError(int eventType, errobj_exception e, rpc_message message)
	{
		rpc_message_queue queue = connection.getMessageQueue();
		rpc_message_queue_entry entry = new rpc_message_queue_entry(eventType, e, message);
		queue.enqueue_entry(entry);
	}
	
	/**
	 * Only sets the flag, with no interrupt or notify, so the thread sees it at the next loop
	 * check, after a wait timeout of up to 5 seconds, or when receiveMessage returns.
	 */
	void requestStop()
	{
		stopRequested = true;
	}
	
}
