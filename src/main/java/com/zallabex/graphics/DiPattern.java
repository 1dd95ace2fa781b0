/*
 * Represents a pen or brush fill pattern as an integer type code, with shared instances for the
 * three known codes. Equality and hashing use only that code, so any two instances with the same
 * code are equal.
 */
package com.zallabex.graphics;

/**
 * Class that represents a pen or brush paint pattern
 */
public final class DiPattern {

    public static final int PATTERN_TYPE_SOLID = 1;
    public static final int PATTERN_TYPE_HASH = 2;
    public static final int PATTERN_TYPE_DOTS = 3;

    private int type;

    public static final DiPattern SOLID = new DiPattern(PATTERN_TYPE_SOLID);
    public static final DiPattern HASH = new DiPattern(PATTERN_TYPE_HASH);
    public static final DiPattern DOTS = new DiPattern(PATTERN_TYPE_DOTS);

    public DiPattern(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }

    public final boolean isSolid() {
        return type == PATTERN_TYPE_SOLID;
    }

    public final int hashCode() {
        return type;
    }

    public final boolean equals(Object obj) {
        return (obj instanceof DiPattern && ((DiPattern) obj).type == type);
    }

    public final String toString() {
        switch (type) {
        case PATTERN_TYPE_SOLID:
            return "solid";
        case PATTERN_TYPE_HASH:
            return "hash";
        case PATTERN_TYPE_DOTS:
            return "dots";
        default:
            // The constructor accepts codes other than the three constants, and they are reported
            // here with their number, so type 7 gives "Unknown Pattern: 7".
            return "Unknown Pattern: " + type;
        }
    }
}
