/*
 * Constants for the license format: node-lock method bits, flags for which checks apply, length
 * limits of the password sections, and option flags and offsets. It holds no state or methods.
 */
package com.zallabex.libneut;

public class neuter2
{
  /**
   * Each node-lock method is its own bit, so methods can be combined in one mask;
   * NUM_NODE_LOCK_METHODS counts these four.
   */
  public static final int NODE_LOCK_SERIALNUM = 1;
  public static final int NODE_LOCK_IPADDR = 2;
  public static final int NODE_LOCK_MACADDR = 4;
  public static final int NODE_LOCK_DISKID = 8;
  public static final int NUM_NODE_LOCK_METHODS = 4;

  public static final int EXPIRATION          = 1;
  public static final int NODELOCK            = 2;
  public static final int MAINTCHECK          = 4;

  /**
   * 0x07 is EXPIRATION, NODELOCK and MAINTCHECK ORed together.
   */
  public static final int ALL_LOCKS_MASK   = 0x07;

  public static final int DEFAULT_NODELOCK_STYLE = 0;

  public static final int COMPANY_NAME_MAX_LEN = 63;
  public static final int NODELOCK_MAX_LEN     = 63;

  /**
   * Length of the password checksum.
   */

  public static final int CHECKSUM_LEN = 16;

  /**
   * Length of the base section of each password.
   */

  public static final int PASSWORD_BASE_LEN = 10;
  /**
   * 10 + 16 + 63 + 63 = 152, the size of the buffer neuter.applyRegistration decodes a password
   * into.
   */
  public static final int MAX_PASSWORD_LEN  = PASSWORD_BASE_LEN +
      CHECKSUM_LEN +
      NODELOCK_MAX_LEN +
      NODELOCK_MAX_LEN;

  public static final int OPTION_DATE_SET = 0x01;
  public static final int OPTION_LICENSE_INSTALLED = 0x02;
  public static final int OPTIONS_LEN = 10;
  public static final int OPTION_FLAGS    = 0;
  public static final int OPTION_LOCKS    = 1;
  public static final int OPTION_REL_MONTH = 2;
  public static final int OPTION_REL_DAY   = 3;
  public static final int OPTION_REL_YEAR  = 4;
  public static final int OPTION_REG_VERSION = 5;
}
