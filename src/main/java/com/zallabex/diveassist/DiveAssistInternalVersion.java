/*
 * Exposes a single public string constant naming this package's internal version.
 */
package com.zallabex.diveassist;

public class DiveAssistInternalVersion
{
    public static final String DIVEASSIST_INTERNAL_VERSION = "8";

}
