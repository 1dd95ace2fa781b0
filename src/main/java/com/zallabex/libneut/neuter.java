package com.zallabex.libneut;

import com.zallabex.libsec.armor;
import com.zallabex.libsec.dihash;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The neuter class checks for licensing compliance.
 */

public class neuter
{
  boolean   noExpiry;
  byte      startMonth;
  byte      startDay;
  short     startYear;
  byte      endMonth;
  byte      endDay;
  short     endYear;
  long      numUsers;
  byte      buildMonth;
  byte      buildDay;
  short     buildYear; // offset from 1900
  byte      maintMonth;
  byte      maintDay;
  short     maintYear; // offset from 1900
  byte      options;
  byte      lockStyle;
  byte      flags;
  String    nodeLock;
  String[]  nodeLocks;

  boolean   checked;
  
  /** Status code indicating that neutering completed successfully. */
  public static final int NEUTER_OK = 0;

  /** Status code indicating an expired timed license. */
  public static final int EXPIRED_LICENSE = 1;

  /** Status code indicating an expired timed program. */
  public static final int EXPIRED_COPY = 2;

  /** Status code indicating no useable license information was found. */
  public static final int NEUTER_UNREGISTERED = 3;

  /**
   * Status code indicating a node lock error.
   */
  public static final int NEUTER_WRONG_NODE = 4;

  /** Status code indicating an expired maintenance period.
   */
  public static final int NEUTER_MAINT_EXPIRED = 5;
  
  /**
   * Status code indicating a wrong clock on the client machine.
   */
  public static final int NEUTER_CLOCK_WRONG = 6;

  /**
   * Status code indicating tampering.
   */
  public static final int NEUTER_TAMPERED = 7;
  
  /**
   * Status code indicating a license exists but an option is needed.
   */
  public static final int NEUTER_LICENSE_INSUFFICIENT = 8;

  public static String    NEUTER_PLATFORM;
  public static String    NEUTER_PLATFORM_DESC;

  public static final int BUILDER         = 1;
  public static final int GUI_BUILDER     = 2;
  public static final int DIVEMASTER      = 3;
  public static final int INTEGRATOR      = 4;
  public static final int MODEL_SPLITTER  = 5;
  public static final int DIVELINE        = 6;
  public static final int DBUILDER        = 7;
  public static final int DIAL            = 8;
  public static final int PORTAL          = 9;
  public static final int NETDIVER        = 10;
  public static final int LAST_PRODUCT    = NETDIVER;

  /**
   * Key selector for the general, non-program specific options.
   */
  public static final int GENERAL_OPTS    = 0xff;

  static String    platform;
  public static String    output_msgp;
  static String   licenseFile = "dial.ini";
  
  public boolean check_records( int count )
  {
    return (numUsers == 0 || numUsers >= count);
  }

  public int initialize_extended( int product ) throws neuter_exception
  {
    return initialize_extended_stream( product, null );
  }


  /*
   * Detect the platform, read the saved registration and apply it. Returns
   * NEUTER_OK when the registration is accepted, otherwise a status code with
   * a message in output_msgp.
   */


  public int initialize_extended_stream( int product, InputStream inStream ) throws neuter_exception
  {
    boolean licenseExpired = false;
    boolean programExpired = false;
    String  password = null;

    output_msgp = null;
    
    String    keyString = pwds.keyString( product );

    /*
     * Get some platform info.
     */
    
    detectPlatform();
    platform = NEUTER_PLATFORM;

    keyString.substring( pwds.keyOffset( product ), keyString.length() );

    //
    // Get Saved init string.
    //
    
    SavedInitString    siString;
    
    if ( ( siString = get_saved_init_string( product, inStream ) ) != null )
    {
      if ( applyRegistration( platform, product,
          siString.password, siString.nodeLock, siString.nodeLockAlt ) )
      {
        if ( ! isWithinDates() )
        {
          // Out-of-range dates fail initialization as an expired license.
          licenseExpired = true;
        }
        else
        {
          return NEUTER_OK;
        }
      }
    }
    
    /*
     * Return appropriate error code.
     */
    
    password = (siString != null ? siString.password : keyString );
    
    if (licenseExpired) {
      output_msgp = "Timed license " + password +
          " expired at the end of " + (endYear + 1900) + "-" +
            (endMonth + 1) + ".";
    }
    else if (programExpired) {
      output_msgp = "Timed program expired at the end of " +
          (endYear + 1900) + "-" + (endMonth + 1) + ".";
    }
    else {
      output_msgp = "Program is unregistered and no license string found.";
    }

    return ( licenseExpired ? EXPIRED_LICENSE
                            : ( programExpired ? EXPIRED_COPY
                                               : NEUTER_UNREGISTERED ) );
  }

  static void detectPlatform() throws neuter_exception
  {
    String  name = System.getProperty( "os.name" );

    if ( name.toLowerCase().startsWith( "windows" ) )
    {
      NEUTER_PLATFORM      = "win";
      NEUTER_PLATFORM_DESC = "MS-Windows";
    }
    else if ( name.toLowerCase().startsWith( "mac" ) )
    {
      NEUTER_PLATFORM      = "mac";
      NEUTER_PLATFORM_DESC = "Macintosh";
    }
    else if ( name.toLowerCase().startsWith( "linux" ) )
    {
      NEUTER_PLATFORM      = "";
      NEUTER_PLATFORM_DESC = "Linux";
    }
    else if ( name.toLowerCase().startsWith( "solaris" ) )
    {
      NEUTER_PLATFORM      = "";
      NEUTER_PLATFORM_DESC = "Solaris";
    }
    else if ( name.toLowerCase().startsWith( "sunos" ) )
    {
      NEUTER_PLATFORM      = "";
      NEUTER_PLATFORM_DESC = "Solaris";

    }
    else if ( name.toLowerCase().startsWith( "" ) )
    {
      NEUTER_PLATFORM      = "";
      NEUTER_PLATFORM_DESC = "";

    }
    else if ( name.toLowerCase().startsWith( "" ) )
    {
      NEUTER_PLATFORM      = "";
      NEUTER_PLATFORM_DESC = "";

    }
    else if ( name.toLowerCase().startsWith( "" ) )
    {
      NEUTER_PLATFORM      = "";
      NEUTER_PLATFORM_DESC = "";

    }
    else if ( name.toLowerCase().startsWith( "netbsd" ) )
    {
      NEUTER_PLATFORM      = "";
      NEUTER_PLATFORM_DESC = "";

    }
    else if ( name.toLowerCase().startsWith( "freebsd" ) )
    {
      NEUTER_PLATFORM      = "";
      NEUTER_PLATFORM_DESC = "";
    }
    else if ( name.toLowerCase().startsWith( "" ) )
    {
      NEUTER_PLATFORM      = "";
      NEUTER_PLATFORM_DESC = "";
    }
    else
    {
      throw new neuter_exception( "Unable to determine platform: '" + name + "'");
    }
  }

  
  /**
   * Check if the current date lies between the start and end dates.
   * 
   * @return True if there is no expiry or today is within the valid dates.
   */
  boolean isWithinDates()
  {
    if (noExpiry) {
      return true;
    }

    Date  today = new Date();
    GregorianCalendar  gc = new GregorianCalendar();
    gc.setTime( today );
  
    int year  = gc.get( Calendar.YEAR ) - 1900;
    int month = gc.get( Calendar.MONTH ) + 1;
    int day   = gc.get( Calendar.DATE );
  
    if ( year < startYear ) return false;
    else if ( year == startYear )
    {
      if ( month < startMonth ) return false;
      else if ( month == startMonth ) {
        if ( day < startDay ) return false;
      }
    }
    if ( year > endYear ) return false;
    else if ( year == endYear ) {
      if ( month > endMonth ) return false;
      else if ( month == endMonth ) {
        if ( day > endDay ) return false;
      }
    }
    return true;
  }
  
  /**
   * Describe the expiration of a timed license.
   * 
   * @return Null if no expiration set, "Unregistered" if no end day is set,
   *         otherwise the expiration date as month/day/year.
   */
  String describeExpiry()
  {
    if (noExpiry) {
      return null;
    }
    
    else if ( endDay == 0 ) {
      return "Unregistered";
    }
    
    int  year;
    
    if ( endYear <= 1900 ) {
      year = endYear + 1900;
    }
    else {
      year = endYear;
    }
    
    int  month = endMonth + 1;
    
    return month + "/" + clampDay(month, endDay) + "/" + year;
  }

  /**
   * Remove the expiration and the limit on the number of users.
   */
  void makeUnlimited()
  {
    noExpiry = true;
    numUsers = 0;
  }

  
  /**
   * Read the saved registration from the given stream or the license file.
   * The first line is skipped; the next three lines are the password and the
   * two node locks.
   * @param product The product code.
   * @param inStream The stream to read, or null to read the license file.
   * @return The saved registration strings.
   */
  public SavedInitString get_saved_init_string( int product, InputStream inStream ) throws neuter_exception
  {
    final SavedInitString  result = new SavedInitString();

    String        name = null;
    String        buf  = null;
      
    try {
      
      DataInputStream    dailStream;

      if ( inStream != null )
      {
        dailStream = new DataInputStream( inStream );
      }
      else
      {
        FileInputStream  fs = new FileInputStream( licenseFile );
        dailStream = new DataInputStream( fs );
      }
    
      dailStream.readLine();
      
      result.password = dailStream.readLine();
      result.nodeLock = dailStream.readLine();
      result.nodeLockAlt = dailStream.readLine();
      
      dailStream.close();

      return result;
    }
    
    catch (IOException e) {
      throw new neuter_exception(
          "Cannot read registration string from " +
           (inStream != null
             ? "input stream."
             : " file " + licenseFile + "."  ));
    }
  }
  
  public void save_init_string( int product, String password ) throws neuter_exception
  {
    try {
      try (FileOutputStream   fos = new FileOutputStream( licenseFile ) ) {
        PrintStream  ps = new PrintStream( fos );
        ps.println( password );

        if ( ps.checkError() ) {
          throw new neuter_exception("Cannot write registration string to file " + licenseFile + ".");
        }
      }
    }
    catch (IOException e) {
      throw new neuter_exception("Cannot write registration string to file " + licenseFile + ".");
    }
  }
  
  
  /**
   * Apply given password to current registration record data.
   * 
   * @param platform Platform code such as "win", or null for a raw password.
   * @param product The product code.
   * @param password The given registration password.
   * @param nodeLock The candidate node locking word.
   * @param nodeLockAlt The alternative node locking word.
   * 
   * @return Success of registration application.
   */
  boolean applyRegistration( String platform, int product,
      String password, String nodeLock, String nodeLockAlt )
  {
    /*
     * Holds the platform string, a version byte, the registration data and
     * the product key for the checksum.
     */

    byte[]      buf = new byte[ 408 ];


    byte[]      binChecksum = new byte[ 16 ];

    int         k;
    int         dailLen;
    byte[]      tmp;

    byte[]      raw = null;
    String      pkbuf = null;

    byte[]      base_bytes;
    byte[]      permSerialBytes;

    int         nodeLockLen;
    int         nodeLockAltLen;

    if ( platform != null )
    {
      if ( password == null || password.length() == 0 )
      {
        System.out.println( "Empty password" );
        return false;
      }
    
      /* Normalize the password and remove its dashes before unarmoring. */

      password = stripDashes( node_lock.normalize( password ) );

      base_bytes = armor.remove_ascii_armor( password );
      
      if ( base_bytes == null ) {
        return false;
      }
      

      tmp = new byte[ 152 ];

      for ( k = 0; k < base_bytes.length; k++ ) {
        tmp[ k ] = base_bytes[ k ];
      }
      for ( k = base_bytes.length; k < tmp.length; k++ ) {
        tmp[ k ] = 0;
      }

      String    nodelock;
      
      if ( nodeLock != null ) {
        nodelock = node_lock.normalize( nodeLock );
      }
      else {
        nodelock = null;
      }
      
      String    nodelockAlt;
      
      if ( nodeLockAlt != null ) {
        nodelockAlt = node_lock.normalize( nodeLockAlt );
      }
      else {
        nodelockAlt = null;
      }
      
      /*
       * Node-lock strings are limited to 63 characters.
       */
      
      nodeLockLen = Math.min( (nodelock != null) ? nodelock.length() : 0, 63 );
      nodeLockAltLen = Math.min( (nodelockAlt != null) ? nodelockAlt.length() : 0, 63 );
      
      /* Move the 16 bytes from index 9 on to follow the node-lock strings. */

      for ( k = 15; k >= 0; k-- ) {
        tmp[ k + 10 + nodeLockLen + nodeLockAltLen ] = tmp[ k + 9 ];
      }
      
      /* The high bits of both lengths go into byte 6, the low bits into byte 9. */

      tmp[6] = neut_utils.pack( (byte) ( ( ( nodeLockLen & 0x30 ) >>> 2 ) | ( ( nodeLockAltLen & 0x30 ) >>> 4 ) ),
          neut_utils.highNibble( tmp[ 6 ] ) );
      
      tmp[ 9 ] = neut_utils.pack( (byte) ( nodeLockAltLen & 0xf ), (byte) ( nodeLockLen & 0xf ) );

      if (nodelock != null) {
        byte[]      nodelockBytes = nodelock.getBytes();

        for ( k = 0; k < nodeLockLen; k++ ) {
          tmp[ k + 10 ] = nodelockBytes[ k ];
        }
      }
      
      if (nodelockAlt != null) {
        byte[]      nodelockBytes = nodelockAlt.getBytes();

        for ( k = 0; k < nodeLockAltLen; k++ ) {
          tmp[ k + 10 + nodeLockLen ] = nodelockBytes[ k ];
        }
      }
      
      raw = null;
      pkbuf  = null;

      /* The platform string comes first in the checksummed data. */

      byte[]      platformBytes = platform.getBytes();

      for ( k = 0; k < platformBytes.length; k++ ) {
        buf[ k ] = platformBytes[ k ];
      }
      dailLen = platformBytes.length;
    }
    else
    {
      raw = password.getBytes();
      tmp = new byte[ 152 ];

      for ( k = 0; k < 152; k++ ) {
        tmp[ k ] = raw[ k ];
      }
      buf[ 0 ] = 0;
      dailLen = 0;

      raw = null;
      pkbuf = null;
    }

    /* Node-lock lengths stored in bytes 6 and 9. */

    int  storedLockLen = ( neut_utils.lowNibble( tmp[ 6 ] ) & 0xc ) << 2 | neut_utils.highNibble( tmp[ 9 ] );
    int  storedLockAltLen = ( neut_utils.lowNibble( tmp[ 6 ] ) & 3 ) << 4 | neut_utils.lowNibble( tmp[ 9 ] );

    if ( storedLockLen <= 63 && storedLockAltLen <= 63 )
    {
      /*
       * To this we tack on program specific permanent key.
       */
     
      permSerialBytes = pwds.keyBytes( product );

      int  dataLen = 10 + storedLockLen + storedLockAltLen;

      buf[ dailLen ] = 4;
      dailLen++;

      for ( k = 0; k < dataLen; k++ ) {
        buf[ dailLen + k ] = tmp[ k ];
      }

      for ( k = 0; k < permSerialBytes.length; k++ ) {
        buf[ dailLen + dataLen + k ] = permSerialBytes[ k ];
      }
  
      /* Perform 16-byte checksum on the collected bytes. */
  
      final byte[]  itemCheckStuff = new byte[ dataLen + dailLen + permSerialBytes.length ];
  
      for ( k = 0; k < dataLen + dailLen + permSerialBytes.length; k++ ) {
        itemCheckStuff[ k ] = buf[ k ];
      }
      final byte[] checksumBytes = dihash.hash(itemCheckStuff);
  
      /* Check checksum byte-for-byte. */
  
      for ( k = 0; k < 16; k++ ) {
        if (checksumBytes[ k ] != tmp[ dataLen + k ]) {
          return false;
        }
      }
      
      flags = (byte) ( tmp[ 0 ] & 1 );

      /* Start date. */
      
      startMonth = neut_utils.lowNibble( tmp[ 1 ] );
      startDay = 1;
      startYear   = (short)
          ( ( neut_utils.highNibble( tmp[ 2 ] ) << 4
              | neut_utils.highNibble( tmp[ 1 ] ) ) + 98 );


      /* End date. */

      endMonth = neut_utils.lowNibble( tmp[ 2 ] );
      endDay   = 31;
      endYear  = (short) (tmp[ 3 ] + 98 );

      if ( product == neuter.PORTAL ) {
        switch( ( ( tmp[ 4 ] & 0xff ) >>> 7 ) & 0xf ) {
          case 0:  numUsers = ( tmp[ 4 ] & 0x7f ) * 5L;
                   break;
          case 1:  numUsers = 640L + ( ( tmp[ 4 ]  & 0x7f ) * 75L );
                   break;
        }
      }
      else {
        numUsers = tmp[ 4 ];
      }
      
      maintMonth = neut_utils.lowNibble( tmp[5] );
      maintDay = 31;
      maintYear   = (short)
          ( ( neut_utils.highNibble( tmp[ 6 ] ) << 4
              | neut_utils.highNibble( tmp[ 5 ] ) ) + 98 );

      options = tmp[7];
      
      noExpiry = (( options & 1 ) == 0);
      
      lockStyle = tmp[8];

      if ( nodeLock != null ) {
        this.nodeLock = nodeLock;
      }
      else {
        this.nodeLock = null;
      }

      if ( nodeLockAlt != null ) {
        nodeLocks = new String[ 2 ];
  
        if ( nodeLocks != null )
        {
          nodeLocks[ 0 ] = nodeLockAlt;
          nodeLocks[ 1 ] = null;
        }
      }
      else {
        nodeLocks = null;
      }

      /* Copy the general options part of the general key. */

      byte[] keyspec = new byte[ pwds.keyString( neuter.GENERAL_OPTS ).length() - pwds.keyOffset( neuter.GENERAL_OPTS ) ];
      final byte[] keyT = pwds.keyString( neuter.GENERAL_OPTS ).getBytes();
      final int pos2 = pwds.keyOffset( neuter.GENERAL_OPTS );
      for ( k = 0; k < keyspec.length; k++ ) {
        keyspec[ k ] = keyT[ pos2 + k ];
      }

      return true;
    }
    return false;
  }
  
  static String stripDashes( String Source )
  {
    if ( Source == null ) {
      return null;
    }
    
    int len = Source.length();
    
    for ( int i = 0; i < len; i++ )
    {
      if ( Source.charAt( i ) == '-' )
      {
        Source = Source.substring( 0, i ) + Source.substring( i + 1, Source.length() );
        i--;
        len--;
      }
    }
    return Source;
  }
  
  /**
   * Get number of users.
   * 
   * @return Number of users.
   */
  public long get_num_users()
  {
    return numUsers;
  }

  /**
   * Set compile date.
   * 
   * @param month Month number.
   * @param day Day of month.
   * @param year Full year, stored as an offset from 1900.
   */
  public void set_compile_date( byte month, byte day, short year )
  {
    buildMonth = month;
    buildDay = day;
    buildYear = (short) (year - 1900);
  }
  
  /**
   * Get end expiration date of respective license.
   * 
   * @return Date of expiration.
   */
  public Date get_expiration_date()
  {
    final Calendar    cc = Calendar.getInstance();
    
    cc.set( endYear + 1900, endMonth, clampDay( endMonth + 1, endDay ) );
    
    return cc.getTime();
  }
  
  /**
   * Get end date of the maintenance
   * for this respective license.
   * 
   * @return Date of expiration.
   */
  public Date get_maintenance_date()
  {
    final Calendar    cc = Calendar.getInstance();
    
    cc.set( maintYear + 1900, maintMonth, clampDay( maintMonth + 1, maintDay ) );
    
    return cc.getTime();
  }
  
  private int clampDay( int month, int maxDay )
  {
    int result;
    
    switch ( month )
    {
    case 2:
      result = Math.min( maxDay, 28 );
      break;
    case 4:
    case 6:
    case 9:
    case 11:
      result = Math.min( maxDay, 30 );
      break;
    default:
      result = Math.min( maxDay, 31);
      break;
    }
    
    return result;
  }

  class SavedInitString
  {
    String password;
    String nodeLock;
    String nodeLockAlt;
  }
}
