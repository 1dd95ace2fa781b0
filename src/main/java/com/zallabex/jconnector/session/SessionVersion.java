package com.zallabex.jconnector.session;

import com.zallabex.jconnector.util.SafeDiError;
import com.zallabex.springboard.util.DiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracks the version of a session JSON document, which is stored in its "version"
 * and "minorVersion" properties.
 */
class SessionVersion {

    // Current session version: 1.0
    static final int MAJOR = 1;
    static final int MINOR = 0;

    private int _major;
    private int _minor;


    /**
     * Create a version and populate it from the values of the "version" and "minorVersion" properties.
     * @param json The JSON to get the version properties from
     * @throws DiError If the version property is missing, invalid or unsupported.
     */
    SessionVersion(JSONObject json) throws DiError {
        try {
            // getInt throws JSONException when the property is missing or not numeric; it is
            // rethrown as DiError. minorVersion defaults to 0.
            _major = json.getInt("version");
            _minor = json.optInt("minorVersion", 0);
            if (_major < 1 || _minor < 0) throw new SafeDiError("invalid view version");
            // For example, 2.0 is rejected while 1.5 is accepted.
            if (_major > 1) // as of now, only major version 1 is supported
                throw new SafeDiError("unexpected view JSON version " + this);
        } catch (JSONException e) {
            throw new SafeDiError("invalid view version");
        }
    }

    int major() {
        return _major;
    }

    int minor() {
        return _minor;
    }

    /**
     * Compares major first, then minor: 1.3 is before 2.0, and 1.0 is not before 1.0.
     */
    boolean before(int major, int minor) {
        return _major < major || (_major == major && _minor < minor);
    }

    @Override
    public String toString() {
        return _major + "." + _minor;
    }
}
