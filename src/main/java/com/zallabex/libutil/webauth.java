/*
 * Creates a one-time authentication key file in a directory and returns the key written to it. The
 * clock-based seed and the seed stored in the directory each reseed the same SecureRandom, one
 * nextInt is drawn after each seeding, and the two draws are XORed. encodeInt spells the result as
 * eight letters. A free file name is claimed with createNewFile before the key is written. The
 * generator's next long is then stored as the seed for the following call on that directory.
 */
package com.zallabex.libutil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.security.SecureRandom;
import java.util.Random;

/**
 * webauth defines methods related to web authentication.
 * do_web_auth follows these steps:
 * 1. It goes to the specified directory and attempts to read the file "seed".
 *    If it is there, the decimal digits of its first line form the seed; if it
 *    is not there, or cannot be read, a default seed is used.
 * 2. It replaces every '/' and '\' in the link name with '=', appends
 *    "." plus an expiry time (now + 300 seconds) and then "-i" for increasing
 *    values of i until it can create a new, unused file.
 * 3. It writes an 8-letter authentication key to that file.
 * 4. It writes a new seed value to the file "seed" in the directory.
 */
public class webauth 
{
  /**
   * Only the first sixteen letters are ever used, because encodeInt indexes this string with a
   * four-bit nibble (0..15).
   */
  private static String encodeAlphabet = "SJLYHBNDCMOFIPKGEXWQRTAVUZ" ;
          

  /** entry point
   * Does authentication on a web directory
    * @param webdir     -- directory in which the authentication file is created
    * @param linkname   -- link name (an expiry time and "-i" are appended to form the file name)
    * @return the authentication key written to the file
   */
  public static String do_web_auth(String webdir, String linkname) throws WebAuthException
  {
    int len; /* length of webdir */
    long oldseed, newseed; /* key used */
    long randomSeedBase; /* random number base seed */
    String authkey; /* initial authenticator */
    StringBuffer linkname_tmp; /* working copy of linkname */
    int i;
    int bufferSize = 1000; // maximum number of file name attempts
    String slash; // system slash type

    String pk_log_path ; /* full path of the authentication file */

    // An empty webdir makes charAt(len - 1) throw StringIndexOutOfBoundsException, and a null one
    // throws NullPointerException here.
    len = webdir.length(); // size of the webdir target


    // Kept when the seed file is missing or unreadable, or when it has no first line.
    oldseed = 69762069624L; /* initial seed */
    // newseed, etc has yet to be filled in

    // check for the last character
    char wDirEnd = webdir.charAt(len - 1) ;

    // what type of slash
    if(webdir.indexOf('\\') > 0)
      slash = "\\" ;
    else
      slash = "/" ;

    // append any form of slash to the end of it
    if( (wDirEnd != '/') && (wDirEnd != '\\') )
       webdir += slash ;

    
    
    // let's try to initialize the seed
    try
    {
      String seedPath = webdir + "seed" ;
      FileInputStream fs = new FileInputStream(seedPath)  ; /* open the seed for reading */
      DataInputStream ds = new DataInputStream(fs) ; /* create data stream on top*/
      String instr ;            /* input line holding the decimal seed */
      int val ;                 /* numeric value of the current digit */

      // A first line that exists replaces the default even if it yields no digits, leaving the
      // seed 0; characters whose digit value is not positive are skipped.
      if((instr = ds.readLine()) != null)
      {
        oldseed = 0 ;
        int seedSize = instr.length() ;
        for(i = 0; i < seedSize; i++)
        {
          if((val = Character.digit(instr.charAt(i), 10)) > 0)
            oldseed = oldseed * 10 + val ;
        }
      }
      ds.close() ;
      
      
    }
    catch(FileNotFoundException e)            /* essentially we would not generate an error and use the default */
    {
    }
    catch (IOException e)
    {
    }

    // replace all '/' and '\' in the linkname with '='
    linkname_tmp = new StringBuffer(linkname) ;

    // Turns path separators into '=' so the link name stays a single file name inside webdir:
    // a/b\c becomes a=b=c.
    int tmpSize = linkname_tmp.length() ;
    for(i = 0 ; i < tmpSize ;i++)
    {
      if(linkname_tmp.charAt(i) == '\\' || linkname_tmp.charAt(i) == '/')
        linkname_tmp.setCharAt(i, '=');
    }
    // current timevalue
    long timenow = System.currentTimeMillis() / 1000;
    // base of the time
    randomSeedBase = (timenow / 1000) ^ (timenow % 1000) ;

    // the key is derived from the time based seed and the stored seed
    Random rnd = new SecureRandom() ;
    // The time seed mixes the thousands and the remainder of the seconds count: timenow 1234567
    // gives 1234 ^ 567.
    rnd.setSeed(randomSeedBase) ;
    int injunk = rnd.nextInt();
    rnd.setSeed(oldseed);

    injunk ^= rnd.nextInt(); // this is key to the file
    
    // encodeInt always gives exactly eight letters, one for each nibble of the 32-bit value.
    authkey = encodeInt(injunk);
    bufferSize = 1000 ;

    // append the expiry time (now + 300 seconds)
    linkname_tmp.append("." + Long.toString(timenow + 300));

    String pk_file ;
    // Counters run from 1 to 999. createNewFile returns false for a name that exists, so the loop
    // moves on, and the first name it creates leaves i at that counter. With link name a/b and
    // timenow 1000, the first try is a=b.1300-1.
    for(i = 1; i < bufferSize; i++)
    {
      pk_file = webdir + linkname_tmp.toString() + "-" + i ;
      File tmpFile = new File(pk_file) ;
      
      try
      {
        // claim the first unused file name
        if(tmpFile.createNewFile())
          break;
      }
      catch(IOException e)
      {
        // something went wrong -- do not try to create ,
        throw new WebAuthException("unable to create webdir authentication file " + tmpFile + ": " + e.getMessage());
      }
    }
    // i reaches bufferSize only when all 999 names already existed.
    if(i >= bufferSize)
      throw new WebAuthException("Cannot create web authentication file - too many already exist");

    // we're here therefore we hit a right spot and shall write a single line within this
    linkname_tmp.append("-" + i);
    pk_log_path = webdir + linkname_tmp.toString() ;

    // now open the file created above , return a failure if anything goes wrong
    PrintStream ps ;
    try
    {
      FileOutputStream fs = new FileOutputStream(pk_log_path);  /* open the file for output */
      ps = new PrintStream(fs) ;    /* convert to print */
    }
    catch(IOException e)
    {
      throw new WebAuthException("unable to create webdir authentication file " 
                                      + pk_log_path + ": " + e.getMessage());
    }
    catch(SecurityException se)
    {
      throw new WebAuthException("unable to create webdir authentication file " 
                                      + pk_log_path + ": " + se.getMessage());
    }
    // now write out authkey
    ps.println(authkey) ;
    ps.close() ;

    // next seed value
    newseed =  rnd.nextLong() ;

    // writes a newseed
    try
    {
      // The new seed is drawn after the key from the same generator. Failures here are ignored, so
      // the key is still returned, and the next call finds the old seed file or none.
      String seed_path = webdir + "seed" ;        /* open the "seed" file for output */
      FileOutputStream fs = new FileOutputStream(seed_path) ;
      PrintStream ps2 = new PrintStream(fs) ;

      ps2.println(Long.toString(newseed)) ;      /* write the new seed within a file */
      ps2.close() ;
    }
    catch(IOException e)
    {
      // we might get an exception somewhere - ignore -- do nothing
    }
    catch(SecurityException se)
    {
    }

    return authkey;
  }




   /**
   * returns an int encoded in 8 letters, one per nibble, least significant first.
   */
  static String encodeInt(int val)
  {
    int b ;     /* current int representation to be used */
    StringBuffer t = new StringBuffer(8) ;


    int i = 0;
    // Each round takes the four lowest bits and shifts them off, so eight rounds cover all 32 bits
    // and the sign of val never changes the result. For example, 0x12 gives alphabet letters 2 and
    // 1, then six of letter 0.
    while(i < 8)
    {
      /* take least significant nibble from the value */
      b = val & 0xF ;
      val >>= 4 ;
      t.append(encodeAlphabet.charAt(b)) ;
      i++;
    }
    return t.toString() ;
  }

}
