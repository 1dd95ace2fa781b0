package com.zallabex.libutil;

import com.zallabex.Version;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.errdefns;

public class VersionInfo
{
    int major, minor;
    errobj_exception parseError;

    /**
     * Parsed once when the class loads, each into major.minor from the text before '(', e.g. 6 and
     * 3 for the second.
     */
    public static VersionInfo version51 = new VersionInfo("5.1(a0)");
    public static VersionInfo version63 = new VersionInfo("6.3(a0)");
    public static VersionInfo version64 = new VersionInfo("6.4(a0)");

    /*
     * Checks whether the major version number of the given version string
     * appears in the compatibility list.
     */
    public static boolean check_server_compatibility(String this_string, String client_server_compat_list) throws errobj_exception
    {
        VersionInfo verp = new VersionInfo(this_string);
        /*
         * The list is not split into its values; this only checks whether the list
         * contains the major version number as text.
         */

        if (client_server_compat_list.indexOf(Integer.toString(verp.major)) >= 0)
            return true;
        return false;
    }

    /**
     * Skips leading non-digits, then reads major.minor up to the first space, or else the first
     * '('. "Version 6.4 (b2)" gives major 6 and minor 4. With neither separator, parseError is set
     * and both numbers stay 0.
     */
    public VersionInfo(String version)
    {
        int i;

        for (i = 0; i < version.length() && !Character.isDigit(version.charAt(i)); i++)
            ;
        version = version.substring(i);

        i = version.indexOf(' ');
        if (i == -1)
            i = version.indexOf('(');
        if (i == -1)
        {
            parseError = new errobj_exception(errdefns.DIERR_BAD_ARG);
            return;
        }
        String major_minor = version.substring(0, i);
        String trailer = version.substring(i + 1);

        int dot = major_minor.indexOf('.');

        try
        {
            major = Integer.parseInt(major_minor.substring(0, dot));
            minor = Integer.parseInt(major_minor.substring(dot + 1, major_minor.length()));
        }
        catch (RuntimeException e)
        {
            major = minor = 0;
            parseError = new errobj_exception(errdefns.DIERR_BAD_ARG);
        }
    }

    public String getMajorMinor()
    {
        return "" + major + "." + minor;
    }

    public static VersionInfo current()
    {
        // The running build's version string goes through the same parsing rules.
        return new VersionInfo(com.zallabex.Version.getVersion());
    }

    /*
     * Compares two versions for major equivalence. A tie is declared if they are the
     * same for major, minor.
     * Returns -1 for major less than
     * 0 for equal
     * 1 for greater than
     */
    public static int compare_major(VersionInfo version1, VersionInfo version2)
    {
        // Minor breaks ties, so 6.3 sorts below 6.4 even though the majors match.
        if (version1.major < version2.major)
            return -1;
        else if (version1.major > version2.major)
            return 1;

        if (version1.minor < version2.minor)
            return -1;
        else if (version1.minor > version2.minor)
            return 1;

        return 0;
    }
}
