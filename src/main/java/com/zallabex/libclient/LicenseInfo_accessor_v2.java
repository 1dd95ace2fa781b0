/*
 * Exposes LicenseInfo's package-private fields through static get and set pairs keyed by the
 * object passed in. Each method reads or writes one field directly, with no validation or copying.
 * Unlike the first accessor version, this one also covers the concurrent user category names and
 * counts, so every LicenseInfo field is reachable. Method names shared with the first version
 * behave identically.
 */
package com.zallabex.libclient;

import com.zallabex.libutil.AttributeList;
import com.zallabex.libutil.SCH_day;

/**
 * Accessor class for handling the LicenseInfo structure. DO NOT
 * modify.
 */
public class LicenseInfo_accessor_v2
{
    public static String get_licensee(LicenseInfo p)
    {
        return p.licensee;
    }

    public static void set_licensee(LicenseInfo p, String value)
    {
        p.licensee = value;
    }

    public static String get_licensee_contact(LicenseInfo p)
    {
        return p.licenseeContact;
    }

    public static void set_licensee_contact(LicenseInfo p, String value)
    {
        p.licenseeContact = value;
    }

    public static String get_product(LicenseInfo p)
    {
        return p.product;
    }

    public static void set_product(LicenseInfo p, String value)
    {
        p.product = value;
    }

    public static String get_license_class(LicenseInfo p)
    {
        return p.licenseClass;
    }

    public static void set_license_class(LicenseInfo p, String value)
    {
        p.licenseClass = value;
    }

    public static String get_license_type(LicenseInfo p)
    {
        return p.licenseType;
    }

    public static void set_license_type(LicenseInfo p, String value)
    {
        p.licenseType = value;
    }

    public static String get_platform(LicenseInfo p)
    {
        return p.platform;
    }

    public static void set_platform(LicenseInfo p, String value)
    {
        p.platform = value;
    }

    public static String get_machine_name(LicenseInfo p)
    {
        return p.machineName;
    }

    public static void set_machine_name(LicenseInfo p, String value)
    {
        p.machineName = value;
    }

    public static String get_comment(LicenseInfo p)
    {
        return p.comment;
    }

    public static void set_comment(LicenseInfo p, String value)
    {
        p.comment = value;
    }

    public static SCH_day get_expiration_date(LicenseInfo p)
    {
        return p.expirationDate;
    }

    public static void set_expiration_date(LicenseInfo p, SCH_day value)
    {
        p.expirationDate = value;
    }

    public static SCH_day get_maintenance_date(LicenseInfo p)
    {
        return p.maintenanceDate;
    }

    public static void set_maintenance_date(LicenseInfo p, SCH_day value)
    {
        p.maintenanceDate = value;
    }

    /**
     * Returns the live array; edits by the caller change the LicenseInfo.
     */
    public static String[] get_user_category_names(LicenseInfo p)
    {
        return p.userCategoryNames;
    }

    /**
     * No check that this array matches the length of the user category counts.
     */
    public static void set_user_category_names(LicenseInfo p, String[] value)
    {
        p.userCategoryNames = value;
    }

    public static int[] get_user_category_counts(LicenseInfo p)
    {
        return p.userCategoryCounts;
    }

    public static void set_user_category_counts(LicenseInfo p, int[] value)
    {
        p.userCategoryCounts = value;
    }

    /**
     * Concurrent categories are kept in arrays separate from the ordinary user categories and are
     * never derived from them.
     */
    public static String[] get_concurrent_user_category_names(LicenseInfo p)
    {
        return p.concurrentUserCategoryNames;
    }

    /**
     * Stored by reference; setting this does not touch the ordinary user category arrays.
     */
    public static void set_concurrent_user_category_names(LicenseInfo p, String[] value)
    {
        p.concurrentUserCategoryNames = value;
    }

    public static int[] get_concurrent_user_category_counts(LicenseInfo p)
    {
        return p.concurrentUserCategoryCounts;
    }

    /**
     * Nothing here keeps this array the same length as the concurrent names array; callers pairing
     * them by index must ensure that themselves.
     */
    public static void set_concurrent_user_category_counts(LicenseInfo p, int[] value)
    {
        p.concurrentUserCategoryCounts = value;
    }

    public static AttributeList get_category_implications(LicenseInfo p)
    {
        return p.categoryImplications;
    }

    /**
     * Shares the caller's AttributeList rather than copying it.
     */
    public static void set_category_implications(LicenseInfo p, AttributeList value)
    {
        p.categoryImplications = value;
    }

    public static String[] get_features(LicenseInfo p)
    {
        return p.features;
    }

    public static void set_features(LicenseInfo p, String[] value)
    {
        p.features = value;
    }

    public static AttributeList get_extended_attributes(LicenseInfo p)
    {
        return p.extendedAttributes;
    }

    public static void set_extended_attributes(LicenseInfo p, AttributeList value)
    {
        p.extendedAttributes = value;
    }

    public static String get_formatted_description(LicenseInfo p)
    {
        return p.formattedDescription;
    }

    public static void set_formatted_description(LicenseInfo p, String value)
    {
        p.formattedDescription = value;
    }

    /**
     * Autoboxes the int field, so the result is never null.
     */
    public static Integer get_guest_fake_user_level(LicenseInfo p)
    {
        return p.guestFakeUserLevel;
    }

    /**
     * Unboxing a null Integer throws NullPointerException; there is no way to clear the level.
     */
    public static void set_guest_fake_user_level(LicenseInfo p, Integer value)
    {
        p.guestFakeUserLevel = value;
    }

}
