/*
 * Reads and validates a view JSON version. The required integer "version" is the major part and
 * the optional "minorVersion" defaults to 0. A major below 1, a negative minor, or a major above
 * MAJOR raises SafeDiError, as does a missing or non-integer version; before() gives ordering.
 */
package com.zallabex.jconnector.report;

import com.zallabex.jconnector.util.SafeDiError;
import com.zallabex.springboard.util.DiError;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportVersion
{
  static final int MAJOR = 1;
  static final int MINOR = 3;

  private int _major = 0;
  private int _minor = 0;

  public ReportVersion(JSONObject json)
    throws DiError
  {
    try
    {
      _major = json.getInt("version");
      _minor = json.optInt("minorVersion", 0);
      if ((_major < 1) || (_minor < 0))
        throw new SafeDiError("invalid view version");
      if (_major > MAJOR)
        throw new SafeDiError("unexpected view JSON version " + this);
    }
    catch (JSONException e)
    {
      throw new SafeDiError("invalid view version");
    }
  }

  public int major() { return _major; }
  public int minor() { return _minor; }

  public boolean before(int major, int minor)
  {
     // Lexicographic on (major, minor): for example, 1.2 is before(1, 3), and 2.0 is not before(1,
     // 3).
     return ((_major < major) || ((_major == major) && (_minor < minor)));
  }

  @Override 
  public String toString() { return _major + "." + _minor; }
}
