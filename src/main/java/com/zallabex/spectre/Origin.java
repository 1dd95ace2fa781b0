package com.zallabex.spectre;

import java.util.Objects;

/**
 * Holds an immutable source location of a file name plus line and character numbers, where 0 means
 * the part is absent. An empty file name marks generated code, and toString shows it as
 * "<generated>".
 */
public final class Origin {

    /**
     * Shared instance returned by empty(); its empty file name makes isEmpty true.
     */
    private static final Origin EMPTY = new Origin("", 0, 0);

    private final String _fileName;
    private final long _lineNumber;
    private final int _charNumber;

    /**
     * Create a file origin
     */
    public Origin(String fileName) {
        this(fileName, 0, 0);
    }

    /**
     * Create a line origin
     */
    public Origin(String fileName, long lineNumber) {
        this(fileName, lineNumber, 0);
    }

    /**
     * Create a char origin
     */
    public Origin(String fileName, long lineNumber, int charNumber) {
        // Rejecting null lets isEmpty, toString and hashCode use the name without checks.
        if (fileName == null) {
            throw new IllegalArgumentException("null fileName");
        }
        _fileName = fileName;
        _lineNumber = lineNumber;
        _charNumber = charNumber;
    }

    public static Origin empty() {
        return EMPTY;
    }

    public boolean isEmpty() {
        return _fileName.length() == 0;
    }

    public String getFileName() {
        return _fileName;
    }

    public long getLineNumber() {
        return _lineNumber;
    }

    public int getCharNumber() {
        return _charNumber;
    }

    /**
     * Convert to a file origin, dropping line and char information
     */
    public Origin toFileOrigin() {
        return new Origin(_fileName);
    }

    /**
     * Convert to a line origin, dropping char information
     */
    public Origin toLineOrigin() {
        return new Origin(_fileName, _lineNumber);
    }

    public String toString() {
        if (this.isEmpty()) {
            return "<generated>";
        }
        StringBuilder b = new StringBuilder();
        b.append(_fileName);
        // The character is printed only after a line: ("a.sp", 12, 5) gives "a.sp:12:5", ("a.sp",
        // 12, 0) gives "a.sp:12", and ("a.sp", 0, 5) gives "a.sp".
        if (_lineNumber > 0) {
            b.append(':');
            b.append(_lineNumber);
            if (_charNumber > 0) {
                b.append(':');
                b.append(_charNumber);
            }
        }
        return b.toString();
    }

    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal origins hash alike.
        return Objects.hash(_fileName, _lineNumber, _charNumber);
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
        Origin rhs = (Origin)obj;
        // The numbers are boxed here, so these compare values, not identities.
        return (Objects.equals(_fileName, rhs._fileName) &&
            Objects.equals(_lineNumber, rhs._lineNumber) &&
            Objects.equals(_charNumber, rhs._charNumber));
    }
}
