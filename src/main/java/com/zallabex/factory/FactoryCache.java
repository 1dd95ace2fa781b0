/*
 * Keeps one Factory per factory URL, created on first request. Locking happens at two levels: the
 * map lock covers only finding or adding an entry, and a per-entry lock covers construction.
 * Factories for different URLs can therefore be built at the same time. A failed construction
 * leaves the entry empty, so the next call tries again.
 */
package com.zallabex.factory;

import com.zallabex.diveassist.DiveAssist;
import com.zallabex.diveline.dlConnection;
import com.zallabex.spectre.project.ProjectUrl;

import java.util.HashMap;
import java.util.Map;

/**
 * Class representing a cache of Factories.
 */
public class FactoryCache
{
    /**
     * A holder that gives each URL a lock object before its Factory exists.
     */
    private static class Entry
    {
        Factory factory;
    }

    /**
     * Accessed only under synchronized(_entries) in _getEntry.
     */
    Map<ProjectUrl, Entry> _entries = new HashMap<>();

    public FactoryCache()
    {
    }

    private Entry _getEntry(ProjectUrl factoryUrl)
    {
        synchronized(_entries) {
            Entry entry = _entries.get(factoryUrl);
            if (entry == null) {
                entry = new Entry();
                _entries.put(factoryUrl, entry);
            }
            return entry;
        }
    }

    public Factory get(dlConnection connection, DiveAssist diveAssist, ProjectUrl factoryUrl, boolean refresh)
        throws FactoryException
    {
        Entry e = _getEntry(factoryUrl);
        Factory factory;
        synchronized(e) {
            if (e.factory == null) {
                e.factory = new Factory(factoryUrl, connection, diveAssist);
                // The constructor has just refreshed, so a second refresh is skipped.
                refresh = false;
            }
            factory = e.factory;
        }
        // Runs outside the entry lock. Factory.refresh synchronizes on the factory itself.
        if (refresh) factory.refresh(connection, diveAssist);
        return factory;
    }
}
