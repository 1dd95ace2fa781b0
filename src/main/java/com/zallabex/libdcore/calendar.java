/*
 * Plain data holder; calendar_accessor_v1 reads and writes its package-private fields.
 */
package com.zallabex.libdcore;

/**
 * A named calendar of a view: where its year starts and how its months roll up.
 */
public class calendar
{
  String name;
  int start_day;
  int month;
  int date;
  int month_rollup;
  int start_year;
}
