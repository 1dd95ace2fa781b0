package com.zallabex.libdcore;

/**
 * One parsed format element. equals overloads rather than overrides Object.equals, so collections
 * do not use it.
 */
public class period_element
{
  public int type;           /* testing PERIOD_ value */
  public int digits;         /* field size, in digits */
  public String output_format;   /* what to build into value string */

  public boolean equals(period_element  ele)
  {
    if (ele == null)
      return false;

    // output_format must be non-null on this element.
    if (type != ele.type ||
        digits != ele.digits ||
        !output_format.equals(ele.output_format))
    {
      return false;
    }

    return true;
  }
}
