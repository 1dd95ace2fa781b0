package com.zallabex.report;

/**
 * Page, row and item indexes, all starting at 0.
 */
public class Reporter_state {
  int pageIndex;
  
  int rowIndex;
  
  int itemIndex;

  /** row, horizontal page and vertical page of the item whose text is being expanded */
  int row;

  int page;

  int pageCol;
}
