/*
 * Caches objects per base_index in two separate tables, keys and infos, each holding one
 * ObjectList per base_index, plus an int column type per base_index. Insert methods create the
 * list or entry on first use, and later inserts reuse it. Lookups scan linearly and report absence
 * as null, false or 0. The private finders and the inserts are synchronized on the cache instance.
 */
package com.zallabex.libclient;

import java.util.Enumeration;
import java.util.Vector;

public class model_cache {
    /**
     * Each Vector holds at most one entry per base_index, because the only methods that add
     * entries first look for an existing one.
     */
    private Vector<ColTypeEntry> coltypes = new Vector<ColTypeEntry>();
    private Vector<ObjectList> keys = new Vector<ObjectList>();
    private Vector<ObjectList> infos = new Vector<ObjectList>();

    public Object lookup_key(int base_index, int index) {
        ObjectList entry = findEntry(keys, base_index);
        // Gives null when no list is registered for base_index; otherwise it gives whatever that
        // list holds at index.
        return entry == null ? null : entry.getItem(index);
    }
    
    public void destroy_key(int base_index) {
        // Only the first entry with that base_index is removed, and a missing one is ignored.
        removeEntry(keys, base_index);
    }
    
    public void destroy_info(int base_index) {
        removeEntry(infos, base_index);
    }

    public Object lookup_info(int base_index, int index) {
        ObjectList entry = findEntry(infos, base_index);
        return entry == null ? null : entry.getItem(index);
    }
    
    public boolean check_key(int base_index) {
        return findEntry(keys, base_index) != null;
    }
    
    public boolean check_info(int base_index) {
        return findEntry(infos, base_index) != null;
    }
    
    /**
     * The first insert for a base_index creates its list: insert_key(7, 2, x) on an empty cache
     * adds one ObjectList keyed 7 and stores x at index 2.
     */
    public synchronized void insert_key(int base_index, int index, Object object) {
        ObjectList entry = findEntry(keys, base_index);
        if (entry == null) {
            entry = new ObjectList(base_index);
            keys.addElement(entry);
        }
        entry.setItem(index, object);
    }

    public synchronized void insert_info(int base_index, int index, Object object) {
        ObjectList entry = findEntry(infos, base_index);
        if (entry == null) {
            entry = new ObjectList(base_index);
            infos.addElement(entry);
        }
        entry.setItem(index, object);
    }

    private synchronized ObjectList findEntry(Vector<ObjectList> entries, int base_index) {
        Enumeration e1  = entries.elements();
        while (e1.hasMoreElements()) {
            ObjectList entry = (ObjectList) e1.nextElement();
            if (entry.getBaseIndex() == base_index) {
                return entry;
            }
        }
        return null;
    }
    /**
     * The indexed loop stops right after the removal, so the shift of later elements cannot cause
     * one to be skipped.
     */
    private synchronized void removeEntry(Vector<ObjectList> entries, int base_index) {
        for (int i = 0; i < entries.size(); i++) {
            ObjectList value = entries.get(i);
            if (value.getBaseIndex() == base_index){
                entries.remove(i);
                break;
            }
        }
    }

    public int lookup_coltype(int base_index) {
        ColTypeEntry entry = findColType(base_index);
        // An unknown base_index yields 0, so a stored 0 and a missing entry look the same to
        // callers.
        return entry == null ? 0 : entry.getValue();
    }
    
    public synchronized void insert_coltype(int base_index, int value) {
        ColTypeEntry entry = findColType(base_index);
        if (entry == null) {
            entry = new ColTypeEntry(base_index, value);
            coltypes.addElement(entry);
        }
        else
            entry.setValue(value);
    }
    
    private synchronized ColTypeEntry findColType(int base_index) {
        Enumeration e1  = coltypes.elements();
        while (e1.hasMoreElements()) {
            ColTypeEntry entry = (ColTypeEntry) e1.nextElement();
            if (entry.getKey() == base_index)
                return entry;
        }
        return null;
    }
    
    public int linear_string_search(int base_index, String val, boolean ignore_case) {
        ObjectList entry = findEntry(keys, base_index);
        // Yields 0 when no key list exists for base_index; otherwise it yields the ObjectList's
        // own search result.
        return entry == null ? 0 : entry.indexOf(val, ignore_case);
    }

    /**
     * A key list must exist for base_index; with none, findEntry returns null and this throws
     * NullPointerException.
     */
    public Vector<Object> getCachedValues(int base_index) { return findEntry(keys, base_index).getItems(); }
}
