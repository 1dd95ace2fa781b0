/*
 * Built by date_format: fields get '\0' as punct, and punctuation gets 0 digits.
 */
package com.zallabex.libdcore;

/**
 * One element of a date_format: a year, month or day field of a number of digits, or a
 * punctuation character. what holds one of the dates.DEL_ codes.
 */
public class date_el
{
  public int what;
  public int digits;
  public char punct;

  date_el(int what, int digits, char punct)
  {
    this.what = what;
    this.digits = digits;
    this.punct = punct;
  }
}
