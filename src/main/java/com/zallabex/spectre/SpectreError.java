package com.zallabex.spectre;

/**
 * An unchecked error with an optional origin and accumulated debug text.
 */
public class SpectreError extends java.lang.RuntimeException {

    private Origin _origin;
    private String _debug = "";

    /**
     * Create location-less error
     */
    public SpectreError(String message) {
        this(null, message, null);
    }

    /**
     * Create location-less error with cause
     */
    public SpectreError(String message, Throwable t) {
        this(null, message, t);
    }

    /**
     * @param origin location where error occurred
     */
    public SpectreError(Origin origin, String message) {
        this(origin, message, null);
    }

    /**
     * @param origin location where error occurred
     */
    public SpectreError(Origin origin, String message, Throwable t) {
        super(message, t);
        _origin = origin;
    }

    /**
     * Add debugging information to the error
     */
    public void addDebug(String s) {
        if (s != null && !s.isEmpty()) {
            // Every addition starts with a newline, so non-empty debug text begins with "\n". Null
            // and empty strings are ignored.
            _debug = _debug + "\n" + s;
        }
    }

    /**
     * message formatted with origin
     */
    public String getMessage() {
        // An origin of a.x line 3 with message "bad" gives "a.x:3: bad". An empty origin gives
        // "<generated>: bad".
        return ((_origin != null ? _origin.toString() + ": " : "") + super.getMessage());
    }

    /**
     * Spectre origin e.g. file location where error occurred
     */
    public Origin getOrigin() {
        return _origin;
    }

    /**
     * May be some debugging information to print out to
     * debug the error further.
    */
    public String getDebugInfo() {
        return _debug;
    }
}
