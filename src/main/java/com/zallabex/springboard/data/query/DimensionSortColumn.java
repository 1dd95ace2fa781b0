/*
 * A sort column that orders rows by a named dimension, optionally reversed, and resolves to that
 * dimension's column id on a dive builder.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.Name;

import java.util.Objects;

public final class DimensionSortColumn extends SortColumn {
  public final Name dimensionName;

  public DimensionSortColumn(Name dimensionName, boolean reverse) {
    super(reverse);
    this.dimensionName = dimensionName;
  }

  @Override
  protected String _sortColumnId(DiveBuilder db) {
    // getDimensionId throws BugError unless setDimensionId was already called for this name on the
    // same builder.
    return db.getDimensionId(dimensionName);
  }

  @Override
  public String toString() {
    // For example, a reversed sort on region prints as "region reversed".
    var s = reverse ? " reversed" : "";
    return dimensionName + s;
  }

  @Override
  public int hashCode() {
    return Objects.hash(dimensionName, reverse);
  }

  @Override
  public boolean equals(Object object) {
    if (object == null) return false;
    if (object == this) return true;
    if (object.getClass() != getClass()) return false;
    var other = (DimensionSortColumn) object;
    return Objects.equals(dimensionName, other.dimensionName)
        && Objects.equals(reverse, other.reverse);
  }
}
