/*
 * Registration format version constants; the value 4 equals the version byte applyRegistration
 * checksums.
 */
package com.zallabex.libneut;

public class nversion
{
  public static final int    NEUTER2_REG_VERSION = 0x04;
  
  public static final String NEUTER2_REG_VERSION_OCTAL_STRING =
                             "";

  public static final String         NEUT_VERSION = "";
}
