/*
 * Holds one locale's identifier, display name and key-to-text map. It formats entries with
 * positional parameters through MessageFormat while keeping every character outside the {n}
 * placeholders literal.
 */
package com.zallabex.forma2.locale;

import com.zallabex.forma2.FormaException;
import com.zallabex.forma2.log.EventLog;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.LocaleUtils;

public class FormaLocale
{
  private EventLog log;
  private String id;
  private String name;
  private Map<String,String> strings;

  public FormaLocale(EventLog log,String id,String name,Map<String,String> strings)
  {
    this.log = log;
    this.id = id;
    this.name = name;
    this.strings = strings;
  }

  public Locale getLocale()
  {
    return LocaleUtils.toLocale(id);
  }

  public String getId()
  {
    return id;
  }

  public String getName()
  {
    return name;
  }

  public Map<String,String> getStrings()
  {
    return strings;
  }

  /**
   * A missing key is logged as an internal error and yields an empty string. The text is returned
   * unchanged when there are no params or no '{'.
   */
  public String get(String key,String... params)
  {
    String s = strings.get(key);
    if (s == null) {
      log.error(new FormaException.InternalError("Missing string in locale " + id + ": " + key));
      return "";
    }
    
    if (params.length == 0 || s.indexOf('{') < 0) {
      return s;
    }
    
    // Leaves each apostrophe doubled, which MessageFormat reads as a literal apostrophe; an
    // existing '' is collapsed first so it is not doubled twice.
    s = s.replace("''", "'").replace("'", "''");
    
    String format = "";
    // Each run of adjacent placeholders is copied as is, and text between runs is wrapped in
    // single quotes so braces and other syntax stay literal. Example: "It's {0} now" becomes
    // 'It''s '{0}' now', which with "5" gives "It's 5 now".
    Pattern regex = Pattern.compile("(\\{(\\d+)\\})+");
    Matcher matcher = regex.matcher(s);
    int start = 0;
    while (true) {
      if (matcher.hitEnd()) {
        break;
      }
      boolean found = matcher.find();
      int end = found ? matcher.start() : s.length();
      if (end > 0) {
        String chunk = s.substring(start, end);
        // A chunk made only of quotes is left bare, since doubled quotes already stand for
        // apostrophes.
        if (!(chunk.matches("'+"))) chunk = "'" + chunk + "'";
        format += chunk;
      }
      if (!found) {
        break;
      }
      format += matcher.group();
      start = matcher.end();
    }
    
    return MessageFormat.format(format, (Object[])params);
  }
  
  public String toString()
  {
    return id;
  }
}
