/*
 * Holds a case-insensitive name. The original spelling is kept for display, while a precomputed
 * upper-case form drives ordering, prefix checks, equality and hashing, so equal names always hash
 * alike.
 */
package com.zallabex.spectre;

public final class Name implements Comparable<Name> {

    private final String _str;
    private final String _upper;

    public Name(String s) {
        _str = s;
        _upper = s.toUpperCase();
    }

    public String toString() {
        return _str.toString();
    }

    /**
     * Matches a name ignoring case
     */
    public boolean matches(String s) {
        // Compares character by character rather than through the upper-case form, so "ß" does not
        // match "SS", although both names have the same upper-case form.
        return _str.equalsIgnoreCase(s);
    }

    /**
     * Checks whether this name starts with another, ignoring case
     */
    public boolean startsWith(Name n) {
        return _upper.startsWith(n._upper);
    }

    public int length() {
        return _str.length();
    }

    public int compareTo(Name n) {
        return _upper.compareTo(n._upper);
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        Name rhs = (Name)obj;
        return _upper.equals(rhs._upper);
    }

    public int hashCode() {
        return _upper.hashCode();
    }
}
