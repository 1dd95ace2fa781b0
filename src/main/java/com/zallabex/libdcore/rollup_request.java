/*
 * Package-private holder with no methods for a rollup request's flags, view id, key, format,
 * label, index and key arrays, model, calendar, name and value arrays, and enabled flag.
 */
package com.zallabex.libdcore;

import com.zallabex.libclient.model;

public class rollup_request
{
  int           flags;
  int           viewId;
  int           type;
  String        key, format, label;
  int[]         indexes;
  String[]      keys;
  int           count;
  model         model;
  calendar      calendar;
  String[]      names;
  String[]      values;
  boolean       enabled;
  String        name;
}
