package com.zallabex.libneut;

public class node_lock
{
  /**
   * List of new password node-locking methods.
   * 
   * @see node_lock_method_id
   */
  public static final String[] node_lock_method_desc =
  {
    "Machine serial number",
    "IP Address",
    "Ethernet hardware (MAC) address",
    "Windows hard disk serial number"
  };
  
  /**
   * List of short names for new password node-locking methods.
   * 
   * @see node_lock_method_desc
   */
  public static final String[] node_lock_method_id =
  {
    "", // neuter2.NODE_LOCK_SERIALNUM
    "", // neuter2.NODE_LOCK_IPADDR
    "", // neuter2.NODE_LOCK_MACADDR
    ""  // neuter2.NODE_LOCK_DISKID
  };
  
  /**
   * Normalize node-lock string.
   * This method removes leading and trailing whitespace and changes alphabet
   * characters to lower-case.
   * 
   * @param lock The candidate node-lock string.
   * @return Fixed node-lock string.
   */
  static String normalize( String lock )
  {
    if ( lock == null || lock.length() == 0 )
    {
      return lock;
    }
    
    int  start;
    
    for ( start = 0; start < lock.length() && Character.isWhitespace( lock.charAt( start ) ); start++) {
      ;
    }
    
    lock = lock.substring( start, lock.length() );
    
    int  end = lock.length();
    
    for ( int i = end - 1; i >= 0 && Character.isWhitespace( lock.charAt( i ) ); i-- )
    {
      end--;
    }
    
    return lock.substring( 0, end ).toLowerCase();
  }
}
