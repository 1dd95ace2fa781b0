package com.zallabex.librpc;

/**
 * A queue of rpc_message_queue_entry elements used when the readers and writers are in different threads. The
 * access to this queue is synchronized.
 */
public class rpc_message_queue
{

    private rpc_message_queue_entry head;
    private rpc_message_queue_entry tail;

    /**
     * Enqueue an entry, and notify a waiting thread that it's available.
     * @param entry The entry
     */
    public synchronized void enqueue_entry(rpc_message_queue_entry entry)
    {
        // An empty queue makes the entry both head and tail. Otherwise the entry is linked after
        // the current tail.
        entry.setNext(null);
        if (tail == null)
        {
            head = entry;
            entry.setNext(null);
        } else
            tail.setNext(entry);
        tail = entry;
        // This wakes one thread waiting on this queue's monitor. dequeue_entry never waits; it
        // returns null when the queue is empty.
        notify();
    }

    /**
     * Dequeue the first entry.
     * @return The first enqueued entry, or null if the queue is empty
     */
    public synchronized rpc_message_queue_entry dequeue_entry()
    {
        rpc_message_queue_entry result;
        if (head == null)
            return null;
        result = head;
        head = head.getNext();
        // Removing the last entry also clears tail, so the next enqueue resets head.
        if (head == null)
            tail = null;
        return result;
    }

}
