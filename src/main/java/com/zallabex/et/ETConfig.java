package com.zallabex.et;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide settings held in plain statics with no locking; ETSend reads them each time a
 * report is built.
 */
public class ETConfig
{
	// The ET version is added to reports to classify the
	// report version.
	public final static String ET_VERSION = "1";

	// URLs used by the Error Tracker
	static String siteUrl = "http://www.tracker.example";
	/**
	 * Computed once when the class loads, so a later change to siteUrl does not change reportUrl.
	 */
	static String reportUrl = siteUrl + "/cgi-bin/report.cgi";

	// Information included with each error
	static boolean enabled = false;
	static String diveLineSourceId;
	static String customerId;
	static String sourceId;
	static String appName;
	static String diveLineVersion;

	// Hooks and filters. These give the ErrorTracker the
	// ability to be configured according to the application in question.
	static List<ETErrorHook> errorHooks = new ArrayList<ETErrorHook>();
	static List<ETFilter> filters = new ArrayList<ETFilter>();

	/**
	 * Sets enabled
	 *
	 * @param enabled
	 */
	public static void setEnabled(boolean enabled)
	{
		ETConfig.enabled = enabled;
	}

	/**
	 * Sets diveLineVersion
	 *
	 * @param diveLineVersion
	 */
	public static void setDiveLineVersion(String diveLineVersion)
	{
		ETConfig.diveLineVersion = diveLineVersion;
	}

	/**
	 * Sets the DiveLine source ID.
	 *
	 * @param sourceId
	 */
	public static void setDiveLineSourceID(String sourceId)
	{
		ETConfig.diveLineSourceId = sourceId;
	}

	/**
	 * Sets the customerId
	 *
	 * @param customerId
	 */
	public static void setCustomerID(String customerId)
	{
		ETConfig.customerId = customerId;
	}

	/**
	 * Sets the sourceId
	 *
	 * @param sourceId
	 */
	public static void setSourceID(String sourceId)
	{
		ETConfig.sourceId = sourceId;
	}

	/**
	 * Sets appName
	 *
	 * @param appName
	 */
	public static void setAppName(String appName)
	{
		ETConfig.appName = appName;
	}

	/**
	 * Adds an error hook.
	 *
	 * @param hook
	 */
	public static void addErrorHook(ETErrorHook hook)
	{
		// Duplicates by equals are ignored, so each hook runs once per exception in a chain.
		if (errorHooks.contains(hook))
			return;

		errorHooks.add(hook);
	}

	/**
	 * Adds a filter. If an ET filter returns true from the getETErrorDontSend
	 * method for an exception, the error is not sent. For example, if you
	 * were to return true for all IO errors, the ET would not send IO errors.
	 * Filters are applied to all errors and to their cause errors.
	 *
	 * @param filter
	 */
	public static void addFilter(ETFilter filter)
	{
		// Duplicates by equals are ignored, so each filter runs once per exception in a chain.
		if (filters.contains(filter))
			return;

		filters.add(filter);
	}

}
