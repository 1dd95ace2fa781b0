/*
 * Tracks open DiveLineConnection objects through weak references, so the pool alone does not keep
 * a connection reachable. Entries whose connection was collected or closed are pruned at the start
 * of each add, remove and iteration. All of these operations synchronize on the connections set.
 * Iteration hands out a copied snapshot, so callers can close or remove connections while
 * iterating. close closes each connection from that snapshot and then empties the set.
 */
package com.zallabex.diveline2;

import java.io.Closeable;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Pool for DiveLine connections.
 */
public final class DiveLineConnectionPool 
	implements Closeable, Iterable<DiveLineConnection> {

	private Set<WeakReference<DiveLineConnection>> connections = new HashSet<WeakReference<DiveLineConnection>>();

	/**
	 * Callers must hold the lock on connections. Stale entries are gathered first and removed
	 * afterwards, because removing from a HashSet while iterating over it throws
	 * ConcurrentModificationException.
	 */
	private void removeStaleReferences() {
		Set<WeakReference<DiveLineConnection>> staleReferences = new HashSet<WeakReference<DiveLineConnection>>();
		for (WeakReference<DiveLineConnection> ref : this.connections) {
			if (ref.get() == null || ref.get().isClosed()) {
				staleReferences.add(ref);
			}
		}
		this.connections.removeAll(staleReferences);
	}

	/**
	 * Adds a {@link DiveLineConnection} object to this pool.
	 * 
	 * @param connection
	 */
	public void add(DiveLineConnection connection) {
		// Closed connections are ignored rather than added, since the next prune would drop them
		// anyway.
		if (connection.isClosed()) {
			return;
		}
		WeakReference<DiveLineConnection> ref = new WeakReference<DiveLineConnection>(connection);
		synchronized (this.connections) {
			removeStaleReferences();
			this.connections.add(ref);
		}
	}

	/**
	 * Removes a {@link DiveLineConnection} object from this pool.
	 * 
	 * @param connection
	 */
	public void remove(DiveLineConnection connection) {
		Set<WeakReference<DiveLineConnection>> staleReferences = new HashSet<WeakReference<DiveLineConnection>>();
		synchronized (this.connections) {
			removeStaleReferences();
			for (WeakReference<DiveLineConnection> ref : this.connections) {
				// Compares by identity, so only this exact instance is removed, not an equal one.
				if (ref.get() == connection) {
					staleReferences.add(ref);
				}
			}
			this.connections.removeAll(staleReferences);
		}
	}

	@Override
	public Iterator<DiveLineConnection> iterator() {
		Set<DiveLineConnection> connections2 = new HashSet<DiveLineConnection>();
		synchronized (this.connections) {
			removeStaleReferences();
			for (WeakReference<DiveLineConnection> ref : this.connections) {
				connections2.add(ref.get());
			}
		}
		return connections2.iterator();
	}

	/**
	 * Closes all added DiveLine connections, and clears this pool. 
	 */
	@Override
	public void close() {
		synchronized (this.connections) {
			// The set's monitor is reentrant, so the iterator() call made by this loop can take
			// the same lock again.
			for (DiveLineConnection connection : this) {
				connection.close();
			}
			this.connections.clear();
		}
	}

	@Override
	public String toString() {
		return "DiveLineConnectionPool[" +
				this.connections.size() + " connection(s)" +
				"]";
	}
}
