/*
 * Maps a product code to its permanent key bytes, key string and key offset, which neuter uses
 * when checking a password. Each lookup switches on the product: DIAL and PORTAL have their own
 * entries and other codes fall back to DIAL's, except that keyString and keyOffset also handle
 * GENERAL_OPTS.
 */
package com.zallabex.libneut;

public class pwds
{
  static final byte[] emptyBytesA = new byte[] {};
  static final byte[] emptyBytesB = new byte[] {};

  static final String  padding =
"                                                                                                                                                         "
;

  static final String emptyStringA = "";
  static final int dialOffset = 20;
  
  static final String emptyStringB = "";

  static final int portalOffset = 19;
  
  public static final boolean NEUTER2_EXPIRE_ONLY = true;
  public static final boolean NEUTER2_MAINT_NODE_LOCK = false;

  public static final char NEUTER2_LOCK_MASK = 0x06;

  /** 15 spaces. */
  static String    blankPadding = "               ";

  /**
   * Common permanent key string.
   */

  static String generalKey = "";

  static final int generalOffset = 11;

  /**
   * applyRegistration appends these bytes after the registration data before hashing, so the
   * checksum depends on the product.
   */
  static byte[] keyBytes( int product )
  {
    switch ( product )
    {
    case neuter.DIAL:
      return emptyBytesA;
    case neuter.PORTAL:
      return emptyBytesB;
    default:
      return emptyBytesA;
    }
  }
  
  static String keyString( int product )
  {
    switch ( product )
    {
    case neuter.DIAL:
      return emptyStringA;
    case neuter.PORTAL:
      return emptyStringB;
    case neuter.GENERAL_OPTS:
      return generalKey;
    default:
      return emptyStringA;
    }
  }
  
  
  /**
   * Start index into keyString for the same product; initialize_extended_stream and
   * applyRegistration take substrings from it.
   */
  static int keyOffset( int product )
  {
    switch ( product )
    {
    case neuter.DIAL:
      return dialOffset;
    case neuter.PORTAL:
      return portalOffset;
    case neuter.GENERAL_OPTS:
      return generalOffset;
    default:
      return dialOffset;
    }
  }
}
