/*
 * A sort key for a window sort: subclasses supply the column id, and addToSort appends it, marked
 * reverse only when requested, so the order of calls sets key priority.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.grammars.DiveGrammar;

public abstract class SortColumn {
  public final boolean reverse;

  protected SortColumn(boolean reverse) {
    this.reverse = reverse;
  }

  protected abstract String _sortColumnId(DiveBuilder b);

  void addToSort(DiveBuilder b, DiveGrammar.WindowSort sort) {
    DiveGrammar.Column sortColumn = new DiveGrammar.Column(_sortColumnId(b));
    if (this.reverse) {
      sortColumn.setReverse(true);
    }
    sort.columnsAppend(sortColumn);
  }
}
