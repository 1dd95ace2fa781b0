package com.zallabex.librpc;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The local table of pending requests (requests for which no reply has yet been received).
 */
public class rpc_pending_table
{

    // The vector of entries.
    private Vector<PendingRequest> entries;

    /**
     * Construct an empty pending table.
     */
    public rpc_pending_table()
    {
        // Entries stay in insertion order. Every method is synchronized on the table, so
        // findEntry's enumeration is never changed mid-scan by these methods.
        entries = new Vector<PendingRequest>();
    }

    /**
     * Add a new pending entry.
     * @param pending The pending entry
     */
    public synchronized void addEntry(PendingRequest pending)
    {
        // Null entries are ignored, so findEntry never sees a null element added through this
        // method.
        if (pending != null)
            entries.addElement(pending);
    }

    /** 
     * Attempt to find an entry whose request number matches the argument.
     * @param requestNumber The request number.
     * @return A corresponding entry or null.
     */
    public synchronized PendingRequest findEntry(long requestNumber)
    {
        // This is a linear scan. If request numbers repeat, the earliest added entry is returned.
        for(Enumeration<PendingRequest> enm = entries.elements(); 
            enm.hasMoreElements(); )
        {
            PendingRequest pending = enm.nextElement();
            if (pending.getRequestNumber() == requestNumber)
                return pending;
        }
        return null;
    }

    /**
     * Remove an entry.
     * @param entry The entry to remove
     */
    public synchronized void removeEntry(PendingRequest entry)
    {
        // Only the first matching occurrence is removed. Nothing happens if the entry is absent.
        entries.removeElement(entry);
    }

    /**
     * Remove the first (and oldest) entry within the vector. Return null if the table is empty.
     * Note that remove first/enqueue at end means we have a list that is in fifo order.
     * @return The oldest pending entry
     */
    public synchronized PendingRequest removeFirstEntry()
    {
        // Returns null on an empty table instead of throwing from elementAt.
        if (entries.isEmpty())
            return null;
        
        // Want to keep the entry vector in oldest->newest order.
        PendingRequest pendingp = entries.elementAt(0);
        entries.removeElementAt(0);
        
        return pendingp;
    }

}
