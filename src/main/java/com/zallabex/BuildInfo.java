/*
 * Exposes fixed build metadata as static getters, plus a parsed Date and a one-line summary built
 * from them; Version reads the description, branch and date from here.
 */
package com.zallabex;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BuildInfo {
  
  public static String getDateStr() { return "2026-11-16"; };
  public static String getJobId() { return "job-993275"; };
  public static boolean getDebug() { return false; };
  public static String getGitOriginUrl() { return "https://git.vendor.example/source/java"; };
  public static String getGitBranch() { return ""; };
  public static String getGitDescription() { return "navo-v1.20.2"; };
  
  /**
   * Parses the date string as yyyy-MM-dd; a malformed value surfaces as an unchecked
   * RuntimeException wrapping the ParseException.
   */
  public static Date getDate() {
    try {
      return new SimpleDateFormat("yyyy-MM-dd").parse(BuildInfo.getDateStr());
    } catch(ParseException ex) {
      throw new RuntimeException(ex);
    }
  }
  
  public static String getInfoString() {
    return getGitDescription()
      + " " + getDateStr()
      + " " + getGitOriginUrl()
      + " " + getGitBranch()
      + " " + getJobId();
  }
}
