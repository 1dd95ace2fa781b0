/*
 * Checked exception for license file read or write failures and unknown platforms.
 */
package com.zallabex.libneut;

public class neuter_exception extends Exception
{
  public neuter_exception()
  {
  }

  public neuter_exception( String msg )
  {
    super( msg );
  }
}
