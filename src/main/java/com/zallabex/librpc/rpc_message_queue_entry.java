package com.zallabex.librpc;

import com.zallabex.om.errobj_exception;

/**
 * A single entry for an rpc_message_queue.
 */
public class rpc_message_queue_entry
{

    // The type of this entry.
    private int type;

    // The message - may be null for an error.
    private rpc_message msg;

    // The type of the event for this error entry.
    private int eventType;

    // The error object.
    private errobj_exception eventErrp;

    // The next message queue entry (null if last).
    private rpc_message_queue_entry next;

    /**
     * An ordinary message - not an error.
     */
    public static final int RPC_MESSAGE_NORMAL = 0;

    /**
     * An error event. If the event was detected while processing a specific message,
     * then the message object may be set. The eventType indicates what type of error occurred.
     */
    public static final int RPC_MESSAGE_EVENT = 1;

    /**
     * The transport failed.
     */
    public static final int RPC_MESSAGE_EVENT_TRANSPORT_FAILED = 1;

    /**
     * Bad argument encoding.
     */
    public static final int RPC_MESSAGE_EVENT_BAD_ARG_ENCODING = 2;

    /**
     * Construct a normal entry (not error).
     * @param msg The rpc_message
     */
    public rpc_message_queue_entry(rpc_message msg)
    {
        // A normal entry keeps eventType 0 and eventErrp null.
        type = RPC_MESSAGE_NORMAL;
        this.msg = msg;
    }

    /**
     * Construct an error entry.
     * 
     * @param eventType The event type
     * @param eventErrp The exception object
     * @param msg The message (null if no particular message was affected)
     */
    public rpc_message_queue_entry(int eventType, errobj_exception eventErrp, rpc_message msg)
    {
        // RPC_MESSAGE_EVENT and RPC_MESSAGE_EVENT_TRANSPORT_FAILED are both 1 but live in
        // different fields: one is the entry type, the other the eventType.
        type = RPC_MESSAGE_EVENT;
        this.eventType = eventType;
        this.eventErrp = eventErrp;
        // msg may be null when no particular message was affected.
        this.msg = msg;
    }

    /**
     * Get the next message queue entry (null if last).
     * @return The next entry.
     */
    public rpc_message_queue_entry getNext()
    {
        return next;
    }

    /**
     * Set the next message queue entry (null if last).
     * @param next The next entry.
     */
    public void setNext(rpc_message_queue_entry next)
    {
        // An entry holds a single next link, so it can sit in only one queue at a time.
        this.next = next;
    }

    /**
     * Get the event errp.
     * @return the event errp
     */
    public errobj_exception getEventErrp()
    {
        return eventErrp;
    }

    /**
     * Get the type of this event.
     * @return The type
     */
    public int getEventType()
    {
        return eventType;
    }

    /**
     * Get the message.
     * @return The message.
     */
    public rpc_message getMsg()
    {
        return msg;
    }

    /**
     * Get the type of this entry.
     * @return The type
     */
    public int getType()
    {
        return type;
    }

}
