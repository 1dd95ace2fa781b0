package com.zallabex.diveline;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps track of Dimensions connections.
 */
public class dlConnectionPool {
    // Counts of opened and closed connections
    static AtomicInteger connectionsOpened = new AtomicInteger(0);
    /**
     * Atomic so they can be updated without holding the connections lock.
     */
    static AtomicInteger connectionsClosed = new AtomicInteger(0);

    /**
     * Returns the number of connections opened since the application was first started.
     * @return
     *      the number of opened connections
     */
    public static int getConnectionsOpened() {
        return connectionsOpened.get();
    }

    /**
     * Returns the number of connections closed since the application was first started.
     * @return
     *      the number of closed connections
     */
    public static int getConnectionsClosed() {
        return connectionsClosed.get();
    }

    /**
     * Weak references keep the registry from holding connections alive. Iteration still needs the
     * explicit lock on the Vector.
     */
    private static List<WeakReference<dlConnection>> connections = new Vector<>();

    /**
     * Called by a connection to notify that it is open.
     * @param envp
     *      the connection that was opened
     */
    static void register(dlConnection envp) {
        // Registering the same connection twice adds two entries. unregister removes them all.
        WeakReference<dlConnection> conn = new WeakReference<>(envp);
        synchronized(connections) {
            connections.add(conn);
        }
    }

    /**
     * Called by a connection to notify that it is closed.
     * Also drops references to connections that have been collected.
     * @param envp
     *      the connection that was closed
     */
    static void unregister(dlConnection envp) {
        // Matches by identity, and also prunes references already cleared by the collector.
        List<WeakReference<dlConnection>> done = new ArrayList<>();
        synchronized(connections) {
            for(WeakReference<dlConnection> ref : connections) {
                if(ref.get() == null || ref.get() == envp) {
                    done.add(ref);
                }
            }
            // Removal happens after the loop, because removing during iteration would throw
            // ConcurrentModificationException.
            connections.removeAll(done);
        }
    }

    /**
     * Removes this connection from the list of known connections.
     *
     * @param envp
     *      the connection (which will be unregistered)
     */
    public static void ignoreThisConnection(dlConnection envp) {
        unregister(envp);
    }

    /**
     * Enables scanning the pool for connections for a given user.
     *
     * @param username
     *      the name of the user
     * @return
     *      the list of connections for that user
     */
    public static List<dlConnection> getConnectionsForUser(String username) {
        List<dlConnection> ret = new ArrayList<>();
        synchronized(connections) {
            for(WeakReference<dlConnection> ref : connections) {
                // Dereferenced once so the connection cannot be collected between the check and
                // its use.
                dlConnection conn = ref.get();
                if(conn == null) {
                    continue;
                }
                if(conn._dienvp == null) {
                    continue;
                }
                if(conn._dienvp.client_envp == null) {
                    continue;
                }
                // Any failure reading one connection's username is ignored so the scan continues.
                // Matching is case-insensitive, and a null username matches nothing.
                try {
                    String cunn = conn.getRealUsername();
                    if(cunn != null && cunn.equalsIgnoreCase(username)) {
                        ret.add(conn);
                    }
                } catch(Throwable t) {
                    // Ignored
                }
            }
        }
        return ret;
    }
}
