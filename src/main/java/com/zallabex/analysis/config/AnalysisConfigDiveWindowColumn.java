/*
 * Represents one column of a dive window in one of three forms: a standalone column that owns its
 * DiveWindowColumn tag, a column listed inside a window column group, or a cross column at fixed
 * dimension values. The group and cross forms may hold no tag; _getTag then builds a default.
 * _setTag writes edits back into the group's subcolumn list or the cross column's at-values list,
 * and drops the entry when it equals the default. Measure, expression and time settings come from
 * the table's dive column config, found by name when the object is built.
 */
package com.zallabex.analysis.config;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveDataSettings;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowColumnGroup;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowCrossColumnAtValues;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Dive table column within a dive window.
 */
public class AnalysisConfigDiveWindowColumn extends AnalysisConfigDiveWindowColumnItem implements AnalysisConfigTabularWindowColumn {
  protected final Name _name;
  /**
   * Set by the standalone constructor and the tag-taking constructors; otherwise null until an
   * edit stores a non-default tag.
   */
  protected AnalysisTableGrammar.DiveWindowExpandable _tag;
  /**
   * Non-null only for columns inside a group; _setTag uses it to choose the group branch.
   */
  protected AnalysisTableGrammar.DiveWindowColumnGroup _group;
  protected AnalysisConfigDiveWindowCrossColumn _crossColumn; // used with _dimensionValues below
  protected List<String> _dimensionValues; // cross-column dimensions, null if plain/expanded dive column.

  // WINDOW DATA
  private final Optional<DiveColumnConfig> _config;

  // PUBLIC INTERFACE -------------------------------------------------------

  //---------------------------------------------------------------------------
  @Override
  public Name getName() { return _name; }
  /**
   * Null for columns outside a group.
   */
  public Name getGroupName() { return _group != null ? new Name(_group.getGroupName()) : null; }
  /**
   * A raw expression takes precedence and yields null. Otherwise the result is the measure set in
   * the data, or the column's own name when there is no config, no data or no measure; for
   * example, a column named sales whose data has no measure returns sales.
   */
  public Name getMeasure() {
    var data = _getData();

    // In case the column has a raw expression, do not reference any measure
    if (data.map((d) -> d.getRawExpression() != null).orElse(false))
      return null;

    // Otherwise, get measure name from data or return column name.
    return data.map(DiveDataSettings::getMeasure).map(Name::new).orElse(_name);
  }
  public List<String> getDimensionValues() { return _dimensionValues; }
  /**
   * Null when there is no config, no data or no raw expression.
   */
  public Expression getExpression() { return _getData().map(DiveDataSettings::getRawExpression).orElse(null); }
  /**
   * Each time getter returns the spec string of its setting, or null when the config, the data or
   * that setting is absent.
   */
  public String getTimeRange() { return _getData().map(DiveDataSettings::getTimeRange).map(r -> r.getRangeSpec()).orElse(null); }
  public String getTimeOffset() { return _getData().map(DiveDataSettings::getTimeOffset).map(o -> o.getOffsetSpec()).orElse(null); }
  public String getTimeComparison() { return _getData().map(DiveDataSettings::getTimeComparison).map(c -> c.getComparisonSpec()).orElse(null); }
  public String getTimeCalendar() { return _getData().map(DiveDataSettings::getTimeCalendar).map(c -> c.getCalendarSpec()).orElse(null); }

  //---------------------------------------------------------------------------
  @Override
  public final List<Name> getAvailableColumnExpands() {
    // Returns the expand names the table offers for this column's name; Stream.toList makes the
    // result unmodifiable.
    return _window.table._getDiveColumnExpandConfigsFor(_name)
        .stream().map(e -> new Name(e.getExpandName())).toList();
  }

  //---------------------------------------------------------------------------
  @Override
  public final Optional<Name> getSelectedColumnExpand() {
    // Empty when the window tag has no expand selected; for a group or cross column with no tag,
    // this reads a freshly built default tag.
    return Optional.ofNullable(_getTag().getExpand()).map(e -> new Name(e.getExpandName()));
  }

  //---------------------------------------------------------------------------
  @Override
  public final void selectColumnExpand(Name name) {
    // A null name clears the selection. For a standalone column the tag is _tag itself and _setTag
    // leaves it alone, so the in-place setExpand is the whole edit. For group and cross columns,
    // _setTag stores or drops the tag in the owner's list.
    AnalysisTableGrammar.DiveWindowExpandable tag = _getTag();
    if (name == null) {
      tag.setExpand(null);
    } else {
      tag.setExpand(new AnalysisTableGrammar.DiveWindowColumnExpand(name.toString()));
    }
    _setTag(tag);
  }

  // PACKAGE INTERFACE ------------------------------------------------------

  /**
   * Creates a window column from its tag, belonging to a parent group.
   */
  protected AnalysisConfigDiveWindowColumn(AnalysisConfigDiveWindow window, AnalysisTableGrammar.DiveWindowColumn column, DiveWindowColumnGroup group) {
    // Chains to the group constructor, then keeps the group's existing subcolumn tag.
    this(window, new Name(column.getColumnName()), group);
    _tag = column;
  }
  // PROTECTED INTERFACE ----------------------------------------------------

  protected AnalysisConfigDiveWindowColumn(AnalysisConfigDiveWindow window, AnalysisTableGrammar.DiveWindowColumn column) {
    super(window);
    _name = new Name(column.getColumnName());
    _tag = column;
    _group = null;
    _crossColumn = null;
    _dimensionValues = null;
    // The dive column config is looked up once, by name, at construction, and kept in the final
    // _config field; the other constructors do the same.
    _config = window.table._getDiveColumnConfigTag(_name);
  }

  protected AnalysisConfigDiveWindowColumn(AnalysisConfigDiveWindow window, Name name, DiveWindowColumnGroup group) {
    super(window);
    _name = name;
    _tag = null;
    _group = group;
    _crossColumn = null;
    _dimensionValues = null;
    _config = window.table._getDiveColumnConfigTag(_name);
  }

  protected AnalysisConfigDiveWindowColumn(AnalysisConfigDiveWindow window, AnalysisConfigDiveWindowCrossColumn crossColumn, List<String> dimensionValues) {
    super(window);
    _name = crossColumn.getName();
    _tag = null;
    _group = null;
    _crossColumn = crossColumn;
    // Copied so that later changes to the caller's list do not alter this column's dimension
    // values.
    _dimensionValues = new ArrayList<>(dimensionValues);
    _config = window.table._getDiveColumnConfigTag(_name);
  }
  
  protected AnalysisConfigDiveWindowColumn(AnalysisConfigDiveWindow window, AnalysisConfigDiveWindowCrossColumn crossColumn, DiveWindowCrossColumnAtValues atValues) {
    this(window, crossColumn, atValues.getDimensionValues());
    // Keeps the existing at-values tag after the cross constructor has copied its dimension
    // values.
    _tag = atValues;
  }

  private AnalysisTableGrammar.DiveWindowExpandable _makeDefaultTag() {
    if (_dimensionValues != null) {
      // A cross column's default carries only its dimension values; any other column's default
      // carries only its name.
      return new AnalysisTableGrammar.DiveWindowCrossColumnAtValues(_dimensionValues.stream().map(v -> v.toString()).toList());
    }
    return new AnalysisTableGrammar.DiveWindowColumn(_name.toString());
  }

  private AnalysisTableGrammar.DiveWindowExpandable _getTag() {
    // A standalone column must have a tag. A default is built only when a group or cross column
    // owns this one, and a column with neither a tag nor an owner throws BugError.
    if (_tag != null) {
      return _tag;
    } else if (_group != null || _crossColumn != null) {
      return _makeDefaultTag();
    } else
      throw new BugError("bad state");
  }

  private void _setTag(AnalysisTableGrammar.DiveWindowExpandable tag) {
    if (_group != null && tag instanceof AnalysisTableGrammar.DiveWindowColumn) {
      var column = (AnalysisTableGrammar.DiveWindowColumn)tag;
      var subcolumns = _group.getSubcolumns();
      // Existing entries for this column are matched by name, ignoring case, and removed; the tag
      // is then added back only if it differs from the default. So an edited column is appended at
      // the end of the subcolumn list, and a default one leaves no entry.
      subcolumns.removeIf(c -> c.getColumnName().equalsIgnoreCase(column.getColumnName()));
      if (column.equals(_makeDefaultTag())) {
        _tag = null;
      } else {
        subcolumns.add(column);
        _tag = column;
      }
      _group.setSubcolumns(subcolumns);
    } else if (_crossColumn != null && tag instanceof AnalysisTableGrammar.DiveWindowCrossColumnAtValues) {
      var c = (AnalysisTableGrammar.DiveWindowCrossColumnAtValues)tag;
      var atValues = _crossColumn.getAtValues();
      // At-values entries follow the same replace-or-drop rule, matched by equal lists of
      // dimension values.
      atValues.removeIf(v -> v.getDimensionValues().equals(c.getDimensionValues()));
      if (c.equals(_makeDefaultTag())) {
        _tag = null;
      } else {
        atValues.add(c);
        _tag = c;
      }
      _crossColumn.setAtValues(atValues);
    } else if (_group != null || _crossColumn != null) {
      throw new BugError("_setTag mismatch");
    }
  }
  
  private Optional<DiveDataSettings> _getData() {
    // Empty when the table has no config for this column, or when the config has no data.
    return _config.map((c) -> c.getData());
  }
}
