package com.zallabex.jconnector.source;

import com.zallabex.jconnector.util.SafeDiError;
import com.zallabex.springboard.util.DiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Source file version
 */
public class SourceVersion
{
    // The current version code
    static final int MAJOR = 1;
    /**
     * MINOR is not checked here. Any minor version under a supported major is accepted, e.g. 1.9.
     */
    static final int MINOR = 5;
    
    /**
     * Constructor from JSON
     */
    public SourceVersion(JSONObject aJSVersion)
        throws DiError
    {
        try
        {
            // Save off major and minor versions
            _major = aJSVersion.getInt("version");
            _minor = aJSVersion.optInt("minorVersion", 0);
            
            // Check to see that it meets our minimum
            if (_major < 1 || _minor < 0)
                throw new SafeDiError("invalid source version");
            
            // A major version newer than the highest one we know about
            // is not supported
            if (_major > MAJOR)
            {
                // The fields are already set, so this reports the rejected version, e.g. "2.0".
                throw new SafeDiError("unexpected source JSON version " + this);
            }
        }
        catch (JSONException jsEx)
        {
            throw new SafeDiError("invalid source version");
        }
    }
    
    /**
     * Get the major version for this source
     * @return The major version
     */
    public int major()
    {
        return _major;
    }
    
    /**
     * Get the minor version for the source
     * @return The minor version
     */
    public int minor()
    {
        return _minor;
    }

    /**
     * Are we located before this version (meaning that this needs to be
     * updated to be this version)
     * @param major
     * @param minor
     * @return true if we need to be updated
     */
    public boolean before(int major, int minor)
    {
        // Major is compared first. For example, 1.3 is before (1, 5), and 1.5 or 0.9 against (1,
        // 5) follow the same rule.
        return _major < major || (_major == major && _minor < minor);
    }
    
    /**
     * Get the full version string
     * @return A full version string
     */
    @Override
    public String toString()
    {
        return _major + "." + _minor;
    }
    
    private int _major;
    private int _minor;
}
