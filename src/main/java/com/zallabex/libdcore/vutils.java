/*
 * Converts between text column definitions and col_defn objects for a view. parse_col_defn_str
 * reads a summary name and an optional bracket list, and resolves the field, key, info or calc it
 * names against the view's database. It then hands each comma- or semicolon-separated item to
 * parse_dim_expr and stores each resolved pair through addKeyPair. cvt_col_type_to_str works the
 * other way, building a display string from a column type and one key filter. A col_defn holds its
 * keys in the td_knum/td_kidx scalars or, once it has two or more, in zero-terminated
 * td_knums/td_kidxs arrays flagged by td_knum -1; compareDefns and the cdef_ helpers read both
 * forms. Positions pass between the parsers through one-element int arrays that each call reads
 * and advances.
 */
package com.zallabex.libdcore;

import com.zallabex.col.col;
import com.zallabex.libutil.dienv;
import com.zallabex.libutil.strutils;
import com.zallabex.mdl.vext;
import com.zallabex.om.errobj_exception;

import java.util.Arrays;
import com.zallabex.om.errdefns;

public class vutils
{

  /**
   * Parses one bracket-list item starting at posp[0]: a bare value, key=value, either with a
   * double-quoted value, or key='value'. The dimension number goes to td_knump[0] and the value
   * index (or group number) to knump[0], and posp[0] is left on the ']', ',' or ';' that ends the
   * item. A bare value takes default_knum as its dimension. kvaluepp[0] is written only on a
   * SPECTRE database when no index was found.
   */
  public static void parse_dim_expr(view viewp, String str, int default_knum, int[] td_knump, int[] knump, String[] kvaluepp, int[] posp)
                throws errobj_exception
  {
    int str_len;
    String[] kvalue = {null};
    String key = null;
    int[] pos = new int[1];
    int key_start;
    int key_end;
    int i;
    boolean final_translation = false;

    // posp carries the start position in and the end position out, so it must have exactly one
    // slot.
    if (posp == null || posp.length != 1)
      throw new errobj_exception(errdefns.DIERR_BAD_ARG);
    str_len = str.length();

    // Skip past any left-separators
    for (i = posp[0]; i < str_len; i++)
      if (str.charAt(i) != ',' && str.charAt(i) != ';')
        break;
    // An empty item (only separators, or ']' at once) yields 0 and 0. Like the other paths, it
    // leaves posp on the ending character.
    if (i == str_len || str.charAt(i) == ',' || str.charAt(i) == ';' || str.charAt(i) == ']') {
      posp[0] = i;
      td_knump[0] = 0;
      knump[0] = 0;
      return;
    }

    while (Character.isWhitespace(str.charAt(i)))
      i++;
    // A double-quoted value with no key leaves key null, so default_knum supplies its dimension
    // below.
    if (str.charAt(i) == '"')
      {
      pos[0] = i;
      parse_enclosed_string(str, kvalue, pos);
      for (i = pos[0]; Character.isWhitespace(str.charAt(i)); i++)
        ;
      // After the closing quote only whitespace may come before the terminator. The error depends
      // on whether a ']' appears later: stray text followed somewhere by a closing bracket is
      // BAD_QUOTE, and with no closing bracket at all it is MISMATCH_BRACKET.
      if (str.charAt(i) != ']' && str.charAt(i) != ',' && str.charAt(i) != ';')
        {
        if (str.indexOf(']', i) != -1)
          throw new errobj_exception(errdefns.DIERR_BAD_QUOTE);
        else
          throw new errobj_exception(errdefns.DIERR_MISMATCH_BRACKET);
        }
      }
    else
      { // Parsing value string or key= value string
      key_start = i;
      // This scan stops only at '=' or ']'; a ',' or ';' met before them stays part of the text.
      while (str_len - i > 0 && str.charAt(i) != '=' && str.charAt(i) != ']')
        i++;
      String ar = str.substring(key_start, i);
      // Running off the end without meeting '=' or ']' means the bracket list was never closed.
      if (str_len - i == 0)
        throw new errobj_exception(errdefns.DIERR_MISMATCH_BRACKET);
      // With no '=' the untrimmed text up to ']' is the value, and key stays null.
      if (str.charAt(i) == ']')
        kvalue[0] = ar;
      else
        {
        key = ar;
        i++;
        while (Character.isWhitespace(str.charAt(i)))
          i++;
        if (str.charAt(i) == '"')
          {
          pos[0] = i;
          parse_enclosed_string(str, kvalue, pos);
          for (i = pos[0]; Character.isWhitespace(str.charAt(i)); i++)
            ;
          if (str.charAt(i) != ']' && str.charAt(i) != ',' && str.charAt(i) != ';')
            {
            if (str.indexOf(']', i) != -1)
              throw new errobj_exception(errdefns.DIERR_BAD_QUOTE);
            else
              throw new errobj_exception(errdefns.DIERR_MISMATCH_BRACKET);
            }
          }
        else if (str.charAt(i) == '\'') // Single quoted string
          {
          pos[0] = i;
          parse_single_quote_string(str, kvalue, pos);
          for (i = pos[0]; Character.isWhitespace(str.charAt(i)); i++)
            ;
          if (str.charAt(i) != ']' && str.charAt(i) != ',' && str.charAt(i) != ';')
            {
            if (str.indexOf(']', i) != -1)
              throw new errobj_exception(errdefns.DIERR_BAD_QUOTE);
            else
              throw new errobj_exception(errdefns.DIERR_MISMATCH_BRACKET);
            }
          // Marks a single-quoted value as final, so further down an unresolved value is kept with
          // index 0 instead of raising DIERR_INVALID_TDVAL.
          final_translation = true;
          }
        else
          {
          // An unquoted value after '=' runs to the next ']', ',' or ';' and keeps any trailing
          // whitespace.
          key_end = i;
          while (str_len - i > 0 && str.charAt(i) != ']' && str.charAt(i) != ',' && str.charAt(i) != ';')
            i++;
          kvalue[0] = str.substring(key_end, i);
          }
        }
      }
    int knum;
    if (key != null)
      {
      key = strutils.trim_string(key);
      knum = viewp.dbp.parse_key(key);
      if (knum == 0) {
          System.out.println("Didn't translate dim name in libdcore/vutils.java");
          String ar;
          ar = key;
          if (ar != null)
              knum = viewp.dbp.parse_key(ar);
      }
      // A key that parse_key still reports as 0 raises error 100114, with the key as its argument.
      if (knum == 0)
        {
        String ss = "Unknown dimension " + key;
        System.out.println(ss);
        String[] sa = {key};
        throw new errobj_exception(1, 100114, sa);
        }
      }
    else if (default_knum != 0) {
        knum = default_knum;
    }
    else {
        String ss = "Extraneous dimension value " + kvalue[0] + " given";
        System.out.println(ss);
        throw new errobj_exception(errdefns.DIERR_INVALID_TDVAL);
    }
    int kidx;
    // If we are using SPECTRE, then don't translate kvalue
    if (!viewp.db().is_spectre())
      kidx = viewp.parse_kvalue(knum, kvalue[0]);
    else
      kidx = 0;
    // A value that is not a member of the dimension may still name a group. It is accepted only
    // when the group belongs to the same dimension knum, and then its group number becomes the
    // index; appendKeyFilter reads a non-positive index as such a group number.
    if (kidx == 0 && viewp.name_grps != null)
      {
      int group_idx = viewp.find_group_idx(kvalue[0]);
      if (group_idx >= 0 && viewp.group_dim(group_idx) == knum)
        {
        kidx = viewp.group_grp_num(group_idx);
        }
      }
    // On SPECTRE an unresolved value is returned as raw text in kvaluepp and treated as final, so
    // no error is raised.
    if (kidx == 0 && viewp.db().is_spectre())
      {
        kvaluepp[0] = kvalue[0];
        final_translation = true;
      }
    // Example: key=East, where East is neither a value nor a group of that dimension, gets kidx 0
    // and fails here, while key='East' passes with kidx 0.
    if (kidx == 0 && !final_translation)
      {
      String ss = "Unknown dimension value " + kvalue[0];
      System.out.println(ss);
      throw new errobj_exception(errdefns.DIERR_INVALID_TDVAL);
      }
    if (td_knump != null)
      td_knump[0] = knum;
    if (knump != null)
      knump[0] = kidx;
    posp[0] = i;
  }

  private static void parse_enclosed_string(String str, String[] key_entry, int[] pos)
          throws errobj_exception
  {
    parse_start_encl(str, '"', key_entry, pos);
  }

  private static void parse_single_quote_string(String str, String[] key_entry, int[] pos)
          throws errobj_exception
  {
    parse_start_encl(str, '\'', key_entry, pos);
  }

  /**
   * Reads a quoted string whose opening quote is at pos[0]; a doubled quote inside stands for one
   * quote character. On return key_entry[0] holds the unquoted text and pos[0] the index just past
   * the closing quote. Example: for "a""b" starting at 0, the scan stops at index 2, sees the
   * doubled quote and keeps a plus one quote, resumes at 4, stops at 5, and returns a"b with pos
   * 6.
   */
  private static void parse_start_encl(String str, char quote_to_use, String[] key_entry, int[] pos)
          throws errobj_exception
  {
    int i = pos[0];
    i++;
    int start = i;
    String ar;
    boolean done = false;
    key_entry[0] = "";
    while (!done) {
      while (i < str.length() && str.charAt(i) != quote_to_use) {
        i++;
      }
      // No closing quote before the end of str raises DIERR_BAD_QUOTE.
      if (i == str.length())
        throw new errobj_exception(errdefns.DIERR_BAD_QUOTE);
      // A quote in the last position of str is always the closer, which also keeps charAt(i + 1)
      // in range.
      if (i != str.length()-1 && str.charAt(i + 1) == quote_to_use) { // Doubled quote is an embedded quote
        ar = str.substring(start, i);
        key_entry[0] = key_entry[0] + ar + quote_to_use;
        i += 2;
        start = i;
      } else {
        ar = str.substring(start, i);
        key_entry[0] = key_entry[0] + ar;
        done = true;
        pos[0] = i + 1;
      }
    }
  }

  static col_defn orNewDefn(col_defn defn) {
      if (defn == null)
          defn = new col_defn();
      return defn;
  }

  static col_defn passThrough(col_defn defn) {
      return defn;
  }

  /**
   * Orders two definitions by first key number, then first value index, then key count, then the
   * remaining keys in array order, then parent count, and last column type. Returns a negative,
   * zero or positive int; parent lists of equal length that differ in any pair give 1.
   */
  static int compareDefns(col_defn lhs, col_defn rhs) {
    int i = 0;
    int lhs_knum, rhs_knum, lhs_kidx, rhs_kidx, lhs_i, rhs_i;

    // With no keys on either side, the key comparison is skipped and only parents and column type
    // decide.
    if (lhs.td_knum == 0 && rhs.td_knum == 0)
      i = 1; // Short-circuit
    if (i == 0)
      {
      lhs_knum = lhs.td_knum;
      rhs_knum = rhs.td_knum;
      lhs_kidx = lhs.td_kidx;
      rhs_kidx = rhs.td_kidx;
      // td_knum -1 marks the array form, so the first pair comes from slot 0 of the arrays.
      if (lhs_knum == -1 && lhs.td_knums != null)
        {
        lhs_knum = lhs.td_knums[0];
        lhs_kidx = lhs.td_kidxs[0];
        }
      if (rhs_knum == -1 && rhs.td_knums != null)
        {
        rhs_knum = rhs.td_knums[0];
        rhs_kidx = rhs.td_kidxs[0];
        }
      if (lhs_knum < rhs_knum)
        return -1;
      if (lhs_knum > rhs_knum)
        return 1;
      if (lhs_kidx < rhs_kidx)
        return -1;
      if (lhs_kidx > rhs_kidx)
        return 1;
      lhs_i = cdef_num_keys(lhs);
      rhs_i = cdef_num_keys(rhs);
      // Example: a single key (3,5) against arrays {3,4,0} and {5,9,0}: the first pairs match, the
      // key counts are 1 and 2, so the result is -1.
      if (lhs_i != rhs_i)
        return lhs_i - rhs_i;
      // Later slots are compared only when both sides use the array form; the counts are equal
      // here, so both reach their zero terminators together.
      if (lhs.td_knums == null || rhs.td_knums == null || lhs_knum == 0)
        i = 1;
      }
      if (i == 0)
        {
        i = 1;
        while (true)
          {
          // Starts at slot 1 because slot 0 was compared above; the loop ends at the terminator,
          // where both knums are 0.
          lhs_knum = lhs.td_knums[i];
          rhs_knum = rhs.td_knums[i];
          if (lhs_knum < rhs_knum)
              return -1;
          if (lhs_knum > rhs_knum)
              return 1;
          if (lhs_knum == 0)
              break;
          lhs_kidx = lhs.td_kidxs[i];
          rhs_kidx = rhs.td_kidxs[i];
          if (lhs_kidx < rhs_kidx)
              return -1;
          if (lhs_kidx > rhs_kidx)
              return 1;
          i++;
          }
        }
      // Count parents
      lhs_i = 0;
      rhs_i = 0;
      if (lhs.parent_knums != null)
        lhs_i = lhs.parent_knums.length;
      if (rhs.parent_knums != null)
        rhs_i = rhs.parent_knums.length;
      if (lhs_i != rhs_i)
        return lhs_i - rhs_i;
      // Parent pairs are compared by position, so the same parents in a different order count as
      // different.
      for (i = 0; i < lhs_i; i++)
        if (lhs.parent_knums[i] != rhs.parent_knums[i] ||
                lhs.parent_kidxs[i] != rhs.parent_kidxs[i])
          return 1;
      return lhs.col_type - rhs.col_type;
  }

  // Return number of keys in column. Important that if knum is non-zero, and
  // no knums is provided, it still returns 1.
  public static int cdef_num_keys(col_defn cdefn)
    {
    int i;

    if (cdefn.td_knum == 0)
      return 0;
    else if (cdefn.td_knum > 0 || cdefn.td_knums == null)
      return 1;
    // Array form: counts the slots before the zero terminator, e.g. td_knums {4,7,0} gives 2.
    i = 0;
    while (cdefn.td_knums[i] != 0)
      i++;
    return i;
  }

  /**
   * True when (knum, kidx) is the scalar key or any array pair before the terminator. A zero knum
   * or kidx never matches, since zero marks no key or the terminator.
   */
  public static boolean cdef_uses_kidx(col_defn cdefp, int knum, int kidx)
    {
    if (knum == 0 || kidx == 0)
      return false;
    if (cdefp.td_knum == knum && cdefp.td_kidx == kidx)
      return true;
    if (cdefp.td_knums == null)
      return false;
    for (int i = 0; cdefp.td_knums[i] != 0; i++)
      {
      if (cdefp.td_knums[i] == knum && cdefp.td_kidxs[i] == kidx)
        return true;
      }
    return false;
  }

  /**
   * Returns the key number in slot i, or 0 when there is none. A positive td_knum answers slot 0
   * from the scalar; any other slot, and the array form, reads get_td_knums()[i], so i must lie
   * within that array, whose terminator slot gives 0.
   */
  public static int cdef_knum(col_defn cdefp, int i)
    {
    if (cdefp.td_knum == 0)
      return 0;
    if (cdefp.td_knum > 0 && i == 0)
      return cdefp.td_knum;
    if (cdefp.get_td_knums() != null)
      return cdefp.get_td_knums()[i];
    return 0;
  }

  /**
   * Same as cdef_knum for the value index, keyed on td_knum.
   */
  public static int cdef_kidx(col_defn cdefp, int i)
    {
    if (cdefp.td_knum == 0)
      return 0;
    if (cdefp.td_knum > 0 && i == 0)
      return cdefp.td_kidx;
    if (cdefp.get_td_kidxs() != null)
      return cdefp.get_td_kidxs()[i];
    return 0;
  }

  /**
     * @param knum key number to filter on (0 for none)
     * @param kidx key value index, or a group number when not positive
     */
  public static String cvt_col_type_to_str(view viewp, int col_type,
         int knum, int kidx) throws errobj_exception {
    String str;
    // The case numbers are the same codes cvt_sum returns for these names, and COLUMN_KEY supplies
    // the index passed to dfld_name, info_name, key_name or find_calc. Example: a Total column on
    // a field named Sales, with knum for Region and a value displayed as East, gives
    // Total[Sales,Region="East"]; with knum 0 it gives Total[Sales].
    int ltype = col.COLUMN_TYPE(col_type);
    switch (ltype)
      {
      case 0:
          // Type 0 is valid only as the exact COL_COUNT value.
          if (col_type != col.COL_COUNT)
            throw new errobj_exception(errdefns.DIERR_BAD_ARG);
          str = "Count";
          if (knum != 0)
              str = appendKeyFilter(viewp, str + "[", knum, kidx) + "]";
          break;
      case 4:
          str = "Total[" + viewp.db().dfld_name(col.COLUMN_KEY(col_type));
          if (knum != 0)
              str = appendKeyFilter(viewp, str + ",", knum, kidx);
          str += "]";
          break;
      case 8:
          str = "% Total[" + viewp.db().dfld_name(col.COLUMN_KEY(col_type));
          if (knum != 0)
              str = appendKeyFilter(viewp, str + ",", knum, kidx);
          str += "]";
          break;
      case 10:
          str = "Average[" + viewp.db().dfld_name(col.COLUMN_KEY(col_type));
          if (knum != 0)
              str = appendKeyFilter(viewp, str + ",", knum, kidx);
          str += "]";
          break;
      case 5:
          str = "TotalX2[" + viewp.db().dfld_name(col.COLUMN_KEY(col_type));
          if (knum != 0)
              str = appendKeyFilter(viewp, str + ",", knum, kidx);
          str += "]";
          break;
      case 11:
          str = "Std Dev[" + viewp.db().dfld_name(col.COLUMN_KEY(col_type));
          if (knum != 0)
              str = appendKeyFilter(viewp, str + ",", knum, kidx);
          str += "]";
          break;
      case 6:
          str = "Minimum[" + viewp.db().dfld_name(col.COLUMN_KEY(col_type));
          if (knum != 0)
              str = appendKeyFilter(viewp, str + ",", knum, kidx);
          str += "]";
          break;
      case 7:
          str = "Maximum[" + viewp.db().dfld_name(col.COLUMN_KEY(col_type));
          if (knum != 0)
              str = appendKeyFilter(viewp, str + ",", knum, kidx);
          str += "]";
          break;
      case 12:
          str = "NZCount[" + viewp.db().dfld_name(col.COLUMN_KEY(col_type));
          if (knum != 0)
              str = appendKeyFilter(viewp, str + ",", knum, kidx);
          str += "]";
          break;
      // Info and Dimension columns never show a key filter, even when knum is set.
      case 2:
          str = "Info[" + viewp.db().info_name(col.COLUMN_KEY(col_type)) + "]";
          break;
      case 1:
          str = "Dimension[" + viewp.db().key_name(col.COLUMN_KEY(col_type)) + "]";
          break;
      case 14:
          str = "DimCount[" + viewp.db().key_name(col.COLUMN_KEY(col_type));
          if (knum != 0)
              str = appendKeyFilter(viewp, str + ",", knum, kidx);
          str += "]";
          break;
      case 13:
          // A calc id not found in the view gives "Unknown calc" with no filter.
          calc_defn calc = viewp.find_calc(col.COLUMN_KEY(col_type));
          if (calc == null) {
              str = "Unknown calc";
          } else {
              str = "Calc[" + calc.name;
              if (knum != 0) {
                  str = appendKeyFilter(viewp, str + ",", knum, kidx);
              }
              str += "]";
          }
          break;
      case 9:
          str = "% Count";
          if (knum != 0)
              str = appendKeyFilter(viewp, str + "[", knum, kidx) + "]";
          break;
      default:
          throw new errobj_exception(errdefns.DIERR_BAD_ARG);
  }
  return str;
  }

  // Appends key="value" for the given key and value (or group) to str;
  // returns str unchanged if the value can't be displayed
  private static String appendKeyFilter(view viewp, String str, int knum, int kidx)
  {
    String ss;
    String value;
    int idx;
    // With no database, str comes back as given, including any separator the caller already
    // appended.
    if (viewp.db() == null)
        return str;
    value = viewp.db().key_name(knum);

   // A positive kidx is a value index; any error from kvalue_display is dropped and str returned
   // as given.
   if (kidx > 0)
       try {
           ss = viewp.kvalue_display(knum, kidx);
       }
       catch (errobj_exception e) {
           return str;
       }
   else
     {
      // A zero or negative kidx is a group number, and a negative index from grp_num_to_idx leaves
      // str as given.
      idx = viewp.grp_num_to_idx(kidx);
      if (idx < 0)
        return str;
      ss = viewp.group_name(idx);
     }
   return str + value + "=\"" + ss + "\"";
    }

  /**
   * Parses a summary name, optionally followed by a bracket list of field and key items. Items
   * after ',' become keys and items after ';' become parent keys. A leading quoted database name
   * followed by '.' resolves the rest against that database's view. default_knum is passed to
   * parse_dim_expr as the default dimension.
   */
  public static col_defn parse_col_defn_str(view ext_viewp, String key_entry, int default_knum,
                                            boolean allow_calculations)
                  throws errobj_exception
  {
    dienv envp = ext_viewp.envp;
    int[] td_knum = new int[1];
    int[] knum = new int[1];
    int[] pos = new int[1];
    col_defn cdef = new col_defn();
    int i, j, pos1;
    String ar;
    final char LEFT_PAREN = '[';
    final char RIGHT_PAREN = ']';
    int col_type = -1;

    String name;
    String nocase = key_entry.toLowerCase();
    i = key_entry.indexOf(LEFT_PAREN);
    if (i >= 0)
    { // Nested dim value string follows
    name = key_entry.substring(0, i);
    // cvt_sum matches on prefix, so any text before '[' that starts with a summary name is
    // accepted, e.g. "Totals" gives 4; no match raises 100107.
    int num = cvt_sum(name);
    if (num == -1)
      throw new errobj_exception(2, 100107);
    i++; // After left paren
    pos1 = i;
    // See if database is specific
    if (key_entry.charAt(i) == '"')
        {
        i++;
        int start_i = i;
        i = key_entry.indexOf('"', start_i);
        if (i < 0)
          throw new errobj_exception(errdefns.DIERR_PARSE_ERROR);
        String db_name = key_entry.substring(start_i, i);
        i++;
        if (key_entry.charAt(i) == '.' || num == 0)
          {
          ext_viewp = vext.get_view(envp, db_name);
          i++;
          pos1 = i;
          cdef.ext_viewp = ext_viewp;
          }
        }
    char c;
    if (num != 0)
      {
      // The field text runs to the first ']', ',' or ';'. Count skips this scan, so for it c is
      // the first character inside the brackets and ar is empty.
      while (i < key_entry.length() && key_entry.charAt(i) != RIGHT_PAREN
              && key_entry.charAt(i) != ',' && key_entry.charAt(i) != ';')
        i++;
      if (i == key_entry.length())
        throw new errobj_exception(2, 100112);
      }
    c = key_entry.charAt(i);
    ar = key_entry.substring(pos1, i);
    String ar_nocase = ar.toLowerCase();
    // A database name that yields no view, or a view with no database, raises 100108.
    if (ext_viewp == null || ext_viewp.dbp == null)
      throw new errobj_exception(2, 100108);
    if (num == 2)
        {
      // Note that this is not "find", it is "starts with"
      for (j = ext_viewp.dbp.info_start(); j <= ext_viewp.dbp.info_end(); j++)
          {
      if (ar_nocase.startsWith(ext_viewp.dbp.info_name(j).toLowerCase()))
          break;
          }
      // The first info name in index order that the text begins with wins, so a shorter name
      // earlier in the range can claim a longer text; no match raises 100109.
      if (j > ext_viewp.dbp.info_end())
          throw new errobj_exception(2, 100109);
      col_type = col.MAKE_COL_TYPE(num, j);
      }
    else if (num == 14)
        {
    // DimCount and Dimension try key names first and then info names; the index found, from
    // whichever range matched, goes into the type.
    for (j = ext_viewp.dbp.key_start(); j <= ext_viewp.dbp.key_end(); j++)
        {
      if (ar_nocase.startsWith(ext_viewp.dbp.key_name(j).toLowerCase()))
          break;
        }
    if (j > ext_viewp.dbp.key_end())  // Try searching info
        {
      for (j = ext_viewp.dbp.info_start(); j <= ext_viewp.dbp.info_end(); j++)
          {
        if (ar_nocase.startsWith(ext_viewp.dbp.info_name(j).toLowerCase()))
            break;
          }
      if (j > ext_viewp.dbp.info_end())
          throw new errobj_exception(2, 100109);
      }
    col_type = col.MAKE_COL_TYPE(num, j);
        }
    else if (num == 1)
        { // Dimensions just have to match a key name; not the whole name
      for (j = ext_viewp.dbp.key_start(); j <= ext_viewp.dbp.key_end(); j++)
          {
      if (ar_nocase.startsWith(ext_viewp.dbp.key_name(j).toLowerCase()))
          break;
          }
      if (j > ext_viewp.dbp.key_end())  // Try searching info
          {
        for (j = ext_viewp.dbp.info_start(); j <= ext_viewp.dbp.info_end(); j++)
            {
      if (ar_nocase.startsWith(ext_viewp.dbp.info_name(j).toLowerCase()))
            break;
            }
      if (j > ext_viewp.dbp.info_end())
          throw new errobj_exception(2, 100109);
          }
      col_type = col.MAKE_COL_TYPE(num, j);
        }
    else if (num == 13)
      {
      // Calc names are matched against the trimmed text, and the column key is the calc's calcid,
      // not its slot in calcs; no match raises 100106.
      String trimmed = strutils.trim_string(ar).toLowerCase();
      for (j = 0; j < ext_viewp.num_calcs_avail; j++)
        {
        calc_defn cp = ext_viewp.calcs[j];
        if (cp != null && cp.name != null && trimmed.startsWith(cp.name.toLowerCase()))
          {
          col_type = col.MAKE_COL_TYPE(13, cp.calcid);
          break;
          }
        }
      if (j >= ext_viewp.num_calcs_avail)
        throw new errobj_exception(2, 100106);
      }
    else if (num != 0 && num != 9)
          {
          // Any other type names a data field, matched by prefix on the raw text first. Example:
          // Total[Sales, Region=East] gives ar "Sales", which matches a field named Sales; no
          // field raises 100110.
          for (j = ext_viewp.dbp.dfld_start(); j <= ext_viewp.dbp.dfld_end(); j++)
              {
      if (ar_nocase.startsWith(ext_viewp.dbp.dfld_name(j).toLowerCase()))
                  break;
              }
          if (j > ext_viewp.dbp.dfld_end())
              {
              // Retry with surrounding whitespace trimmed
              String trimmed = strutils.trim_string(ar).toLowerCase();
              for (j = ext_viewp.dbp.dfld_start(); j <= ext_viewp.dbp.dfld_end(); j++)
                  {
                if (trimmed.startsWith(ext_viewp.dbp.dfld_name(j).toLowerCase()))
                    break;
                  }
              }
          if (j > ext_viewp.dbp.dfld_end())
              throw new errobj_exception(2, 100110);
          col_type = col.MAKE_COL_TYPE(num, j);
          }
    else if (num == 0)
          {
          col_type = col.COL_COUNT;
          }
    else
          {
          // Only % Count (9) reaches here, and it always gets key 1.
          col_type = col.MAKE_COL_TYPE(9, 1);
          }
    // Example: in Count[Region=East], pos1 is 6 and c is 'R', so i becomes 5 and c is set to ',';
    // the loop's i++ then starts parse_dim_expr at 6. % Count scans to ']' first, giving c ']' and
    // the same rewind.
    if ((c != ',' && c != ';') && (col_type == col.COL_COUNT ||
              num == 9))
        { // Count columns take the dim list directly inside the brackets
      i = pos1 - 1;
      c = ',';
        }
      while (c==',' || c==';')
          { // Sets td_knums[] and td_kidxs[] (or parent keys after a semicolon)
          String[] kvaluepp = new String[1];
          // A ';' before an item makes it a parent key, and each item is judged by its own
          // preceding separator, so Total[Sales,A=x;B=y,C=z] gives keys A and C and parent B.
          boolean semic = c == ';';
          i++; // Skip past comma or semicolon (prior char). Also skips past left paren
          pos[0] = i;
          parse_dim_expr(ext_viewp, key_entry, default_knum, td_knum, knum, kvaluepp, pos);
          i = pos[0];
          // Items that come back with index 0, such as empty items or an unresolved single-quoted
          // value, are not stored.
          if (td_knum[0] != 0 && knum[0] != 0)
              {
              addKeyPair(cdef, td_knum[0], knum[0], ext_viewp.db().is_spectre(), kvaluepp[0], semic);
              }
          // parse_dim_expr leaves i on the item's terminator, so the loop ends on ']'.
          c = key_entry.charAt(i);
          }
      // Anything after the closing ']' is reported and ignored; the definition is still returned.
      if (i + 1 != key_entry.length())
          System.out.println("Ignoring extra characters in col defn string.");
      }
    else
    { // No dim value strings
      // With allow_calculations, calc names are tried before Count and % Count; otherwise the
      // count prefixes win first. The calc match uses the trimmed name while the count tests use
      // the untrimmed nocase, so leading whitespace defeats the count tests.
      name = strutils.trim_string(key_entry);
      if (allow_calculations)
        {
        for (j = 0; j < ext_viewp.num_calcs_avail; j++)
          {
          calc_defn cp = ext_viewp.calcs[j];
          if (cp != null && cp.name != null && name.toLowerCase().startsWith(cp.name.toLowerCase()))
            {
            col_type = col.MAKE_COL_TYPE(13, cp.calcid);
            break;
            }
          }
        if (j >= ext_viewp.num_calcs_avail)
          {
          // The count prefixes apply only when no calc matched; anything else raises 100106.
          if (nocase.startsWith("count"))
            col_type = col.COL_COUNT;
          else if (nocase.startsWith("% count"))
            col_type = col.MAKE_COL_TYPE(9, 1);
          else
            throw new errobj_exception(2, 100106);
          }
        }
      else if (nocase.startsWith("count"))
        col_type = col.COL_COUNT;
      else if (nocase.startsWith("% count"))
        col_type = col.MAKE_COL_TYPE(9, 1);
      else
        {
        for (j = 0; j < ext_viewp.num_calcs_avail; j++)
          {
          calc_defn cp = ext_viewp.calcs[j];
          if (cp != null && cp.name != null && name.toLowerCase().startsWith(cp.name.toLowerCase()))
            {
            col_type = col.MAKE_COL_TYPE(13, cp.calcid);
            break;
            }
          }
        if (j >= ext_viewp.num_calcs_avail)
          throw new errobj_exception(2, 100106);
        }
    }
    cdef.col_type = col_type;
    return cdef;
  }

  /**
   * Maps a summary name to its type code by case-insensitive prefix, with -1 for unknown. The
   * "total" test excludes "totalx2", so TotalX2 reaches 5 further down; trailing text is ignored,
   * so "Averages" gives 10.
   */
  public static int cvt_sum(String name) {
      name = name.toLowerCase();
    int i;
    if (name.startsWith("count"))
      i = 0;
    else if (name.startsWith("total") && !name.startsWith("totalx2"))
      i = 4;
    else if (name.startsWith("minimum"))
      i = 6;
    else if (name.startsWith("maximum"))
      i = 7;
    else if (name.startsWith("std dev"))
      i = 11;
    else if (name.startsWith("average"))
      i = 10;
    else if (name.startsWith("% total"))
      i = 8;
    else if (name.startsWith("% count"))
      i = 9;
    else if (name.startsWith("info"))
      i = 2;
    else if (name.startsWith("nzcount"))
        i = 12;
    else if (name.startsWith("totalx2"))
        i = 5;
    else if (name.startsWith("dimcount"))
      i = 14;
    else if (name.startsWith("calc"))
      i = 13;
    else if (name.startsWith("dimension"))
      i = 1;
    else
      i = -1;
    return i;
  }

  // Add (td_knum, knum, and kvalue) to the column defn
  private static void addKeyPair(col_defn cdefp, int td_knum1, int knum1,
      boolean is_spectre, String kvalue, boolean is_parent_dim)
          throws errobj_exception {
      int[] td_knums1;
      int[] td_kidxs1;
  // A parent key is appended to parent_knums/parent_kidxs, grown to one more than
  // num_parent_keys(); these arrays carry no terminator. On SPECTRE the raw value text goes into
  // spectre_parent_kvalues at the same slot.
  if (is_parent_dim) {
      int l = cdefp.num_parent_keys() + 1;
      td_knums1 = cdefp.parent_knums;
      td_kidxs1 = cdefp.parent_kidxs;
      cdefp.parent_knums = td_knums1 == null ? new int[l] : Arrays.copyOf(td_knums1, l);
      cdefp.parent_kidxs = td_kidxs1 == null ? new int[l] : Arrays.copyOf(td_kidxs1, l);
      cdefp.parent_knums[l - 1] = td_knum1;
      cdefp.parent_kidxs[l - 1] = knum1;
      if (is_spectre) {
          if (cdefp.spectre_parent_kvalues != null) {
              cdefp.spectre_parent_kvalues = Arrays.copyOf(cdefp.spectre_parent_kvalues, l);
          }
          else
              cdefp.spectre_parent_kvalues = new String[l];
          cdefp.spectre_parent_kvalues[l - 1] = kvalue;
      }
  }
      else {
      // The first key is kept in the scalars; e.g. adding (2,5) to an empty definition sets
      // td_knum 2 and td_kidx 5.
      if (cdefp.td_knum == 0) {
          cdefp.td_knum = td_knum1;
          cdefp.td_kidx = knum1;
          if (is_spectre) {
              cdefp.spectre_td_kvalues = new String[1];
              cdefp.spectre_td_kvalues[0] = kvalue;
          }
          return;
      }
      int i;
      // Counts the existing keys: 1 for the scalar form, or the slots before the terminator for
      // the array form.
      if (cdefp.td_knum > 0)
          i = 1;
      else if (cdefp.td_knums != null) {
	  for (i=0; cdefp.td_knums[i] != 0; i++)
	      ;
      }
      else {
          // A td_knum below 0 needs the arrays, so their absence raises error 100099.
          throw new errobj_exception(3, 100099, new String[] {"Invalid td_knums"});
      }

      // i is number of td_knums; the arrays get one more slot so they end with zeros.
      i++;

      // Converting from non-array to slot 1 in the array
      if (cdefp.td_knums == null) {
          // Coming from the scalar form, exactly one key exists, so i must be 2.
          if (i != 2) {
              throw new errobj_exception(3, 100099, new String[] {"Wrong number of td_knums"});
          }
          // Example: adding (3,7) after (2,5) gives td_knums {2,3,0} and td_kidxs {5,7,0}, and the
          // -1 scalars send readers to the arrays.
          cdefp.td_knums = new int[i+1];
          cdefp.td_kidxs = new int[i+1];
          if (is_spectre) {
              cdefp.spectre_td_kvalues = Arrays.copyOf(cdefp.spectre_td_kvalues, i);
              cdefp.spectre_td_kvalues[1] = kvalue;
          }
          cdefp.td_knums[0] = cdefp.td_knum;
          cdefp.td_kidxs[0] = cdefp.td_kidx;
          cdefp.td_knums[1] = td_knum1;
          cdefp.td_kidxs[1] = knum1;
          cdefp.td_knums[2] = 0;
          cdefp.td_kidxs[2] = 0;
          cdefp.td_knum = -1; // Illegal number to ensure we use td_knums
	  cdefp.td_kidx = -1; // Illegal number to ensure we use td_knums
      }
      else {
          // Example: adding (4,1) to {2,3,0} counts 2 keys, so i is 3 and the arrays grow to
          // {2,3,4,0}.
          cdefp.td_knums = Arrays.copyOf(cdefp.td_knums, i + 1);
          cdefp.td_kidxs = Arrays.copyOf(cdefp.td_kidxs, i + 1);
          // The SPECTRE value array has one slot per key and no terminator, so it grows to i, not
          // i + 1.
          if (is_spectre) {
              cdefp.spectre_td_kvalues = Arrays.copyOf(cdefp.spectre_td_kvalues, i);
              cdefp.spectre_td_kvalues[i - 1] = kvalue;
          }
          cdefp.td_knums[i-1] = td_knum1;
          cdefp.td_kidxs[i-1] = knum1;
          cdefp.td_knums[i] = 0;
          cdefp.td_kidxs[i] = 0;
      }
      }
  }

}
