/*
 * Turns the build description and branch into a display version, caches it after the first call,
 * and prints it or every build field from the command line.
 */
package com.zallabex;

public class Version {
  
  private static String VERSION = null;
  
  public static final synchronized String getVersion() {
    
    // Computed once; the synchronized method keeps concurrent first calls from racing on the
    // cached value.
    if(VERSION == null) {
      String version = null;
      String addl = "";
      String desc = BuildInfo.getGitDescription();
      String branch = BuildInfo.getGitBranch();
      
      // Descriptions with the release prefix return the remainder as is, with no date, branch or
      // suffix added.
      if(desc.startsWith("navo-v")) {
        VERSION = desc.substring("navo-v".length());
        return VERSION;
      
      } else if(desc.startsWith("v")) {
        // For v1.4.2-7-gabc123 the first dash is at 6 and -g at 8, giving version 1.4.2 and suffix
        // abc123; a description with no dash gets no suffix.
        int n = desc.indexOf("-");
        
        if(n < 0) {
          n = desc.length();
        } else {
          int m = desc.indexOf("-g", n);
          
          if(m < 0) {
            addl = " " + desc.substring(n+1);
          } else {
            addl = " " + desc.substring(m+2);
          }
        }
        
        version = desc.substring(1,n);
      }
      
      // Builds with a suffix, or with no parsed version, are decorated: a staging branch supplies
      // the version and adds s plus the build date, otherwise a parsed version gets the date
      // before its suffix.
      if(version == null || !"".equals(addl)) { 
        if(branch.startsWith(STAGING_PREFIX)) {
          version = branch.substring(STAGING_PREFIX.length());
          addl = "s " + BuildInfo.getDateStr() + addl;
        
        } else if(version != null) {
          addl = " " + BuildInfo.getDateStr() + addl;
        }
      }
      
      if(version != null) {
        // Three parts a.b.c give a.b (c suffix) and four give a.b (c.d suffix); any other count
        // falls back to the raw description.
        final String sub[] = version.split("\\.");
        
        if(sub.length == 4) {
          VERSION = sub[0] + "." + sub[1] + " (" + sub[2] + "." + sub[3] + addl + ")";
          
        } else if(sub.length == 3) {
          VERSION = sub[0] + "." + sub[1] + " (" + sub[2] + addl + ")";
        }
      }
      
      if(VERSION == null) {
        VERSION = desc;
      }
    }
    return VERSION;
  }
  
  public static void main(String argv[]) {
    if(argv.length == 0) {
      System.out.println(Version.getVersion());
    
    } else if(argv[0].equals("--all")) {
      System.out.println("version=" + Version.getVersion());
      System.out.println("date=" + BuildInfo.getDateStr());
      System.out.println("job=" + BuildInfo.getJobId());
      System.out.println("debug=" + BuildInfo.getDebug());
      System.out.println("url=" + BuildInfo.getGitOriginUrl());
      System.out.println("branch=" + BuildInfo.getGitBranch());
      System.out.println("description=" + BuildInfo.getGitDescription());
      
    } else {
      System.out.println(argv[0] + " " + Version.getVersion());
    }
  }
  
  private static final String STAGING_PREFIX = "staging/";
}
