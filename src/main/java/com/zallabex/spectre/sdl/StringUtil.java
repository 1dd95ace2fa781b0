/*
 * Quotes a string by wrapping it in a chosen quote character and backslash-escaping that
 * character, backslash, tab and newline.
 */
package com.zallabex.spectre.sdl;

class StringUtil {
  
  public static String quoteString(String s) {
    return quoteString(s, '"');
  }
  
  /**
   * Null returns null, and all other characters are copied unchanged. For example, with a backtick
   * quote, a`b becomes `a\`b`.
   */
  public static String quoteString(String s, char quote) {
    if (s == null) {
      return null;
    } else {
      StringBuilder b = new StringBuilder();
      b.append(quote);
      for (int i = 0; i < s.length(); i++) {
        char c = s.charAt(i);
        if (c == quote) {
          b.append('\\');
          b.append(quote);
        } else if (c == '\\') {
          b.append("\\\\");
        } else if (c == '\t') {
          b.append("\\t");
        } else if (c == '\n') {
          b.append("\\n");
        } else {
          b.append(c);
        }
      }
      b.append(quote);
      return b.toString();
    }
  }
}
