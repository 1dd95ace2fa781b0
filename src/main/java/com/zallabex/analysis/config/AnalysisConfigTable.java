/*
 * Resolves an analysis table's settings, dimensions, dive columns, matrix rows and columns,
 * quickviews and windows by layering the table file's own config over the source's table config
 * held in sourceInfo, with the skin as a third layer for table settings only. Getters for
 * available names run the incoming names through a static _apply* helper for the source layer and
 * then again for the table layer. Single-config lookups find a table-file tag and a source tag and
 * merge them, source first, with GrammarUtils.mergeSdlTags and CHILD_TAG_MERGE_MODES. Setters
 * check names against the available lists, write only through _tableFile, and store null once a
 * tag equals a freshly built empty one. Several lookups are three-way: null for a name that is not
 * available, an empty Optional for an available name with no config, or the merged config.
 */
package com.zallabex.analysis.config;

import com.zallabex.analysis.source.DateRange;
import com.zallabex.analysis.source.SourceInfo;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.grammars.ChildTagMergeMode;
import com.zallabex.spectre.grammars.GrammarUtils;
import com.zallabex.spectre.grammars.TagBase;
import com.zallabex.spectre.types.DateValue;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.UiEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

//
//  =AnalysisConfigTable=
//  Reads and updates the settings of an analysis table, merging the table file
//  with the source's table configuration and the skin.
//
public class AnalysisConfigTable {
//
//  === Fields ===
//
  public final static String CURRENT_DATE_FALLBACK_TODAY = "today";
  /**
   * getFallbackCurrentDateValue compares the fallback string with CURRENT_DATE_FALLBACK_TODAY.
   * This latest value is its default when the table file has no config or settings tag, and any
   * string other than the today value takes the same latest-date path.
   */
  public final static String CURRENT_DATE_FALLBACK_LATEST = "latest";
//
  protected AnalysisTableGrammar.AnalysisTableFile _tableFile;
  /**
   * sourceInfo supplies the dimension and calc lists plus the optional source-level table config
   * and quickview selection that form the layer beneath the table file. Only _getSetting reads
   * skin, as the last layer for table settings, and it tolerates a null skin.
   */
  public final SourceInfo sourceInfo;
  public final AnalysisTableGrammar.AnalysisTableSkinFile skin;
  public final UiEnvironment uiEnv;
//
  protected static Name DEFAULT_DATE_DIMENSION = new Name("Date");
  /**
   * getMultitabIndentWidth uses this width when no layer sets one; DEFAULT_DATE_DIMENSION is the
   * time dimension used when sourceInfo declares none.
   */
  protected static String DEFAULT_MULTITAB_INDENT = "2ch";
//
//  === Initializing ===
//
  public AnalysisConfigTable(AnalysisTableGrammar.AnalysisTableFile table_file, SourceInfo source_info, AnalysisTableGrammar.AnalysisTableSkinFile skin, UiEnvironment ui_env) {
    // The table file is stored as given, and every setter in this class mutates this same object,
    // so anyone holding the reference sees the edits.
    this._tableFile = table_file;
    this.sourceInfo = source_info;
    this.skin = skin;
    this.uiEnv = ui_env;
  }

  /**
   * Returns the live table file, including every change the setters here have made to it.
   */
  public final AnalysisTableGrammar.AnalysisTableFile getTableFile() {
    return this._tableFile;
  }
//
//  === General Settings ===
//
  public final boolean areDimensionCountsEnabled() {
    // Each general setting goes through _getSetting, which tries the table file, then the source
    // table config, then the skin, and falls back to the literal default only when no layer yields
    // a non-null value; for example, with no layer mentioning dimension-count columns the result
    // is false.
    return this._getSetting(settings -> settings.getEnableDimensionCountColumns()).orElse(false);
  }

  public final boolean isDivingEnabled() {
    return this._getSetting(settings -> settings.getEnableDiving()).orElse(true);
  }

  public final boolean areCrossDimensionsEnabled() {
    return this._getSetting(settings -> settings.getEnableCrossDimensions()).orElse(true);
  }

  public final boolean isSortingEnabled() {
    return this._getSetting(settings -> settings.getEnableSorting()).orElse(true);
  }

  public final boolean isDimensionSwitchingEnabled() {
    return this._getSetting(settings -> settings.getEnableDimensionSwitching()).orElse(true);
  }

  public final boolean isColumnSwitchingEnabled() {
    return this._getSetting(settings -> settings.getEnableColumnSwitching()).orElse(true);
  }

  public final boolean isRowExpandingEnabled() {
    return this._getSetting(settings -> settings.getEnableRowExpanding()).orElse(true);
  }

  public final boolean isRowSwitchingEnabled() {
    return this._getSetting(settings -> settings.getEnableRowSwitching()).orElse(true);
  }

  public final boolean isQuickviewSwitchingEnabled() {
    return this._getSetting(settings -> settings.getEnableQuickviewSwitching()).orElse(true);
  }

  public final boolean isMultitabIndented() {
    return this._getSetting(settings -> settings.getMultitabIndent()).orElse(false);
  }

  public final String getMultitabIndentWidth() {
    return this._getSetting(settings -> settings.getMultitabIndentWidth()).orElse(DEFAULT_MULTITAB_INDENT);
  }

  /**
   * A position string of "after" or "below", in any letter case, gives true and any other non-null
   * string gives false. The lambda returns null for an unset position so that Optional.map yields
   * empty and the next layer is asked. Example: the table file's settings tag lacks a totals
   * position and the source says "Below", so the result is true.
   */
  public final boolean areTotalsAfter() {
    return this._getSetting(settings -> {
      var position_str = settings.getTotalsPosition();
      if (position_str != null) {
        return position_str.equalsIgnoreCase("after") || position_str.equalsIgnoreCase("below");
      }
      return null;
    }).orElse(false);
  }

  /**
   * Same position rule as areTotalsAfter, applied to the subtotals position; false when no layer
   * sets one.
   */
  public final boolean areSubtotalsAfter() {
    return this._getSetting(settings -> {
      var position_str = settings.getSubtotalsPosition();
      if (position_str != null) {
        return position_str.equalsIgnoreCase("after") || position_str.equalsIgnoreCase("below");
      }
      return null;
    }).orElse(false);
  }

  /**
   * Same position rule again, for cross totals.
   */
  public final boolean areCrossTotalsAfter() {
    return this._getSetting(settings -> {
      var position_str = settings.getCrossTotalsPosition();
      if (position_str != null) {
        return position_str.equalsIgnoreCase("after") || position_str.equalsIgnoreCase("below");
      }
      return null;
    }).orElse(false);
  }

  public final boolean areDimensionValuesRepeated() {
    return this._getSetting(settings -> settings.getRepeatDimensionValues()).orElse(true);
  }

  public final boolean areCrossHeadersRepeated() {
    return this._getSetting(settings -> settings.getRepeatCrossHeaders()).orElse(false);
  }

  /**
   * The three label getters return null when no layer sets the label, so callers must handle a
   * null label.
   */
  public final String getFocusedTotalsLabel() {
    return this._getSetting(settings -> settings.getFocusedTotalsLabel()).orElse(null);
  }

  public final String getTotalsLabel() {
    return this._getSetting(settings -> settings.getTotalsLabel()).orElse(null);
  }

  public final String getSubtotalsLabel() {
    return this._getSetting(settings -> settings.getSubtotalsLabel()).orElse(null);
  }
//
//  === Dimensions ===
//
  public final List<Name> getAvailableDimensions() {
    // Starts from the source's dimension names in source order, filters them through the source's
    // dimension configs and then filters that result through the table file's. Example: source
    // dimensions [A, B, C]; source configs list C with include-others on, giving [C, A, B]; table
    // configs list B with include-others off, giving [B].
    var dimension_list = this.sourceInfo.dimensions.stream().map(d -> d.name).toList();
    var source_configs_tag = this._getSourceDimensionConfigsTag();
    var config_list = this._applyDimensionConfigs(dimension_list, source_configs_tag);
    var current_configs_tag = this._getCurrentDimensionConfigsTag();
    return this._applyDimensionConfigs(config_list, current_configs_tag);
  }

  /**
   * Applies only the source layer, so edits to the table file's dimension configs do not change
   * this list.
   */
  public final List<Name> getSourceDimensions() {
    var dimension_list = this.sourceInfo.dimensions.stream().map(d -> d.name).toList();
    var source_configs_tag = this._getSourceDimensionConfigsTag();
    return this._applyDimensionConfigs(dimension_list, source_configs_tag);
  }
//
//  === Date ===
//
  public final DateRange getDateRange() {
    // Stays null when no merged column config has a time range or none of the named time
    // dimensions carries a date range. Each matching dimension's range is unioned into the
    // accumulator, and the first union call receives null as the accumulated range.
    DateRange date_range = null;
    var time_dimension_names = this._getTimeDimensionNames();
    if (!time_dimension_names.isEmpty()) {
      for (var dimension : this.sourceInfo.dimensions) {
        if (time_dimension_names.contains(dimension.name) && dimension.dateRange != null) {
          date_range = dimension.dateRange.union(date_range);
        }
      }
    }
    return date_range;
  }
//
//  === Dimension Configuration ===
//
  public List<AnalysisTableGrammar.DimensionConfig> getDimensionConfigs() {
    // Lists only the table file's own dimension configs, in file order; source-level configs are
    // not merged here, unlike _getDimensionConfigTag.
    List<AnalysisTableGrammar.DimensionConfig> config_list = new ArrayList<>();
    var current_configs_tag = this._getCurrentDimensionConfigsTag();
    if (current_configs_tag.isPresent()) {
      for (var config : current_configs_tag.get().getDimensions()) {
        config_list.add(config);
      }
    }
    return config_list;
  }
//
//  === Dimension Counts ===
//
  public final List<Name> getSelectedDimensionCounts() {
    // Reads only the table file; the LinkedHashSet keeps first-seen order and drops repeats, so
    // counts for [A, B, A] yield [A, B].
    Set<Name> dimension_set = new LinkedHashSet<>();
    var dimension_counts_tag = this._tableFile.getDimensionCounts();
    if (dimension_counts_tag != null) {
      for (var dimension_count : dimension_counts_tag.getDimensionCounts()) {
        dimension_set.add(new Name(dimension_count.getDimensionName()));
      }
    }
    return new ArrayList<>(dimension_set);
  }

  /**
   * Every requested name must be in getAvailableDimensions, else a BugError is thrown before
   * anything is written. Each name reuses the table file's matching count tag or gets a new one,
   * the list replaces the stored counts in the given order, and _setDimensionCounts drops the tag
   * when it equals a freshly built one.
   */
  public final void setSelectedDimensionCounts(List<Name> dimension_list) {
    Set<Name> current_dimension_set = new LinkedHashSet<>();
    for (var name : this.getAvailableDimensions()) {
      current_dimension_set.add(name);
    }
    for (var name : dimension_list) {
      if (!current_dimension_set.contains(name)) {
        throw new BugError("no available dimension count \"" + name + "\"");
      }
    }
    var tag_list = dimension_list.stream().map(dimension -> this._getOrCreateDimensionCount(dimension)).toList();
    var counts_tag = this._getOrCreateDimensionCounts();
    counts_tag.setDimensionCounts(tag_list);
    this._setDimensionCounts(counts_tag);
  }
//
//  === Dive Columns ===
//
  public final List<Name> getAvailableDiveColumns() {
    // Dive columns start from the source's calc names. Each layer puts its configured columns
    // first, then its groups, then, with include-others on, the remaining incoming names that are
    // neither configured nor dropped. Example: calcs [X, Y, Z] and source configs with column Y,
    // group G, include-others on and Z dropped give [Y, G, X]; an absent table layer leaves that
    // list as is.
    var column_list = this.sourceInfo.calcs.stream().map(c -> c.name).toList();
    var source_configs_tag = this._getSourceDiveColumnConfigsTag();
    var config_list = this._applyDiveColumnConfigs(column_list, source_configs_tag);
    var current_configs_tag = this._getCurrentDiveColumnConfigsTag();
    return this._applyDiveColumnConfigs(config_list, current_configs_tag);
  }

  /**
   * A name counts as a group when _getDiveColumnGroupConfigTag returns non-null. That lookup
   * returns null when the table file configures the name as a plain column and has no table-level
   * group of that name.
   */
  public final boolean isColumnGroup(Name group_name) {
    var group_config_tag = this._getDiveColumnGroupConfigTag(group_name);
    return group_config_tag != null ? true : false;
  }

  /**
   * Returns only the table file's plain dive column configs, without groups and without
   * source-level configs; getGroupDiveColumnConfigs does the same for groups.
   */
  public List<AnalysisTableGrammar.DiveColumnConfig> getBasicDiveColumnConfigs() {
    List<AnalysisTableGrammar.DiveColumnConfig> config_list = new ArrayList<>();
    var current_configs_tag = this._getCurrentDiveColumnConfigsTag();
    if (current_configs_tag.isPresent()) {
      for (var config : current_configs_tag.get().getColumns()) {
        config_list.add(config);
      }
    }
    return config_list;
  }

  public List<AnalysisTableGrammar.DiveColumnGroupConfig> getGroupDiveColumnConfigs() {
    List<AnalysisTableGrammar.DiveColumnGroupConfig> config_list = new ArrayList<>();
    var current_configs_tag = this._getCurrentDiveColumnConfigsTag();
    if (current_configs_tag.isPresent()) {
      for (var config : current_configs_tag.get().getGroups()) {
        config_list.add(config);
      }
    }
    return config_list;
  }
//
//  === Quickviews ===
//
  public AnalysisConfigQuickview getQuickview(Name quickview_name) {
    // _getQuickviewTag gives null for a name outside getAvailableQuickviews and empty when neither
    // layer selects it, and both cases throw. Only a selected quickview gets a wrapper, built from
    // the merged config tag, which may be empty, and the selection tag.
    var quickview_tag = this._getQuickviewTag(quickview_name);
    if (quickview_tag != null && !quickview_tag.isEmpty()) {
      var quickview_config_tag = this._getQuickviewConfigTag(quickview_name);
      return new AnalysisConfigQuickview(this, quickview_name, quickview_config_tag, quickview_tag.get());
    } else {
      throw new BugError("quickview \"" + quickview_name + "\" is not selected");
    }
  }

  /**
   * Built in three steps: source dimension names filtered by the source quickview configs, then
   * every name from getAvailableDimensions not yet present appended at the end, then the table
   * file's quickview configs applied. Because of the middle step, a dimension the source configs
   * dropped is still offered unless the table's quickview configs drop it or leave it out.
   */
  public final List<Name> getAvailableQuickviews() {
    var quickview_list = this.sourceInfo.dimensions.stream().map(d -> d.name).collect(Collectors.toList());
    var source_configs_tag = this._getSourceQuickviewConfigsTag();
    quickview_list = this._applyQuickviewConfigs(quickview_list, source_configs_tag);
    for (var dimension_name : this.getAvailableDimensions()) {
      if (!quickview_list.contains(dimension_name)) {
        quickview_list.add(dimension_name);
      }
    }
    var current_configs_tag = this._getCurrentQuickviewConfigsTag();
    return this._applyQuickviewConfigs(quickview_list, current_configs_tag);
  }

  /**
   * Source layer only: source dimension names filtered by the source quickview configs, with no
   * table-file changes and no appended dimensions.
   */
  public final List<Name> getSourceQuickviews() {
    var quickview_list = this.sourceInfo.dimensions.stream().map(d -> d.name).toList();
    var source_configs_tag = this._getSourceQuickviewConfigsTag();
    return this._applyQuickviewConfigs(quickview_list, source_configs_tag);
  }

  /**
   * Union of the source's selected quickviews followed by the table file's, keeping first-seen
   * order and dropping repeats. The table layer can add names, and a name selected at source level
   * stays in the list. Example: source [A, B] and table [B, C] give [A, B, C].
   */
  public final List<Name> getSelectedQuickviews() {
    return this._applyQuickviews(this._applyQuickviews(new ArrayList<>(), this._getSourceTableQuickviewsTag()), this._getTableQuickviewsTag());
  }

  /**
   * Rejects any name outside getAvailableQuickviews with a BugError before writing. When the table
   * file already has a quickviews tag it is reused, so its current-date and calendar children stay
   * unchanged while its list of named quickviews is replaced in the given order. Each entry reuses
   * an existing table or source tag for that name, or gets a new one.
   */
  public final void setSelectedQuickviews(List<Name> quickview_list) {
    Set<Name> current_quickview_set = new HashSet<>(this.getAvailableQuickviews());
    for (var quickview_name : quickview_list) {
      if (!current_quickview_set.contains(quickview_name)) {
        throw new BugError("no available quickview \"" + quickview_name + "\"");
      }
    }
    var tag_list = quickview_list.stream().map(quickview_name -> this._getOrCreateQuickview(quickview_name)).toList();
    var quickviews_tag = this._getOrCreateTableQuickviews();
    quickviews_tag.setQuickviews(tag_list);
    this._setTableQuickviews(quickviews_tag);
  }

  /**
   * Available quickviews that are not selected yet, kept in available order.
   */
  List<Name> getQuickviewsForAdding() {
    List<Name> quickviews_for_adding = new ArrayList<>();
    var selected_quickviews = this.getSelectedQuickviews();
    for (var compatible_quickview_name : this.getAvailableQuickviews()) {
      if (!selected_quickviews.contains(compatible_quickview_name)) {
        quickviews_for_adding.add(compatible_quickview_name);
      }
    }
    return quickviews_for_adding;
  }

  /**
   * Both names go through AnalysisConfigUtil.fixName against the selected list, then the two
   * entries trade places and the whole list is written back through setSelectedQuickviews.
   * Example: selected [A, B, C], moving C with preceding name A, gives [C, B, A]. Because the
   * selected list includes source-level selections, those names are written into the table file as
   * well.
   */
  public final void moveQuickview(Name basic_quickview_name, Name preceding_quickview_name) {
    var quickview_list = this.getSelectedQuickviews();
    var basic_quickview_name1 = AnalysisConfigUtil.fixName(basic_quickview_name, "quickview", quickview_list);
    var preceding_quickview_name1 = AnalysisConfigUtil.fixName(preceding_quickview_name, "quickview", quickview_list);
    int basic_quickview_index = quickview_list.indexOf(basic_quickview_name1);
    int preceding_quickview_index = quickview_list.indexOf(preceding_quickview_name1);
    // Both entries must be found and must differ; otherwise nothing is written.
    if (basic_quickview_index >= 0 && preceding_quickview_index >= 0 && basic_quickview_index != preceding_quickview_index) {
      quickview_list.set(basic_quickview_index, preceding_quickview_name1);
      quickview_list.set(preceding_quickview_index, basic_quickview_name1);
      this.setSelectedQuickviews(quickview_list);
    }
  }

  /**
   * The selected check guarantees that the tag Optional is present before .get(). The config tag
   * comes from _getCurrentDateQuickviewConfigTag, which is null when no column config has a time
   * range, so the wrapper can receive null there.
   */
  public AnalysisConfigCurrentDateQuickview getCurrentDateQuickview() {
    if (this.isCurrentDateQuickviewSelected()) {
      var quickview_config_tag = this._getCurrentDateQuickviewConfigTag();
      var quickview_tag = this._getCurrentDateQuickviewTag().get();
      return new AnalysisConfigCurrentDateQuickview(this, quickview_config_tag, quickview_tag);
    } else {
      throw new BugError("current date quickview is not selected");
    }
  }

  /**
   * Reads the fallback only from the table file's own settings, not from the source or skin
   * layers. The today value gives null. Anything else, including a settings tag with no fallback
   * set, takes the latest date of getDateRange and returns it only when it is strictly before
   * today, otherwise null. Example: a range ending three days before today returns that end date;
   * a range ending today gives null.
   */
  public DateValue getFallbackCurrentDateValue() {
    String fallback_str = CURRENT_DATE_FALLBACK_LATEST;
    var config_tag = this.getTableFile().getConfig();
    if (config_tag != null) {
      var settings_tag = config_tag.getTableSettings();
      if (settings_tag != null) {
        fallback_str = settings_tag.getCurrentDateFallback();
      }
    }
    if (CURRENT_DATE_FALLBACK_TODAY.equals(fallback_str)) {
      return null;
    } else {
      var date_range = this.getDateRange();
      var latest_date = date_range != null ? date_range.max : null;
      if (latest_date != null && latest_date.isBefore(DateValue.today())) {
        return latest_date;
      } else {
        return null;
      }
    }
  }

  /**
   * True when any merged dive column or matrix column config, across source and table layers, has
   * a data tag with a time range; isCalendarQuickviewAvailable applies the identical test.
   */
  public final boolean isCurrentDateQuickviewAvailable() {
    return this._getDiveColumnConfigBaseTags().stream().anyMatch(c -> c.getData() != null && c.getData().getTimeRange() != null) || this._getMatrixColumnConfigBaseTags().stream().anyMatch(r -> r.getData() != null && r.getData().getTimeRange() != null);
  }

  /**
   * Goes through _getCurrentDateQuickviewTag, so a current-date quickview selected at source level
   * counts as selected when the table file's quickviews tag has none.
   */
  public final boolean isCurrentDateQuickviewSelected() {
    return this._getCurrentDateQuickviewTag().isPresent();
  }

  /**
   * Selecting requires isCurrentDateQuickviewAvailable, or a BugError is thrown; deselecting sets
   * the table tag's child to null and never throws. Selecting reuses the existing current-date
   * tag, from the table file or else the source, before creating a new one, and
   * _setTableQuickviews stores null when the result equals an empty tag.
   */
  public final void setCurrentDateQuickviewSelected(boolean selected) {
    if (selected && !this.isCurrentDateQuickviewAvailable()) {
      throw new BugError("current date quickview not available");
    }
    var tag = selected ? this._getOrCreateCurrentDateQuickview() : null;
    var quickviews_tag = this._getOrCreateTableQuickviews();
    quickviews_tag.setCurrentDateQuickview(tag);
    this._setTableQuickviews(quickviews_tag);
  }

  /**
   * Calendar counterpart of getCurrentDateQuickview: it throws unless selected, and the config tag
   * passed on is null when the calendar quickview is unavailable.
   */
  public AnalysisConfigCalendarQuickview getCalendarQuickview() {
    if (this.isCalendarQuickviewSelected()) {
      var quickview_config_tag = this._getCalendarQuickviewConfigTag();
      var quickview_tag = this._getCalendarQuickviewTag().get();
      return new AnalysisConfigCalendarQuickview(this, quickview_config_tag, quickview_tag);
    } else {
      throw new BugError("calendar quickview is not selected");
    }
  }

  public final boolean isCalendarQuickviewAvailable() {
    return this._getDiveColumnConfigBaseTags().stream().anyMatch(c -> c.getData() != null && c.getData().getTimeRange() != null) || this._getMatrixColumnConfigBaseTags().stream().anyMatch(r -> r.getData() != null && r.getData().getTimeRange() != null);
  }

  public final boolean isCalendarQuickviewSelected() {
    return this._getCalendarQuickviewTag().isPresent();
  }

  /**
   * Calendar counterpart of setCurrentDateQuickviewSelected, with the same availability check and
   * the same reuse of an existing tag.
   */
  public final void setCalendarQuickviewSelected(boolean selected) {
    if (selected && !this.isCalendarQuickviewAvailable()) {
      throw new BugError("calendar quickview not available");
    }
    var tag = selected ? this._getOrCreateCalendarQuickview() : null;
    var quickviews_tag = this._getOrCreateTableQuickviews();
    quickviews_tag.setCalendarQuickview(tag);
    this._setTableQuickviews(quickviews_tag);
  }
//
//  === Matrix Rows ===
//
  public final List<Name> getAvailableMatrixRows() {
    // Matrix rows start from the source's calc names and follow the dive column layering:
    // configured rows, then groups, then, with include-others on, the remaining names neither
    // configured nor dropped.
    var row_list = this.sourceInfo.calcs.stream().map(c -> c.name).toList();
    var source_configs_tag = this._getSourceMatrixRowConfigsTag();
    var config_list = this._applyMatrixRowConfigs(row_list, source_configs_tag);
    var current_configs_tag = this._getCurrentMatrixRowConfigsTag();
    return this._applyMatrixRowConfigs(config_list, current_configs_tag);
  }

  /**
   * A row name is a group when _getMatrixRowGroupConfigTag returns non-null; a table-level plain
   * row of that name with no table-level group makes it null.
   */
  public final boolean isMatrixRowGroup(Name group_name) {
    var group_config_tag = this._getMatrixRowGroupConfigTag(group_name);
    return group_config_tag != null ? true : false;
  }

  /**
   * Only the table file's own row configs; source configs are merged in only by
   * _getMatrixRowConfigTag.
   */
  public List<AnalysisTableGrammar.MatrixRowConfig> getBasicMatrixRowConfigs() {
    List<AnalysisTableGrammar.MatrixRowConfig> config_list = new ArrayList<>();
    var current_configs_tag = this._getCurrentMatrixRowConfigsTag();
    if (current_configs_tag.isPresent()) {
      for (var config : current_configs_tag.get().getRows()) {
        config_list.add(config);
      }
    }
    return config_list;
  }

  public List<AnalysisTableGrammar.MatrixRowGroupConfig> getGroupMatrixRowConfigs() {
    List<AnalysisTableGrammar.MatrixRowGroupConfig> config_list = new ArrayList<>();
    var current_configs_tag = this._getCurrentMatrixRowConfigsTag();
    if (current_configs_tag.isPresent()) {
      for (var config : current_configs_tag.get().getGroups()) {
        config_list.add(config);
      }
    }
    return config_list;
  }
//
//  === Matrix Columns ===
//
  public final List<Name> getAvailableMatrixColumns() {
    // Matrix columns start from an empty list rather than the calcs, so only names configured in
    // the source or table layer appear. Each layer removes incoming names it configures and
    // appends its columns, then its groups. Example: source columns [P, Q] and group G give [P, Q,
    // G]; table columns [Q] then give [P, G, Q].
    var column_list = new ArrayList<Name>();
    var source_configs_tag = this._getSourceMatrixColumnConfigsTag();
    var config_list = this._applyMatrixColumnConfigs(column_list, source_configs_tag);
    var current_configs_tag = this._getCurrentMatrixColumnConfigsTag();
    return this._applyMatrixColumnConfigs(config_list, current_configs_tag);
  }

  /**
   * Same group test as isColumnGroup, for matrix columns.
   */
  public final boolean isMatrixColumnGroup(Name group_name) {
    var group_config_tag = this._getMatrixColumnGroupConfigTag(group_name);
    return group_config_tag != null ? true : false;
  }

  /**
   * Only the table file's own matrix column configs, without source-level ones.
   */
  public List<AnalysisTableGrammar.MatrixColumnConfig> getBasicMatrixColumnConfigs() {
    List<AnalysisTableGrammar.MatrixColumnConfig> config_list = new ArrayList<>();
    var current_configs_tag = this._getCurrentMatrixColumnConfigsTag();
    if (current_configs_tag.isPresent()) {
      for (var config : current_configs_tag.get().getColumns()) {
        config_list.add(config);
      }
    }
    return config_list;
  }

  public List<AnalysisTableGrammar.MatrixColumnGroupConfig> getGroupMatrixColumnConfigs() {
    List<AnalysisTableGrammar.MatrixColumnGroupConfig> config_list = new ArrayList<>();
    var current_configs_tag = this._getCurrentMatrixColumnConfigsTag();
    if (current_configs_tag.isPresent()) {
      for (var config : current_configs_tag.get().getGroups()) {
        config_list.add(config);
      }
    }
    return config_list;
  }
//
//  === Windows ===
//
  public Optional<? extends AnalysisConfigWindow> getWindowAtIndex(OptionalInt window_index) {
    // An empty window_index selects the last window. The result is empty when the table file has
    // no windows tag or its list is empty, and _makeWindow picks the wrapper class from the tag's
    // type.
    return this._getWindowTag(window_index).map(window -> this._makeWindow(window));
  }

  /**
   * Zero when the table file has no windows tag.
   */
  public int getWindowCount() {
    var windows_tag = this._tableFile.getWindows();
    if (windows_tag != null) {
      return windows_tag.getWindows().size();
    } else {
      return 0;
    }
  }
//
//  === SDL ===
//
  private static final Map<String, ChildTagMergeMode> CHILD_TAG_MERGE_MODES = Map.ofEntries(
    Map.entry("dimension-config", ChildTagMergeMode.MERGE_BY_VALUE),
    Map.entry("dimension-quickview-config", ChildTagMergeMode.MERGE_BY_VALUE),
    Map.entry("default-selection", ChildTagMergeMode.REPLACE),
    Map.entry("list-quickview-config", ChildTagMergeMode.MERGE_BY_VALUE),
    Map.entry("value", ChildTagMergeMode.REPLACE),
    Map.entry("link", ChildTagMergeMode.APPEND),
    Map.entry("dive-column-config", ChildTagMergeMode.MERGE_BY_VALUE),
    Map.entry("dive-column-group-config", ChildTagMergeMode.MERGE_BY_VALUE),
    Map.entry("dive-column-expand-config", ChildTagMergeMode.MERGE_BY_VALUE),
    Map.entry("column", ChildTagMergeMode.MERGE_BY_VALUE),
    Map.entry("bar", ChildTagMergeMode.APPEND),
    Map.entry("matrix-column-config", ChildTagMergeMode.MERGE_BY_VALUE),
    Map.entry("matrix-column-group-config", ChildTagMergeMode.MERGE_BY_VALUE),
    Map.entry("matrix-column-expand-config", ChildTagMergeMode.MERGE_BY_VALUE),
    Map.entry("matrix-row-config", ChildTagMergeMode.MERGE_BY_VALUE),
    Map.entry("matrix-row-group-config", ChildTagMergeMode.MERGE_BY_VALUE));

  /**
   * CHILD_TAG_MERGE_MODES, keyed by child tag name, tells GrammarUtils.mergeSdlTags how to combine
   * repeated children when layers merge: MERGE_BY_VALUE for the config entries, REPLACE for
   * default-selection and value, APPEND for link and bar. This helper turns each Optional into a
   * list slot, using null for an empty one so that positions stay aligned, source first and table
   * second at the call sites. A null merge result becomes empty.
   */
  private <Tag extends TagBase> Optional<Tag> _mergeOptionalTags(List<Optional<Tag>> item_tags, Class<Tag> tag_clazz) {
    var merged_item_tags = new ArrayList<Tag>();
    for (var item_tag : item_tags) {
      if (item_tag.isPresent()) {
        merged_item_tags.add(item_tag.get());
      } else {
        merged_item_tags.add(null);
      }
    }
    return Optional.ofNullable(GrammarUtils.mergeSdlTags(merged_item_tags, CHILD_TAG_MERGE_MODES, tag_clazz));
  }
//
//  === Table Settings ===
//
  private Optional<AnalysisTableGrammar.TableSettings> _getCurrentTableSettingsTag() {
    // The three table-settings accessors return the table file's, the source's and the skin's
    // settings tags; each is empty when the containing tag or its settings child is absent.
    return Optional.ofNullable(this._tableFile.getConfig()).map(c -> c.getTableSettings());
  }

  private Optional<AnalysisTableGrammar.TableSettings> _getSourceTableSettingsTag() {
    return this.sourceInfo.tableConfig.map(c -> c.getTableSettings());
  }

  private Optional<AnalysisTableGrammar.TableSettings> _getSkinTableSettingsTag() {
    return Optional.ofNullable(this.skin).map(s -> s.getTableSettings());
  }

  /**
   * Tries the table file, then the source, then the skin, and stops at the first layer whose
   * settings tag exists and whose getter returns non-null. This works because Optional.map turns a
   * null getter result into empty and or() then asks the next layer. Example: the table file sets
   * no diving flag, the source sets false and the skin sets true, so isDivingEnabled gives false.
   */
  protected <T> Optional<T> _getSetting(Function<AnalysisTableGrammar.TableSettings, T> subtag_getter) {
    return this._getCurrentTableSettingsTag().map(subtag_getter)
                                             .or(() -> this._getSourceTableSettingsTag().map(subtag_getter))
                                             .or(() -> this._getSkinTableSettingsTag().map(subtag_getter));
  }
//
//  === Dimension Configuration ===
//
  private Optional<AnalysisTableGrammar.DimensionConfigs> _getCurrentDimensionConfigsTag() {
    // Empty when the table file has no config tag or that tag has no dimension configs; the source
    // accessor below does the same for the source layer.
    return Optional.ofNullable(this._tableFile.getConfig()).map(c -> c.getDimensionConfigs());
  }

  private Optional<AnalysisTableGrammar.DimensionConfigs> _getSourceDimensionConfigsTag() {
    return this.sourceInfo.tableConfig.map(c -> c.getDimensionConfigs());
  }

  /**
   * Returns null, not an empty Optional, for a dimension outside getAvailableDimensions. The first
   * table-file config whose column name matches is cloned. The first matching source config is
   * cloned as well, unless the table file's drop list holds an equal Name, and the two are merged
   * source first.
   */
  protected Optional<AnalysisTableGrammar.DimensionConfig> _getDimensionConfigTag(Name dimension_name) {
    if (!this.getAvailableDimensions().contains(dimension_name)) {
      return null;
    }
    AnalysisTableGrammar.DimensionConfig mutable_config = null;
    for (var config : this._getCurrentDimensionConfigsTag().map(c -> c.getDimensions()).orElse(List.of())) {
      if (dimension_name.matches(config.getColumnName())) {
        mutable_config = config.clone();
        break;
      }
    }
    AnalysisTableGrammar.DimensionConfig immutable_config = null;
    Set<Name> dropped_dimensions = new HashSet<>();
    for (var drop_dimension : this._getCurrentDimensionConfigsTag().map(c -> c.getDropDimensions()).orElse(List.of())) {
      dropped_dimensions.add(new Name(drop_dimension.getDimensionName()));
    }
    // The labeled block stops the source search at the first match and is skipped entirely for a
    // dropped dimension.
    lookup: {
      if (!dropped_dimensions.contains(dimension_name)) {
        for (var config : this._getSourceDimensionConfigsTag().map(c -> c.getDimensions()).orElse(List.of())) {
          if (dimension_name.matches(config.getColumnName())) {
            immutable_config = config.clone();
            break lookup;
          }
        }
      }
    }
    // Either slot may be null when that layer has no config; a null merge result gives empty.
    var config_tag = GrammarUtils.mergeSdlTags(Arrays.asList(immutable_config, mutable_config), CHILD_TAG_MERGE_MODES, AnalysisTableGrammar.DimensionConfig.class);
    if (config_tag != null) {
      return Optional.of(config_tag);
    } else {
      return Optional.empty();
    }
  }

  /**
   * Names configured in the tag come first, in tag order, and stay even when the input lacks them.
   * With include-others on, incoming names follow in their order, skipping any already configured
   * or dropped; with it off, unconfigured names vanish. An absent tag returns the input list
   * itself. Example: input [A, B, C, D], configs [C, A], drops [B], include-others on gives [C, A,
   * D]; off gives [C, A].
   */
  private static List<Name> _applyDimensionConfigs(List<Name> dimension_list, Optional<AnalysisTableGrammar.DimensionConfigs> config_tag) {
    if (config_tag.isEmpty()) {
      return dimension_list;
    }
    var available_dimension_set = new LinkedHashSet<Name>();
    for (var config : config_tag.get().getDimensions()) {
      available_dimension_set.add(new Name(config.getColumnName()));
    }
    if (config_tag.get().getIncludeOtherDimensions()) {
      Set<Name> omitted_dimension_set = new HashSet<>();
      omitted_dimension_set.addAll(available_dimension_set);
      for (var omitted_dimension : config_tag.get().getDropDimensions()) {
        omitted_dimension_set.add(new Name(omitted_dimension.getDimensionName()));
      }
      for (var dimension : dimension_list) {
        if (!omitted_dimension_set.contains(dimension)) {
          available_dimension_set.add(dimension);
        }
      }
    }
    return new ArrayList<>(available_dimension_set);
  }
//
//  === Column Settings (Dimension Counts) ===
//
  protected List<AnalysisTableGrammar.DimensionCount> _getDimensionCountTags() {
    // Empty list when the table file has no dimension counts tag; only the table file is read.
    return Optional.ofNullable(this._tableFile.getDimensionCounts()).map(ds -> ds.getDimensionCounts()).orElse(List.of());
  }

  /**
   * Stores null instead of a tag equal to a freshly built DimensionCounts, so an emptied selection
   * removes the tag from the table file.
   */
  protected void _setDimensionCounts(AnalysisTableGrammar.DimensionCounts dimension_counts_tag) {
    if (dimension_counts_tag.equals(new AnalysisTableGrammar.DimensionCounts())) {
      this._tableFile.setDimensionCounts(null);
    } else {
      this._tableFile.setDimensionCounts(dimension_counts_tag);
    }
  }

  /**
   * Returns the table file's existing counts tag, which setSelectedDimensionCounts then edits in
   * place, or a new unattached one that reaches the file only through _setDimensionCounts.
   */
  protected AnalysisTableGrammar.DimensionCounts _getOrCreateDimensionCounts() {
    return this._tableFile.getDimensionCounts() != null ? this._tableFile.getDimensionCounts() : new AnalysisTableGrammar.DimensionCounts();
  }

  /**
   * First table-file count tag whose name matches, or null when none does.
   */
  protected AnalysisTableGrammar.DimensionCount _getDimensionCountTag(Name dimension_name) {
    for (var count_tag : this._getDimensionCountTags()) {
      if (dimension_name.matches(count_tag.getDimensionName())) {
        return count_tag;
      }
    }
    return null;
  }

  /**
   * Reuses a matching tag so its existing content is kept; otherwise a new tag is named from
   * AnalysisConfigUtil.fixName against the available dimensions.
   */
  protected AnalysisTableGrammar.DimensionCount _getOrCreateDimensionCount(Name dimension_name) {
    return this._getDimensionCountTag(dimension_name) != null ? this._getDimensionCountTag(dimension_name) : new AnalysisTableGrammar.DimensionCount(AnalysisConfigUtil.fixName(dimension_name, "dimension count", this.getAvailableDimensions()).toString());
  }
//
//  === Dive Column Configuration ===
//
  private Optional<AnalysisTableGrammar.DiveColumnConfigs> _getCurrentDiveColumnConfigsTag() {
    // These four accessors return the table file's and the source's dive column and dive column
    // expand configs, empty when any tag on the path is absent.
    return Optional.ofNullable(this._tableFile.getConfig()).map(c -> c.getDiveColumnConfigs());
  }

  private Optional<AnalysisTableGrammar.DiveColumnConfigs> _getSourceDiveColumnConfigsTag() {
    return this.sourceInfo.tableConfig.map(c -> c.getDiveColumnConfigs());
  }

  private Optional<AnalysisTableGrammar.DiveColumnExpandConfigs> _getCurrentDiveColumnExpandConfigsTag() {
    return Optional.ofNullable(this._tableFile.getConfig()).map(c -> c.getDiveColumnExpandConfigs());
  }

  private Optional<AnalysisTableGrammar.DiveColumnExpandConfigs> _getSourceDiveColumnExpandConfigsTag() {
    return this.sourceInfo.tableConfig.map(c -> c.getDiveColumnExpandConfigs());
  }

  /**
   * Same layering as _applyDimensionConfigs, except that configured group names are added after
   * configured column names and the drop list names columns. Configured names stay even when
   * calc_list lacks them.
   */
  private static List<Name> _applyDiveColumnConfigs(List<Name> calc_list, Optional<AnalysisTableGrammar.DiveColumnConfigs> config_tag) {
    if (config_tag.isEmpty()) {
      return calc_list;
    }
    var available_column_set = new LinkedHashSet<Name>();
    for (var config : config_tag.get().getColumns()) {
      available_column_set.add(new Name(config.getColumnName()));
    }
    for (var config : config_tag.get().getGroups()) {
      available_column_set.add(new Name(config.getGroupName()));
    }
    if (config_tag.get().getIncludeOtherColumns()) {
      Set<Name> omitted_column_set = new HashSet<>();
      omitted_column_set.addAll(available_column_set);
      for (var omitted_column : config_tag.get().getDropColumns()) {
        omitted_column_set.add(new Name(omitted_column.getColumnName()));
      }
      for (var column : calc_list) {
        if (!omitted_column_set.contains(column)) {
          available_column_set.add(column);
        }
      }
    }
    return new ArrayList<>(available_column_set);
  }

  /**
   * Builds one config per column name across both layers for the time-range checks. Source
   * columns, group subcolumns and expand subcolumns are put in that order, skipping names on the
   * table file's drop list, and a later put for the same name replaces an earlier one. Table
   * columns and group subcolumns then merge onto an existing DiveColumnConfig entry, source first,
   * or replace the entry; table expand subcolumns merge only onto a DiveColumnExpandSubcolumn
   * entry. The drop list does not filter table entries, and values come back in HashMap order.
   */
  private Collection<AnalysisTableGrammar.DiveColumnConfigBase> _getDiveColumnConfigBaseTags() {
    Set<Name> dropped_column_set = new HashSet<>();
    for (var drop_column_tag : this._getCurrentDiveColumnConfigsTag().map(cs -> cs.getDropColumns()).orElse(List.of())) {
      var column_name_pattern = new Name(drop_column_tag.getColumnName());
      dropped_column_set.add(column_name_pattern);
    }
    Map<Name, AnalysisTableGrammar.DiveColumnConfigBase> configs = new HashMap<>();
    for (var column_tag : this._getSourceDiveColumnConfigsTag().map(cs -> cs.getColumns()).orElse(List.of())) {
      var column_name = new Name(column_tag.getColumnName());
      if (!dropped_column_set.contains(column_name)) {
        configs.put(column_name, column_tag);
      }
    }
    for (var group_tag : this._getSourceDiveColumnConfigsTag().map(cs -> cs.getGroups()).orElse(List.of())) {
      var subcolumns_tag = group_tag.getSubcolumns();
      if (subcolumns_tag != null) {
        for (var subcolumn_tag : subcolumns_tag.getSubcolumns()) {
          var column_name = new Name(subcolumn_tag.getColumnName());
          if (!dropped_column_set.contains(column_name)) {
            configs.put(column_name, subcolumn_tag);
          }
        }
      }
    }
    for (var column_expand_tag : this._getSourceDiveColumnExpandConfigsTag().map(ces -> ces.getColumnExpands()).orElse(List.of())) {
      var subcolumns_tag = column_expand_tag.getSubcolumns();
      if (subcolumns_tag != null) {
        for (var subcolumn_tag : subcolumns_tag.getSubcolumns()) {
          var column_name = new Name(subcolumn_tag.getColumnName());
          if (!dropped_column_set.contains(column_name)) {
            configs.put(column_name, subcolumn_tag);
          }
        }
      }
    }
    for (var column_tag : this._getCurrentDiveColumnConfigsTag().map(cs -> cs.getColumns()).orElse(List.of())) {
      var column_name = new Name(column_tag.getColumnName());
      if (configs.get(column_name) instanceof AnalysisTableGrammar.DiveColumnConfig) {
        var merged_column_tag = GrammarUtils.mergeSdlTags(Arrays.asList((AnalysisTableGrammar.DiveColumnConfig)configs.get(column_name), column_tag), CHILD_TAG_MERGE_MODES, AnalysisTableGrammar.DiveColumnConfig.class);
        configs.put(column_name, merged_column_tag);
      } else {
        configs.put(column_name, column_tag);
      }
    }
    for (var group_tag : this._getCurrentDiveColumnConfigsTag().map(cs -> cs.getGroups()).orElse(List.of())) {
      var subcolumns_tag = group_tag.getSubcolumns();
      if (subcolumns_tag != null) {
        for (var subcolumn_tag : subcolumns_tag.getSubcolumns()) {
          var column_name = new Name(subcolumn_tag.getColumnName());
          if (configs.get(column_name) instanceof AnalysisTableGrammar.DiveColumnConfig) {
            var merged_column_tag = GrammarUtils.mergeSdlTags(Arrays.asList((AnalysisTableGrammar.DiveColumnConfig)configs.get(column_name), subcolumn_tag), CHILD_TAG_MERGE_MODES, AnalysisTableGrammar.DiveColumnConfig.class);
            configs.put(column_name, merged_column_tag);
          } else {
            configs.put(column_name, subcolumn_tag);
          }
        }
      }
    }
    for (var column_expand_tag : this._getCurrentDiveColumnExpandConfigsTag().map(ces -> ces.getColumnExpands()).orElse(List.of())) {
      var subcolumns_tag = column_expand_tag.getSubcolumns();
      if (subcolumns_tag != null) {
        for (var subcolumn_tag : subcolumns_tag.getSubcolumns()) {
          var column_name = new Name(subcolumn_tag.getColumnName());
          if (configs.get(column_name) instanceof AnalysisTableGrammar.DiveColumnExpandSubcolumn) {
            var merged_subcolumn_tag = GrammarUtils.mergeSdlTags(Arrays.asList((AnalysisTableGrammar.DiveColumnExpandSubcolumn)configs.get(column_name), subcolumn_tag), CHILD_TAG_MERGE_MODES, AnalysisTableGrammar.DiveColumnExpandSubcolumn.class);
            configs.put(column_name, merged_subcolumn_tag);
          } else {
            configs.put(column_name, subcolumn_tag);
          }
        }
      }
    }
    return configs.values();
  }
	
  /**
   * The table-file config is sought first among plain columns, then, only if none matched, among
   * group subcolumns. The source lookup is skipped when the table file's drop list holds the name.
   * A table match inside a group restricts the source lookup to group subcolumns; otherwise source
   * plain columns are tried, and source group subcolumns only when neither layer has found
   * anything. With no config at all, the result is empty for an available dive column and null
   * otherwise; otherwise source and table are merged, source first.
   */
  protected Optional<AnalysisTableGrammar.DiveColumnConfig> _getDiveColumnConfigTag(Name column_name) {
    AnalysisTableGrammar.DiveColumnConfig mutable_config = null;
    boolean mutable_is_exact_name_found = false;
    for (var config : this._getCurrentDiveColumnConfigsTag().map(c -> c.getColumns()).orElse(List.of())) {
      if (column_name.matches(config.getColumnName())) {
        mutable_config = config;
        mutable_is_exact_name_found = true;
        break;
      }
    }
    boolean mutable_is_global_name_found = false;
    if (!mutable_is_exact_name_found) {
      for (var group_tag : this._getCurrentDiveColumnConfigsTag().map(cs -> cs.getGroups()).orElse(List.of())) {
        var subcolumns_tag = group_tag.getSubcolumns();
        if (subcolumns_tag != null) {
          boolean found_subcolumn_item = false;
          for (var subcolumn_tag : subcolumns_tag.getSubcolumns()) {
            if (column_name.matches(subcolumn_tag.getColumnName())) {
              mutable_config = subcolumn_tag;
              mutable_is_global_name_found = true;
              found_subcolumn_item = true;
              break;
            }
          }
          if (found_subcolumn_item) {
            break;
          }
        }
      }
    }
    Set<Name> dropped_column_set = new HashSet<>();
    for (var drop_column_tag : this._getCurrentDiveColumnConfigsTag().map(cs -> cs.getDropColumns()).orElse(List.of())) {
      dropped_column_set.add(new Name(drop_column_tag.getColumnName()));
    }
    AnalysisTableGrammar.DiveColumnConfig immutable_config = null;
    if (!dropped_column_set.contains(column_name)) {
      lookup: {
        if (!mutable_is_global_name_found) {
          for (var config : this._getSourceDiveColumnConfigsTag().map(c -> c.getColumns()).orElse(List.of())) {
            if (column_name.matches(config.getColumnName())) {
              immutable_config = config;
              break lookup;
            }
          }
        }
      }
      // Example: the table configures X inside a group, and the source has X both as a plain
      // column and as a group subcolumn, so the source's group subcolumn is the one merged.
      if (mutable_is_global_name_found || (mutable_config == null && immutable_config == null)) {
        for (var group_tag : this._getSourceDiveColumnConfigsTag().map(cs -> cs.getGroups()).orElse(List.of())) {
          var subcolumns_tag = group_tag.getSubcolumns();
          if (subcolumns_tag != null) {
            boolean subcolumn_found = false;
            for (var subcolumn : subcolumns_tag.getSubcolumns()) {
              if (column_name.matches(subcolumn.getColumnName())) {
                immutable_config = subcolumn;
                subcolumn_found = true;
                break;
              }
            }
            if (subcolumn_found) {
              break;
            }
          }
        }
      }
    }
    if (immutable_config == null && mutable_config == null) {
      if (this.getAvailableDiveColumns().contains(column_name)) {
        return Optional.empty();
      } else {
        return null;
      }
    } else {
      return Optional.ofNullable(GrammarUtils.mergeSdlTags(Arrays.asList(immutable_config, mutable_config), CHILD_TAG_MERGE_MODES, AnalysisTableGrammar.DiveColumnConfig.class));
    }
  }
	
  /**
   * Incoming names that are also expand names are removed, then every expand name is appended in
   * tag order. Example: [E2, E1] with expands [E2, E3] gives [E1, E2, E3], so E2 moves to its
   * expand position.
   */
  private static List<Name> _applyDiveColumnExpandConfigs(List<Name> calc_list, Optional<AnalysisTableGrammar.DiveColumnExpandConfigs> expand_config_tag) {
    var expand_name_list = new ArrayList<Name>();
    Set<Name> expand_name_set = new HashSet<>();
    for (var expand_tag : expand_config_tag.map(cs -> cs.getColumnExpands()).orElse(List.of())) {
      var expand_name = new Name(expand_tag.getExpandName());
      expand_name_list.add(expand_name);
      expand_name_set.add(expand_name);
    }
    var list = new ArrayList<Name>(calc_list);
    list.removeIf(name -> expand_name_set.contains(name));
    list.addAll(expand_name_list);
    return list;
  }

  /**
   * current_name_set holds each expand name from either layer once. Table expands are walked
   * first: a name's first occurrence removes it from the set, and the expand is kept, with its
   * index recorded, only if it is associated with calc_name, so an unassociated table expand also
   * hides the source expand of that name. Associated source expands are then appended if their
   * name is still in the set, or merged, source first, into the kept table entry. Example: source
   * [E1, E2] and table [E2], none with associations, give [E2 merged, E1].
   */
  protected List<AnalysisTableGrammar.DiveColumnExpandConfig> _getDiveColumnExpandConfigsFor(Name calc_name) {
    var current_name_set = new HashSet<Name>(_applyDiveColumnExpandConfigs(_applyDiveColumnExpandConfigs(new ArrayList<>(), this._getSourceDiveColumnExpandConfigsTag()), this._getCurrentDiveColumnExpandConfigsTag()));
    List<AnalysisTableGrammar.DiveColumnExpandConfig> configs = new ArrayList<>();
    Map<String, Integer> existing_name_indices = new HashMap<>();
    for (var mutable_config : this._getCurrentDiveColumnExpandConfigsTag().map(configs_tag -> configs_tag.getColumnExpands()).orElse(List.of())) {
      if (current_name_set.remove(new Name(mutable_config.getExpandName())) && this._isExpandAssociatedWith(mutable_config.getAssociations(), calc_name)) {
				existing_name_indices.put(mutable_config.getExpandName(), configs.size());
        configs.add(mutable_config);
      }
    }
    for (var immutable_config : this._getSourceDiveColumnExpandConfigsTag().map(configs_tag -> configs_tag.getColumnExpands()).orElse(List.of())) {
      if (this._isExpandAssociatedWith(immutable_config.getAssociations(), calc_name)) {
        if (current_name_set.remove(new Name(immutable_config.getExpandName()))) {
          configs.add(immutable_config);
        } else if (existing_name_indices.containsKey(immutable_config.getExpandName())) {
          int config_index = existing_name_indices.get(immutable_config.getExpandName());
          var old_config = configs.get(config_index);
          var merged_config = GrammarUtils.mergeSdlTags(Arrays.asList(immutable_config, old_config), CHILD_TAG_MERGE_MODES, AnalysisTableGrammar.DiveColumnExpandConfig.class);
          configs.set(config_index, merged_config);
        }
      }
    }
    return configs;
  }

  /**
   * The table group is sought first. If there is none, a table plain column of that name makes the
   * result null and hides any source group of that name. Otherwise the first matching source group
   * is merged with the table group, source first.
   */
  protected AnalysisTableGrammar.DiveColumnGroupConfig _getDiveColumnGroupConfigTag(Name name) {
    AnalysisTableGrammar.DiveColumnGroupConfig mutable_group_config = null;
    for (var group_tag : this._getCurrentDiveColumnConfigsTag().map(cs -> cs.getGroups()).orElse(List.of())) {
      if (name.matches(group_tag.getGroupName())) {
        mutable_group_config = group_tag;
        break;
      }
    }
    if (mutable_group_config == null) {
      for (var config_tag : this._getCurrentDiveColumnConfigsTag().map(cs -> cs.getColumns()).orElse(List.of())) {
        if (name.matches(config_tag.getColumnName())) {
          return null;
        }
      }
    }
    AnalysisTableGrammar.DiveColumnGroupConfig immutable_group_config = null;
    for (var config_tag : this._getSourceDiveColumnConfigsTag().map(cs -> cs.getGroups()).orElse(List.of())) {
      if (name.matches(config_tag.getGroupName())) {
        immutable_group_config = config_tag;
        break;
      }
    }
    return GrammarUtils.mergeSdlTags(Arrays.asList(immutable_group_config, mutable_group_config), CHILD_TAG_MERGE_MODES, AnalysisTableGrammar.DiveColumnGroupConfig.class);
  }
//
//  === Quickview Configuration ===
//
  private Optional<AnalysisTableGrammar.QuickviewConfigs> _getCurrentQuickviewConfigsTag() {
    // Empty when the table file has no config or no quickview configs; the source accessor below
    // reads the source layer the same way.
    return Optional.ofNullable(this._tableFile.getConfig()).map(c -> c.getQuickviewConfigs());
  }

  private Optional<AnalysisTableGrammar.QuickviewConfigs> _getSourceQuickviewConfigsTag() {
    return this.sourceInfo.tableConfig.map(c -> c.getQuickviewConfigs());
  }

  /**
   * Same filtering rule as _applyDimensionConfigs, over quickview names and the quickview drop
   * list. An absent tag returns the input list itself, which getAvailableQuickviews then appends
   * to.
   */
  private static List<Name> _applyQuickviewConfigs(List<Name> dimension_list, Optional<AnalysisTableGrammar.QuickviewConfigs> config_tag) {
    if (config_tag.isEmpty()) {
      return dimension_list;
    }
    Set<Name> available_quickview_set = new LinkedHashSet<>();
    for (var config : config_tag.get().getQuickviews()) {
      available_quickview_set.add(new Name(config.getQuickviewName()));
    }
    if (config_tag.get().getIncludeOtherQuickviews()) {
      Set<Name> omitted_quickview_set = new HashSet<>();
      omitted_quickview_set.addAll(available_quickview_set);
      for (var omitted_quickview : config_tag.get().getDropQuickviews()) {
        omitted_quickview_set.add(new Name(omitted_quickview.getQuickviewName()));
      }
      for (var quickview : dimension_list) {
        if (!omitted_quickview_set.contains(quickview)) {
          available_quickview_set.add(quickview);
        }
      }
    }
    return new ArrayList<>(available_quickview_set);
  }

  /**
   * Three-way like _getDimensionConfigTag: null when not available, empty when neither layer
   * configures the name, else the source and table configs merged, source first. The source config
   * is ignored when the table's drop list holds the name, and the config subtype found decides the
   * type in _getQuickviewType.
   */
  protected Optional<AnalysisTableGrammar.QuickviewConfig> _getQuickviewConfigTag(Name quickview_name) {
    if (!this.getAvailableQuickviews().contains(quickview_name)) {
      return null;
    }
    AnalysisTableGrammar.QuickviewConfig mutable_config = null;
    for (var config : this._getCurrentQuickviewConfigsTag().map(c -> c.getQuickviews()).orElse(List.of())) {
      if (quickview_name.matches(config.getQuickviewName())) {
        mutable_config = config;
        break;
      }
    }
    Set<Name> dropped_quickview_set = new HashSet<>();
    for (var drop_quickview_tag : this._getCurrentQuickviewConfigsTag().map(cs -> cs.getDropQuickviews()).orElse(List.of())) {
      dropped_quickview_set.add(new Name(drop_quickview_tag.getQuickviewName()));
    }
    AnalysisTableGrammar.QuickviewConfig immutable_config = null;
    lookup: {
      if (!dropped_quickview_set.contains(quickview_name)) {
        for (var config : this._getSourceQuickviewConfigsTag().map(c -> c.getQuickviews()).orElse(List.of())) {
          if (quickview_name.matches(config.getQuickviewName())) {
            immutable_config = config;
            break lookup;
          }
        }
      }
    }
    if (mutable_config == null && immutable_config == null) {
      return Optional.empty();
    } else {
      return Optional.ofNullable(GrammarUtils.mergeSdlTags(Arrays.asList(immutable_config, mutable_config), CHILD_TAG_MERGE_MODES, AnalysisTableGrammar.QuickviewConfig.class));
    }
  }
//
//  === Default Quickview Configuration ===
//
  protected Optional<AnalysisTableGrammar.CurrentDateQuickviewConfig> _getCurrentDateQuickviewConfigTag() {
    // Null, not empty, when the current-date quickview is unavailable; otherwise the source and
    // table current-date config children are merged through _mergeOptionalTags, source first.
    if (!this.isCurrentDateQuickviewAvailable()) {
      return null;
    }
    var mutable = this._getCurrentQuickviewConfigsTag().map(c -> c.getCurrentDateQuickview());
    var immutable = this._getSourceQuickviewConfigsTag().map(c -> c.getCurrentDateQuickview());
    return this._mergeOptionalTags(Arrays.asList(immutable, mutable), AnalysisTableGrammar.CurrentDateQuickviewConfig.class);
  }

  /**
   * Calendar counterpart of _getCurrentDateQuickviewConfigTag, with the same null-when-unavailable
   * rule.
   */
  protected Optional<AnalysisTableGrammar.CalendarQuickviewConfig> _getCalendarQuickviewConfigTag() {
    if (!this.isCalendarQuickviewAvailable()) {
      return null;
    }
    var mutable = this._getCurrentQuickviewConfigsTag().map(c -> c.getCalendarQuickview());
    var immutable = this._getSourceQuickviewConfigsTag().map(c -> c.getCalendarQuickview());
    return this._mergeOptionalTags(Arrays.asList(immutable, mutable), AnalysisTableGrammar.CalendarQuickviewConfig.class);
  }
//
//  === Quickviews ===
//
  protected Optional<AnalysisTableGrammar.TableQuickviews> _getTableQuickviewsTag() {
    // The table file's quickview selection tag; the source's selection comes straight from
    // sourceInfo.tableQuickviews.
    return Optional.ofNullable(this._tableFile.getQuickviews());
  }

  protected Optional<AnalysisTableGrammar.TableQuickviews> _getSourceTableQuickviewsTag() {
    return this.sourceInfo.tableQuickviews;
  }

  /**
   * Appends the tag's quickview names to the given list, keeping first-seen order and skipping
   * names already present.
   */
  private static List<Name> _applyQuickviews(List<Name> quickview_list, Optional<AnalysisTableGrammar.TableQuickviews> quickviews_tag) {
    var selected_quickview_names = new LinkedHashSet<Name>(quickview_list);
    for (var quickview_item_tag : quickviews_tag.map(qs -> qs.getQuickviews()).orElse(List.of())) {
      selected_quickview_names.add(new Name(quickview_item_tag.getQuickviewName()));
    }
    return new ArrayList<>(selected_quickview_names);
  }

  /**
   * Falls back to the source's current-date tag when the table file has no quickviews tag or its
   * tag has no current-date child, since map turns the null child into empty.
   */
  protected Optional<AnalysisTableGrammar.CurrentDateQuickview> _getCurrentDateQuickviewTag() {
    return this._getTableQuickviewsTag().map(ts -> ts.getCurrentDateQuickview()).or(() -> this._getSourceTableQuickviewsTag().map(ss -> ss.getCurrentDateQuickview()));
  }

  /**
   * Same fallback as _getCurrentDateQuickviewTag, for the calendar child.
   */
  protected Optional<AnalysisTableGrammar.CalendarQuickview> _getCalendarQuickviewTag() {
    return this._getTableQuickviewsTag().map(ts -> ts.getCalendarQuickview()).or(() -> this._getSourceTableQuickviewsTag().map(ss -> ss.getCalendarQuickview()));
  }

  /**
   * Null for a name outside getAvailableQuickviews; otherwise the first matching selection tag in
   * the table file, then in the source, else empty.
   */
  protected Optional<AnalysisTableGrammar.Quickview> _getQuickviewTag(Name quickview_name) {
    if (!this.getAvailableQuickviews().contains(quickview_name)) {
      return null;
    }
    for (var tag : this._getTableQuickviewsTag().map(ts -> ts.getQuickviews()).orElse(List.of())) {
      if (quickview_name.matches(tag.getQuickviewName())) {
        return Optional.of(tag);
      }
    }
    for (var tag : this._getSourceTableQuickviewsTag().map(ss -> ss.getQuickviews()).orElse(List.of())) {
      if (quickview_name.matches(tag.getQuickviewName())) {
        return Optional.of(tag);
      }
    }
    return Optional.empty();
  }

  /**
   * The table file's own tag, so later edits change it in place, or a new unattached tag that
   * reaches the file only through _setTableQuickviews.
   */
  protected AnalysisTableGrammar.TableQuickviews _getOrCreateTableQuickviews() {
    return this._getTableQuickviewsTag().orElseGet(() -> new AnalysisTableGrammar.TableQuickviews());
  }

  /**
   * A tag equal to a freshly built one is stored as null, so removing the last selection drops the
   * tag from the table file.
   */
  protected void _setTableQuickviews(AnalysisTableGrammar.TableQuickviews quickviews_tag) {
    if (quickviews_tag.equals(new AnalysisTableGrammar.TableQuickviews())) {
      quickviews_tag = null;
    }
    this._tableFile.setQuickviews(quickviews_tag);
  }

  /**
   * Reuses the selected current-date tag from the table file or the source, else creates a new
   * one.
   */
  protected AnalysisTableGrammar.CurrentDateQuickview _getOrCreateCurrentDateQuickview() {
    return this._getCurrentDateQuickviewTag().orElseGet(() -> new AnalysisTableGrammar.CurrentDateQuickview());
  }

  /**
   * Same reuse-or-create rule for the calendar tag.
   */
  protected AnalysisTableGrammar.CalendarQuickview _getOrCreateCalendarQuickview() {
    return this._getCalendarQuickviewTag().orElseGet(() -> new AnalysisTableGrammar.CalendarQuickview());
  }

  /**
   * A name that is not available gets a new tag with the name as passed. A selected name reuses
   * its existing tag from the table file or source. An available but unselected name gets a new
   * tag named through AnalysisConfigUtil.fixName.
   */
  protected AnalysisTableGrammar.Quickview _getOrCreateQuickview(Name quickview_name) {
    if (this._getQuickviewTag(quickview_name) == null) {
      return new AnalysisTableGrammar.Quickview(quickview_name.toString());
    } else {
      return this._getQuickviewTag(quickview_name).orElseGet(() -> {
        var fixed_quickview_name = AnalysisConfigUtil.fixName(quickview_name, "quickview", this.getAvailableQuickviews());
        return new AnalysisTableGrammar.Quickview(fixed_quickview_name.toString());
      });
    }
  }
//
//  === Matrix Row Configuration ===
//
  private Optional<AnalysisTableGrammar.MatrixRowConfigs> _getCurrentMatrixRowConfigsTag() {
    return Optional.ofNullable(this._tableFile.getConfig()).map(c -> c.getMatrixRowConfigs());
  }

  private Optional<AnalysisTableGrammar.MatrixRowConfigs> _getSourceMatrixRowConfigsTag() {
    return this.sourceInfo.tableConfig.map(c -> c.getMatrixRowConfigs());
  }
	
  /**
   * Same search order as _getDiveColumnConfigTag, over rows and group subrows: null for a row
   * outside getAvailableMatrixRows, empty when neither layer configures it, else the source and
   * table configs merged, source first. The table's drop list suppresses only the source lookup.
   */
  protected Optional<AnalysisTableGrammar.MatrixRowConfig> _getMatrixRowConfigTag(Name row_name) {
    if (!this.getAvailableMatrixRows().contains(row_name)) {
      return null;
    }
    AnalysisTableGrammar.MatrixRowConfig mutable_row_config = null;
    boolean mutable_is_exact_name_found = false;
    for (var config_tag : this._getCurrentMatrixRowConfigsTag().map(cs -> cs.getRows()).orElse(List.of())) {
      if (row_name.matches(config_tag.getRowName())) {
        mutable_row_config = config_tag;
        mutable_is_exact_name_found = true;
        break;
      }
    }
    boolean mutable_is_global_name_found = false;
    if (!mutable_is_exact_name_found) {
      for (var group_tag : this._getCurrentMatrixRowConfigsTag().map(cs -> cs.getGroups()).orElse(List.of())) {
        var subrows_tag = group_tag.getSubrows();
        if (subrows_tag != null) {
          boolean found_subrow = false;
          for (var subrow_tag : subrows_tag.getSubrows()) {
            if (row_name.matches(subrow_tag.getRowName())) {
              mutable_row_config = subrow_tag;
              mutable_is_global_name_found = true;
              found_subrow = true;
              break;
            }
          }
          if (found_subrow) {
            break;
          }
        }
      }
    }
    Set<Name> dropped_row_set = new HashSet<>();
    for (var drop_row_tag : this._getCurrentMatrixRowConfigsTag().map(cs -> cs.getDropRows()).orElse(List.of())) {
      dropped_row_set.add(new Name(drop_row_tag.getRowName()));
    }
    AnalysisTableGrammar.MatrixRowConfig immutable_row_config = null;
    if (!dropped_row_set.contains(row_name)) {
      lookup: {
        if (!mutable_is_global_name_found) {
          for (var config_tag : this.sourceInfo.tableConfig.map(c -> c.getMatrixRowConfigs()).map(ds -> ds.getRows()).orElse(List.of())) {
            if (row_name.matches(config_tag.getRowName())) {
              immutable_row_config = config_tag;
              break lookup;
            }
          }
        }
      }
      // Source group subrows are searched when the table matched a subrow, or when neither layer
      // has matched yet.
      if (mutable_is_global_name_found || (mutable_row_config == null && immutable_row_config == null)) {
        for (var group_tag : this.sourceInfo.tableConfig.map(c -> c.getMatrixRowConfigs()).map(ds -> ds.getGroups()).orElse(List.of())) {
          var subrows_tag = group_tag.getSubrows();
          boolean found_subrow = false;
          if (subrows_tag != null) {
            for (var subrow : subrows_tag.getSubrows()) {
              if (row_name.matches(subrow.getRowName())) {
                immutable_row_config = subrow;
                found_subrow = true;
                break;
              }
            }
          }
          if (found_subrow) {
            break;
          }
        }
      }
    }
    if (mutable_row_config == null && immutable_row_config == null) {
      return Optional.empty();
    } else {
      return Optional.ofNullable(GrammarUtils.mergeSdlTags(Arrays.asList(immutable_row_config, mutable_row_config), CHILD_TAG_MERGE_MODES, AnalysisTableGrammar.MatrixRowConfig.class));
    }
  }
	
  /**
   * Same layering as _applyDiveColumnConfigs, for rows: configured rows, then groups, then, with
   * include-others on, the remaining incoming rows neither configured nor dropped.
   */
  private static List<Name> _applyMatrixRowConfigs(List<Name> row_list, Optional<AnalysisTableGrammar.MatrixRowConfigs> config_tag) {
    if (config_tag.isEmpty()) {
      return row_list;
    }
    var matrix_row_name_set = new LinkedHashSet<Name>();
    for (var row_config_tag : config_tag.get().getRows()) {
      matrix_row_name_set.add(new Name(row_config_tag.getRowName()));
    }
    for (var row_group_config_tag : config_tag.get().getGroups()) {
      matrix_row_name_set.add(new Name(row_group_config_tag.getGroupName()));
    }
    if (config_tag.get().getIncludeOtherRows()) {
      Set<Name> omitted_row_set = new HashSet<>();
      omitted_row_set.addAll(matrix_row_name_set);
      for (var omitted_row : config_tag.get().getDropRows()) {
        omitted_row_set.add(new Name(omitted_row.getRowName()));
      }
      for (var row : row_list) {
        if (!omitted_row_set.contains(row)) {
          matrix_row_name_set.add(row);
        }
      }
    }
    return new ArrayList<>(matrix_row_name_set);
  }

  /**
   * Same rule as _getDiveColumnGroupConfigTag, for row groups: a table plain row without a table
   * group of that name gives null.
   */
  protected AnalysisTableGrammar.MatrixRowGroupConfig _getMatrixRowGroupConfigTag(Name row_name) {
    AnalysisTableGrammar.MatrixRowGroupConfig mutable_group_config = null;
    for (var group_tag : this._getCurrentMatrixRowConfigsTag().map(cs -> cs.getGroups()).orElse(List.of())) {
      if (row_name.matches(group_tag.getGroupName())) {
        mutable_group_config = group_tag;
        break;
      }
    }
    if (mutable_group_config == null) {
      for (var config_tag : this._getCurrentMatrixRowConfigsTag().map(cs -> cs.getRows()).orElse(List.of())) {
        if (row_name.matches(config_tag.getRowName())) {
          return null;
        }
      }
    }
    AnalysisTableGrammar.MatrixRowGroupConfig immutable_group_config = null;
    for (var group_tag : this._getSourceMatrixRowConfigsTag().map(cs -> cs.getGroups()).orElse(List.of())) {
      if (row_name.matches(group_tag.getGroupName())) {
        immutable_group_config = group_tag;
        break;
      }
    }
    return GrammarUtils.mergeSdlTags(Arrays.asList(immutable_group_config, mutable_group_config), CHILD_TAG_MERGE_MODES, AnalysisTableGrammar.MatrixRowGroupConfig.class);
  }
//
//  === Matrix Column Configuration ===
//
  private Optional<AnalysisTableGrammar.MatrixColumnConfigs> _getCurrentMatrixColumnConfigsTag() {
    // These four accessors return the table file's and the source's matrix column and column
    // expand configs, empty when any tag on the path is absent.
    return Optional.ofNullable(this._tableFile.getConfig()).map(c -> c.getMatrixColumnConfigs());
  }

  private Optional<AnalysisTableGrammar.MatrixColumnConfigs> _getSourceMatrixColumnConfigsTag() {
    return this.sourceInfo.tableConfig.map(c -> c.getMatrixColumnConfigs());
  }

  private Optional<AnalysisTableGrammar.MatrixColumnExpandConfigs> _getCurrentMatrixColumnExpandConfigsTag() {
    return Optional.ofNullable(this._tableFile.getConfig()).map(c -> c.getMatrixColumnExpandConfigs());
  }

  private Optional<AnalysisTableGrammar.MatrixColumnExpandConfigs> _getSourceMatrixColumnExpandConfigsTag() {
    return this.sourceInfo.tableConfig.map(c -> c.getMatrixColumnExpandConfigs());
  }

  /**
   * Unlike the dive and row helpers, there is no include-others flag or drop list: every incoming
   * name survives unless this layer configures it, and an absent tag returns an unchanged copy of
   * the list.
   */
  private static List<Name> _applyMatrixColumnConfigs(List<Name> column_list, Optional<AnalysisTableGrammar.MatrixColumnConfigs> config_tag) {
    var matrix_column_name_list = new ArrayList<Name>();
    Set<Name> matrix_column_name_set = new HashSet<>();
    for (var config : config_tag.map(configs -> configs.getColumns()).orElse(List.of())) {
      var column_name = new Name(config.getColumnName());
      matrix_column_name_list.add(column_name);
      matrix_column_name_set.add(column_name);
    }
    for (var group : config_tag.map(configs -> configs.getGroups()).orElse(List.of())) {
      var group_name = new Name(group.getGroupName());
      matrix_column_name_list.add(group_name);
      matrix_column_name_set.add(group_name);
    }
    var list = new ArrayList<Name>(column_list);
    list.removeIf(name -> matrix_column_name_set.contains(name));
    list.addAll(matrix_column_name_list);
    return list;
  }

  /**
   * Matrix counterpart of _getDiveColumnConfigBaseTags without a drop list. Source columns, group
   * subcolumns and expand subcolumns are put by name, then each table entry is merged onto
   * whatever entry exists, source first, with a null first slot when the name is new. Values come
   * back in HashMap order.
   */
  private Collection<AnalysisTableGrammar.MatrixColumnConfig> _getMatrixColumnConfigBaseTags() {
    Map<Name, AnalysisTableGrammar.MatrixColumnConfig> configs = new HashMap<>();
    for (var column_tag : this._getSourceMatrixColumnConfigsTag().map(cs -> cs.getColumns()).orElse(List.of())) {
      var column_name = new Name(column_tag.getColumnName());
      configs.put(column_name, column_tag);
    }
    for (var group_tag : this._getSourceMatrixColumnConfigsTag().map(cs -> cs.getGroups()).orElse(List.of())) {
      var subcolumns_tag = group_tag.getSubcolumns();
      if (subcolumns_tag != null) {
        for (var subcolumn_tag : subcolumns_tag.getSubcolumns()) {
          var column_name = new Name(subcolumn_tag.getColumnName());
          configs.put(column_name, subcolumn_tag);
        }
      }
    }
    for (var column_expand_tag : this._getSourceMatrixColumnExpandConfigsTag().map(ces -> ces.getColumnExpands()).orElse(List.of())) {
      var subcolumns_tag = column_expand_tag.getSubcolumns();
      if (subcolumns_tag != null) {
        for (var subcolumn_tag : subcolumns_tag.getSubcolumns()) {
          var column_name = new Name(subcolumn_tag.getColumnName());
          configs.put(column_name, subcolumn_tag);
        }
      }
    }
    for (var column_tag : this._getCurrentMatrixColumnConfigsTag().map(cs -> cs.getColumns()).orElse(List.of())) {
      var column_name = new Name(column_tag.getColumnName());
      var merged_column_tag = GrammarUtils.mergeSdlTags(Arrays.asList(configs.get(column_name), column_tag), CHILD_TAG_MERGE_MODES, AnalysisTableGrammar.MatrixColumnConfig.class);
      configs.put(column_name, merged_column_tag);
    }
    for (var group_tag : this._getCurrentMatrixColumnConfigsTag().map(cs -> cs.getGroups()).orElse(List.of())) {
      var subcolumns_tag = group_tag.getSubcolumns();
      if (subcolumns_tag != null) {
        for (var subcolumn_tag : subcolumns_tag.getSubcolumns()) {
          var column_name = new Name(subcolumn_tag.getColumnName());
          var merged_column_tag = GrammarUtils.mergeSdlTags(Arrays.asList(configs.get(column_name), subcolumn_tag), CHILD_TAG_MERGE_MODES, AnalysisTableGrammar.MatrixColumnConfig.class);
          configs.put(column_name, merged_column_tag);
        }
      }
    }
    for (var column_expand_tag : this._getCurrentMatrixColumnExpandConfigsTag().map(ces -> ces.getColumnExpands()).orElse(List.of())) {
      var subcolumns_tag = column_expand_tag.getSubcolumns();
      if (subcolumns_tag != null) {
        for (var subcolumn_tag : subcolumns_tag.getSubcolumns()) {
          var column_name = new Name(subcolumn_tag.getColumnName());
          var merged_column_tag = GrammarUtils.mergeSdlTags(Arrays.asList(configs.get(column_name), subcolumn_tag), CHILD_TAG_MERGE_MODES, AnalysisTableGrammar.MatrixColumnConfig.class);
          configs.put(column_name, merged_column_tag);
        }
      }
    }
    return configs.values();
  }
	
  /**
   * Same search order as _getDiveColumnConfigTag, but with no availability or drop-list check and
   * no three-way result: the raw merge of the source and table configs is returned, with a null
   * slot where a layer found nothing.
   */
  protected AnalysisTableGrammar.MatrixColumnConfig _getMatrixColumnConfigTag(Name column_name) {
    AnalysisTableGrammar.MatrixColumnConfig mutable_config = null;
    boolean mutable_is_exact_name_found = false;
    for (var config : this._getCurrentMatrixColumnConfigsTag().map(c -> c.getColumns()).orElse(List.of())) {
      if (column_name.matches(config.getColumnName())) {
        mutable_config = config;
        mutable_is_exact_name_found = true;
        break;
      }
    }
    boolean mutable_is_global_name_found = false;
    if (!mutable_is_exact_name_found) {
      for (var group : this._getCurrentMatrixColumnConfigsTag().map(cc -> cc.getGroups()).orElse(List.of())) {
        var subcolumns_tag = group.getSubcolumns();
        if (subcolumns_tag != null) {
          boolean found_subcolumn = false;
          for (var subcolumn_tag : subcolumns_tag.getSubcolumns()) {
            if (column_name.matches(subcolumn_tag.getColumnName())) {
              mutable_config = subcolumn_tag;
              found_subcolumn = true;
              mutable_is_global_name_found = true;
              break;
            }
          }
          if (found_subcolumn) {
            break;
          }
        }
      }
    }
    AnalysisTableGrammar.MatrixColumnConfig immutable_config = null;
    lookup: {
      if (!mutable_is_global_name_found) {
        for (var config : this._getSourceMatrixColumnConfigsTag().map(c -> c.getColumns()).orElse(List.of())) {
          if (column_name.matches(config.getColumnName())) {
            immutable_config = config;
            break lookup;
          }
        }
      }
    }
    if (mutable_is_global_name_found || (mutable_config == null && immutable_config == null)) {
      for (var group : this._getSourceMatrixColumnConfigsTag().map(cc -> cc.getGroups()).orElse(List.of())) {
        var subcolumns_tag = group.getSubcolumns();
        if (subcolumns_tag != null) {
          boolean found_subcolumn = false;
          for (var subcolumn_tag : subcolumns_tag.getSubcolumns()) {
            if (column_name.matches(subcolumn_tag.getColumnName())) {
              immutable_config = subcolumn_tag;
              found_subcolumn = true;
              break;
            }
          }
          if (found_subcolumn) {
            break;
          }
        }
      }
    }
    return GrammarUtils.mergeSdlTags(Arrays.asList(immutable_config, mutable_config), CHILD_TAG_MERGE_MODES, AnalysisTableGrammar.MatrixColumnConfig.class);
  }
	
  /**
   * Identical to _applyDiveColumnExpandConfigs, over matrix column expand tags.
   */
  private static List<Name> _applyMatrixColumnExpandConfigs(List<Name> calc_list, Optional<AnalysisTableGrammar.MatrixColumnExpandConfigs> expand_config_tag) {
    var expand_name_list = new ArrayList<Name>();
    Set<Name> expand_name_set = new HashSet<>();
    for (var expand_tag : expand_config_tag.map(cs -> cs.getColumnExpands()).orElse(List.of())) {
      var expand_name = new Name(expand_tag.getExpandName());
      expand_name_list.add(expand_name);
      expand_name_set.add(expand_name);
    }
    var list = new ArrayList<Name>(calc_list);
    list.removeIf(name -> expand_name_set.contains(name));
    list.addAll(expand_name_list);
    return list;
  }

  /**
   * Matrix counterpart of _getDiveColumnExpandConfigsFor: table expands associated with calc_name
   * come first, then unseen associated source expands, and a source expand is merged, source
   * first, into a kept table expand of the same name.
   */
  protected List<AnalysisTableGrammar.MatrixColumnExpandConfig> _getMatrixColumnExpandConfigsFor(Name calc_name) {
    var name_set = new HashSet<Name>(_applyMatrixColumnExpandConfigs(_applyMatrixColumnExpandConfigs(new ArrayList<>(), this._getSourceMatrixColumnExpandConfigsTag()), this._getCurrentMatrixColumnExpandConfigsTag()));
    List<AnalysisTableGrammar.MatrixColumnExpandConfig> configs = new ArrayList<>();
    Map<String, Integer> name_indices = new HashMap<>();
    for (var config : this._getCurrentMatrixColumnExpandConfigsTag().map(c -> c.getColumnExpands()).orElse(List.of())) {
      if (name_set.remove(new Name(config.getExpandName())) && this._isExpandAssociatedWith(config.getAssociations(), calc_name)) {
				name_indices.put(config.getExpandName(), configs.size());
        configs.add(config);
      }
    }
    for (var config : this._getSourceMatrixColumnExpandConfigsTag().map(c -> c.getColumnExpands()).orElse(List.of())) {
      if (this._isExpandAssociatedWith(config.getAssociations(), calc_name)) {
        if (name_set.remove(new Name(config.getExpandName()))) {
          configs.add(config);
        } else if (name_indices.containsKey(config.getExpandName())) {
          int index = name_indices.get(config.getExpandName());
          var old_config = configs.get(index);
          var merged_config = GrammarUtils.mergeSdlTags(Arrays.asList(config, old_config), CHILD_TAG_MERGE_MODES, AnalysisTableGrammar.MatrixColumnExpandConfig.class);
          configs.set(index, merged_config);
        }
      }
    }
    return configs;
  }

  /**
   * Same rule as _getDiveColumnGroupConfigTag, for matrix column groups.
   */
  protected AnalysisTableGrammar.MatrixColumnGroupConfig _getMatrixColumnGroupConfigTag(Name column_name) {
    AnalysisTableGrammar.MatrixColumnGroupConfig mutable_group_config = null;
    for (var group_tag : this._getCurrentMatrixColumnConfigsTag().map(cs -> cs.getGroups()).orElse(List.of())) {
      if (column_name.matches(group_tag.getGroupName())) {
        mutable_group_config = group_tag;
        break;
      }
    }
    if (mutable_group_config == null) {
      for (var config_tag : this._getCurrentMatrixColumnConfigsTag().map(cc -> cc.getColumns()).orElse(List.of())) {
        if (column_name.matches(config_tag.getColumnName())) {
          return null;
        }
      }
    }
    AnalysisTableGrammar.MatrixColumnGroupConfig immutable_group_config = null;
    for (var group_tag : this._getSourceMatrixColumnConfigsTag().map(cs -> cs.getGroups()).orElse(List.of())) {
      if (column_name.matches(group_tag.getGroupName())) {
        immutable_group_config = group_tag;
        break;
      }
    }
    return GrammarUtils.mergeSdlTags(Arrays.asList(immutable_group_config, mutable_group_config), CHILD_TAG_MERGE_MODES, AnalysisTableGrammar.MatrixColumnGroupConfig.class);
  }
//
//  === Table Windows ===
//
  protected Optional<AnalysisTableGrammar.TableWindows> _getTableWindowsTag() {
    // Empty when the table file has no windows tag.
    return Optional.ofNullable(this._tableFile.getWindows());
  }

  /**
   * An empty window_index means the last window, so with three windows it resolves to index 2, and
   * an index outside zero to size minus one throws BugError. A missing windows tag or an empty
   * list gives an empty Optional, the latter because map turns the null return into empty.
   */
  protected Optional<AnalysisTableGrammar.Window> _getWindowTag(OptionalInt window_index) {
    return this._getTableWindowsTag().map(table_windows -> table_windows.getWindows()).map(window_tags -> {
      if (window_tags.isEmpty()) {
        return null;
      } else {
        var array_index = window_index.orElse(window_tags.size() - 1);
        if (array_index >= 0 && array_index < window_tags.size()) {
          return window_tags.get(array_index);
        } else {
          throw new BugError("bad window index");
        }
      }
    });
  }
	
  /**
   * Picks the wrapper class from the window tag's runtime type; any other tag type throws BugError
   * naming the tag.
   */
  protected AnalysisConfigWindow _makeWindow(AnalysisTableGrammar.Window window_tag) {
    if (window_tag instanceof AnalysisTableGrammar.DiveWindow) {
      return new AnalysisConfigDiveWindow(this, (AnalysisTableGrammar.DiveWindow)window_tag);
    } else if (window_tag instanceof AnalysisTableGrammar.MatrixWindow) {
      return new AnalysisConfigMatrixWindow(this, (AnalysisTableGrammar.MatrixWindow)window_tag);
    } else if (window_tag instanceof AnalysisTableGrammar.LinearChartWindow) {
      return new AnalysisConfigLinearChartWindow(this, (AnalysisTableGrammar.LinearChartWindow)window_tag);
    } else if (window_tag instanceof AnalysisTableGrammar.PieChartWindow) {
      return new AnalysisConfigPieChartWindow(this, (AnalysisTableGrammar.PieChartWindow)window_tag);
    } else {
      throw new BugError("window type \"" + window_tag.getSdl().getName() + "\"");
    }
  }
//
//  === Date Dimensions ===
//
  protected Name _getDefaultTimeDimension() {
    // The source's declared time dimension, or the name Date when it declares none.
    return this.sourceInfo.timeDimension.orElse(DEFAULT_DATE_DIMENSION);
  }

  /**
   * Format of the default time dimension, taken from sourceInfo; YYYY/MM/DD is used both when that
   * dimension has no format and when no source dimension has its name.
   */
  protected String _getDefaultTimeDimensionFormat() {
    var time_dimension = this._getDefaultTimeDimension();
    for (var dimension_info : this.sourceInfo.dimensions) {
      if (dimension_info.name.equals(time_dimension)) {
        return dimension_info.format.orElse("YYYY/MM/DD");
      }
    }
    return "YYYY/MM/DD";
  }

  /**
   * Collects the time dimension of every merged dive and matrix column config whose data tag has a
   * time range; getDateRange relies on this set. Example: one column names dimension Period and
   * another has a time range with no dimension tag, so the set holds Period and the default time
   * dimension.
   */
  protected Set<Name> _getTimeDimensionNames() {
    var time_dimension_names = new HashSet<Name>();
    for (var config : this._getDiveColumnConfigBaseTags()) {
      this._addTimeDimensionNames(time_dimension_names, config.getData());
    }
    for (var config : this._getMatrixColumnConfigBaseTags()) {
      this._addTimeDimensionNames(time_dimension_names, config.getData());
    }
    return time_dimension_names;
  }

  /**
   * Configs without a data tag or time range add nothing; a time range without a time-dimension
   * tag adds the default time dimension.
   */
  private void _addTimeDimensionNames(Set<Name> time_dimension_names, AnalysisTableGrammar.DataSettings data_tag) {
    if (data_tag != null && data_tag.getTimeRange() != null) {
      Name time_dimension;
      var time_dimension_tag = data_tag.getTimeDimension();
      if (time_dimension_tag != null) {
        time_dimension = new Name(time_dimension_tag.getDimensionName());
      } else {
        time_dimension = this._getDefaultTimeDimension();
      }
      time_dimension_names.add(time_dimension);
    }
  }
//
//  === Misc ===
//
  protected boolean _isExpandAssociatedWith(AnalysisTableGrammar.ColumnExpandAssociations associations_tag, Name column_name) {
    // A missing associations tag associates the expand with every column; otherwise one matching
    // association is enough.
    if (associations_tag == null) {
      return true;
    } else {
      for (var association_tag : associations_tag.getAssociations()) {
        if (column_name.matches(association_tag.getColumnName())) {
          return true;
        }
      }
      return false;
    }
  }

  /**
   * Null for a name outside getAvailableQuickviews. A quickview with no config in either layer is
   * a dimension quickview; otherwise the merged config's subtype decides, and an unrecognised
   * subtype throws BugError.
   */
  protected AnalysisConfigQuickview.Type _getQuickviewType(Name quickview_name) {
    var config_tag = this._getQuickviewConfigTag(quickview_name);
    if (config_tag == null) {
      return null;
    } else if (config_tag.isEmpty()) {
      return AnalysisConfigQuickview.Type.DIMENSION;
    } else if (config_tag.get() instanceof AnalysisTableGrammar.ExternalQuickviewConfig) {
      return AnalysisConfigQuickview.Type.EXTERNAL;
    } else if (config_tag.get() instanceof AnalysisTableGrammar.DimensionQuickviewConfig) {
      return AnalysisConfigQuickview.Type.DIMENSION;
    } else if (config_tag.get() instanceof AnalysisTableGrammar.ListQuickviewConfig) {
      return AnalysisConfigQuickview.Type.LIST;
    } else {
      throw new BugError("unrecognized quickview config type \"" + config_tag.get().getSdl().getName() + "\"");
    }
  }
}
