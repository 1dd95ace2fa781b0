/*
 * Base class for query dimensions, each holding a name and an optional display format. addToDive
 * derives a column id from the name and lets the subclass add its plan columns under that id
 * through addToCplan. It then registers a window dimension with the same id and the format, if one
 * is set, on the builder.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.DiveGrammar;

import java.util.Objects;
import java.util.Optional;

public abstract class Dimension {
  public final Name name;
  public final Optional<String> format;

  Dimension(Name name, Optional<String> format) {
    this.name = name;
    this.format = format;
  }

  public abstract Dimension withFormat(String format);

  String getColumnId() {
    // Prefixes the name's string form, so a name printing as region gives "__dim_region".
    return DIMENSION_PREFIX + name;
  }

  abstract boolean requiresScopes();

  abstract void addToCplan(DiveBuilder diveBuilder, String columnId);

  void addToDive(DiveBuilder diveBuilder) {
    var id = getColumnId();
    // The subclass adds its plan columns before the window dimension with the same id is
    // registered.
    addToCplan(diveBuilder, id);
    var diveDim = new DiveGrammar.SummaryWindowDimension(id);
    format.ifPresent(diveDim::setFormat);
    diveBuilder.addWindowDimension(diveDim);
  }

  boolean dimensionEquals(Dimension dimension) {
    // Compares only the name and the format, the same fields that hashCode uses.
    return Objects.equals(name, dimension.name) && Objects.equals(format, dimension.format);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, format);
  }

  private static final String DIMENSION_PREFIX = "__dim_";
}
