/*
 * Integer user-level constants, rising tenfold from casual to advanced.
 */
package com.zallabex.libneut;

public class UserLevel {
  public final static int DISABLED = 0;
  public final static int LEVEL_CASUAL = 10;
  public final static int GENERAL = 100;
  public final static int ADVANCED = 1000;

}
