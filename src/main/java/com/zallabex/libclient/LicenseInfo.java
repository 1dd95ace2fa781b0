/*
 * Package-private data holder for license details, with two SCH_day dates, user and
 * concurrent-user categories each held as a name array plus a count array, and attribute lists.
 * Code outside the package reaches the fields through the accessor classes.
 */
package com.zallabex.libclient;

import com.zallabex.libutil.AttributeList;
import com.zallabex.libutil.SCH_day;

/**
 * Holds useful license information for the administration tool.
 */
public class LicenseInfo {
	String licensee;
	String licenseeContact;
	String product ;
	String licenseClass;
	String licenseType;
	String platform;
	String machineName;
	String comment;
	SCH_day expirationDate;
	SCH_day maintenanceDate;
	String[] userCategoryNames;
	int[] userCategoryCounts;
	AttributeList categoryImplications;
	String[] concurrentUserCategoryNames;
	int[] concurrentUserCategoryCounts;
	String[] features;
	AttributeList extendedAttributes;
	String formattedDescription;
	int guestFakeUserLevel;
}
