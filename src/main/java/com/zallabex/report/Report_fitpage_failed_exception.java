package com.zallabex.report;

/**
 * Checked exception with no message or cause.
 */
public class Report_fitpage_failed_exception extends Exception
{
	// no member data required
	public Report_fitpage_failed_exception()
	{
	}
}
