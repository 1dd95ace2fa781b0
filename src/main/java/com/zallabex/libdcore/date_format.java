/*
 * Keeps a date format's elements as an ordered list. Callers append elements with add_el and
 * add_punct, then read them by index. modify_date_format replaces the list with a trimmed copy.
 */
package com.zallabex.libdcore;

import com.zallabex.libutil.dates;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed date format, as built by dates.parse_date_format: its elements in display order.
 */
public class date_format
{
  private List<date_el> els = new ArrayList<date_el>();

  public void add_el(int what, int digits)
  {
    els.add(new date_el(what, digits, '\0'));
  }

  public void add_punct(int what, char punct)
  {
    els.add(new date_el(what, 0, punct));
  }

  public int num_els()
  {
    return els.size();
  }

  public date_el get_el(int i)
  {
    return els.get(i);
  }

  /**
   * Keeps only the fields down to precision (1 year, 2 month, 3 day), with the punctuation
   * between kept fields, e.g. "DD/MM/YYYY" at precision 2 becomes "MM/YYYY".
   */
  public void modify_date_format(int precision)
  {
    List<date_el> kept = new ArrayList<date_el>();
    List<date_el> pending = new ArrayList<date_el>();
    boolean last_kept = false;
    for (date_el el : els)
      {
      // Punctuation is held in pending until the next field decides its fate. Leading punctuation,
      // seen before any kept field, is dropped at once.
      if (el.what == dates.DEL_PUNCT)
        {
        if (!kept.isEmpty())
          pending.add(el);
        continue;
        }
      // For precision 2, a year (1) or month (2) field is kept and a day (3) is dropped; a dropped
      // field also discards the punctuation pending before it.
      last_kept = el.what <= precision;
      if (last_kept)
        {
        kept.addAll(pending);
        kept.add(el);
        }
      pending.clear();
      }
    // Trailing punctuation survives only after a kept field. In "YYYY-MM-DD." at precision 2, the
    // '.' follows the dropped DD and is lost, giving "YYYY-MM".
    if (last_kept)
      kept.addAll(pending);
    els = kept;
  }
}
