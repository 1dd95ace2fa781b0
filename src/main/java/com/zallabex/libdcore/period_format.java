package com.zallabex.libdcore;

/**
 * Parsed format. Only the first num_elements of elements are in use.
 */
public class period_format
{
  public int period_type;
  public int num_elements;          /* number of sequence elements in use */
  public int elements_alloc;        /* number of allocated element slots */
  public period_element[] elements; /* current sequence */

  /**
   * Compares type and the elements in use, ignoring elements_alloc and spare slots. This is an
   * overload, not Object.equals.
   */
  public boolean equals(period_format  target)
  {
    if (target == null)
      return false;

    if (period_type != target.period_type ||
        num_elements != target.num_elements)
    {
      return false;
    }

    for (int i = 0; i < num_elements; i++)
    {
      if (! elements[i].equals(target.elements[i]))
      {
        return false;
      }
    }

    return true;
  }
}
