package com.zallabex.libclient;

import java.util.Vector;

class ObjectList {
    private int baseIndex;
    private Vector<Object> items;
    /**
     * baseIndex is only stored and returned; item indices in this class always start at 0.
     */
    public ObjectList(int baseIndex) {
        this.baseIndex = baseIndex;
        items = new Vector<Object>(0);
    }
    public int getBaseIndex() {
        return baseIndex;
    }
    public Object getItem(int i) {
        // An index out of range returns null, which looks the same as a stored null.
        return (i >= 0 && i < items.size()) ? items.elementAt(i) : null;
    }
    // Returns the index of the selection, or 0 if it is not found.
    public int indexOf(String selection, boolean ignoreCase) {
        // With ignoreCase and a non-null selection, items match by case-insensitive toString.
        // Otherwise they match by equals, and a null selection finds the first null slot.
        if( ignoreCase && selection != null ) {
            for(int j=0; j<items.size(); ++j ) {
                Object cur = items.elementAt(j);
                if( cur != null && selection.equalsIgnoreCase(cur.toString()) ) {
                    return j;
                }
            }
        } else {
            int k = items.indexOf(selection);
            if( k >= 0 ) {
                return k;
            }
        }
        return 0;
    }
    public void setItem(int i, Object s) {
        if( i < 0 ) {
            return;
        }
        // The list grows with nulls as needed. For example, on a list of size 2, setItem(5, x)
        // adds nulls at 2 to 4 and then stores x at 5, giving size 6.
        for( int j = items.size(); j <= i; ++j ) {
            items.addElement(null);
        }
        items.setElementAt(s, i);
    }
    public int size() {
        return items.size();
    }
    /**
     * This returns the backing Vector, so changes made through it change this list.
     */
    public Vector<Object> getItems() {
        return items;
    }
};
