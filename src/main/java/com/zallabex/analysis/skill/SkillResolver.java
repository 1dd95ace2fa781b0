/*
 * Builds one skill target per column of a table body row, each carrying the filters that reproduce
 * that cell's value or a reason it can't be reproduced. Resolution first picks the window kind.
 * Dive windows match the row, turn each header column into a Candidate and group the candidates by
 * scope key, so that columns of one scope share a filter set and a measure list. Matrix windows
 * need a measure-row instruction id and build a fresh filter set for each column, adding
 * time-range filters through the SkillResolverContext. Single-target lookup reuses the same path
 * and then keeps the target whose key matches.
 */
package com.zallabex.analysis.skill;

import com.zallabex.analysis.AnalysisIdUtils;
import com.zallabex.analysis.ai.AiTableColumns;
import com.zallabex.analysis.config.AnalysisConfigDataSettings;
import com.zallabex.analysis.config.AnalysisConfigDiveWindowColumn;
import com.zallabex.analysis.config.AnalysisConfigMatrixWindowRow;
import com.zallabex.analysis.config.AnalysisConfigMatrixWindowRowGroup;
import com.zallabex.analysis.config.client.AnalysisClientDimensionQuickview;
import com.zallabex.analysis.config.client.AnalysisClientDiveWindow;
import com.zallabex.analysis.config.client.AnalysisClientMatrixWindow;
import com.zallabex.analysis.config.client.AnalysisClientTable;
import com.zallabex.spectre.Name;
import com.zallabex.springboard.compose.ComposedLine;
import com.zallabex.springboard.compose.table.ComposedTable;
import com.zallabex.springboard.compose.table.TableRange;
import com.zallabex.springboard.render.table.RenderText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Resolves the skill targets of a table row: one per column, each with the filters that reproduce
 * its value, or a reason why the value can't be reproduced.
 */
public final class SkillResolver {

  /**
   * Scope key shared by every basic dive column, so all such columns receive one filter set and
   * one combined measure list.
   */
  static final String PLAIN_SCOPE_KEY = "columns";

  private SkillResolver() {
  }

  /**
   * With a null row instruction id the matrix path returns no targets, so this overload only ever
   * yields dive targets.
   */
  public static List<SkillTarget> resolveTargets(AnalysisClientTable table,
      ComposedTable composedTable, List<String> dimensionValues) {
    return resolveTargets(table, composedTable, null, dimensionValues, SkillResolverContext.NONE);
  }

  public static List<SkillTarget> resolveTargets(AnalysisClientTable table,
      ComposedTable composedTable, String instructionId, List<String> dimensionValues,
      SkillResolverContext context) {
    // A null target key keeps every column rather than one.
    return resolveTargets(table, composedTable, instructionId, dimensionValues, context, null);
  }

  /**
   * Only the matrix path uses targetKey to skip columns early; dive targets are all built and
   * resolveTarget filters them afterwards.
   */
  private static List<SkillTarget> resolveTargets(AnalysisClientTable table,
      ComposedTable composedTable, String instructionId, List<String> dimensionValues,
      SkillResolverContext context, String targetKey) {
    // A table without a window falls through to the empty list.
    var window = table.getWindow().orElse(null);
    if (window instanceof AnalysisClientDiveWindow diveWindow) {
      return resolveDiveTargets(table, composedTable, diveWindow, instructionId, dimensionValues);
    }
    if (window instanceof AnalysisClientMatrixWindow matrixWindow) {
      return resolveMatrixTargets(table, composedTable, matrixWindow, instructionId, dimensionValues,
          context, targetKey);
    }
    // Other window kinds have no targets.
    return List.of();
  }

  private static List<SkillTarget> resolveDiveTargets(AnalysisClientTable table,
      ComposedTable composedTable, AnalysisClientDiveWindow window, String instructionId,
      List<String> dimensionValues) {
    // Dimension values must match in order and length; a null instructionId accepts the first
    // diveable row with those values.
    var row = composedTable.bodyRows.stream()
        .filter(candidate -> AnalysisIdUtils.isDiveableRow(candidate.instructionId)
            && candidate.dimensionValues.equals(dimensionValues)
            && (instructionId == null || candidate.instructionId.equals(instructionId)))
        .findFirst().orElse(null);
    if (row == null) {
      return List.of();
    }
    boolean totals = row.instructionId.equals("focused-totals");
    var rowDimensions = window.getDimensionsAtDataRow(row);
    var dimensions = new ArrayList<String>();
    // The row may carry fewer values than the window has dimensions, so only the leading
    // dimensions that have a value are kept. For example, dimensions [region, city] with values
    // ["EU"] keep only region.
    var rowValues = rowDimensions.subList(0, Math.min(rowDimensions.size(), row.dimensionValues.size()));
    rowValues.forEach(dimension -> dimensions.add(dimension.toString()));

    var candidates = new ArrayList<Candidate>();
    // Columns that candidate() can't classify come back null and are dropped.
    var headerCandidates = AiTableColumns.columns(composedTable, table, window, null);
    headerCandidates.forEach(candidate -> {
      var headerRow = composedTable.getColumnByComposedIndex(candidate.composedIndex());
      var resolved = candidate(table, window, candidate, headerRow);
      if (resolved != null) {
        candidates.add(resolved);
      }
    });
    var activeDimensions = calculatedDimensions(table);
    // Insertion order keeps scopes in first-seen column order. Every candidate's measure is
    // gathered before any target is built, so each target gets the full list for its scope.
    var measuresByScope = new LinkedHashMap<String, List<Object>>();
    var filtersByScope = new HashMap<String, SkillFilters>();
    candidates.forEach(candidate -> {
      var measures = measuresByScope.computeIfAbsent(candidate.scopeKey(), ignored -> new ArrayList<>());
      if (candidate.measure().entry() != null) {
        measures.add(candidate.measure().entry());
      }
      // Filters are built once per scope, from the first candidate seen in it. This works because
      // a scope key encodes the cross index and values, so every candidate in a scope has the same
      // cross filters.
      filtersByScope.computeIfAbsent(candidate.scopeKey(), ignored -> {
        var filters = new SkillFilters();
        addRowValues(filters, table, dimensions, rowDimensions, row.dimensionValues);
        // A focused-totals row also filters by the groups above it.
        if (totals) {
          SkillParentFilters.addGroupsOf(filters, table, window.window);
        }
        addCrossValues(filters, table, candidate.crossDimensions(), candidate.crossValues());
        SkillParentFilters.addTo(filters, table);
        addQuickviewFilters(table, filters);
        // Values filtered by a calculated dimension can't be reproduced from the source.
        filters.refuseCalculated(activeDimensions);
        return filters;
      });
    });
    // This second pass needs measuresByScope to be complete, which is why it can't be merged with
    // the loop above.
    var targets = new ArrayList<SkillTarget>();
    candidates.forEach(candidate -> {
      var column = candidate.column();
      var filters = filtersByScope.get(candidate.scopeKey());
      var value = candidate.measure();
      // A refusal from the filters takes precedence over the measure's own disabled reason.
      // Targets in one scope share the same measures list instance.
      targets.add(new SkillTarget(candidate.key(), candidate.config().getName().toString(),
          column.label(), candidate.label(), candidate.scopeKey(), candidate.scopeLabel(),
          value.entry(),
          filters.refusal() != null ? filters.refusal() : value.disabledReason(), dimensions,
          measuresByScope.get(candidate.scopeKey()), filters.filters(), filters.description(),
          AiTableColumns.rowMarkdown(composedTable, table, window, row.lineIndex + 1,
              column.composedIndex() + 1, AiTableColumns.DEFAULT_MAX_COLUMNS), cellText(composedTable, row, column)));
    });
    return targets;
  }

  /**
   * Adds a single-value filter for each dimension of the row. It relies on values being at least
   * as long as dimensions, which the truncation before each call ensures.
   */
  private static void addRowValues(SkillFilters filters, AnalysisClientTable table,
      List<String> dimensions, List<Name> rowDimensions, List<String> values) {
    for (int index = 0; index < dimensions.size(); index++) {
      filters.addValues(dimensions.get(index), table.getDimensionLabel(rowDimensions.get(index)),
          List.of(values.get(index)));
    }
  }

  /**
   * Iterates over the values, so dimensions must hold an entry for each value index.
   */
  private static void addCrossValues(SkillFilters filters, AnalysisClientTable table,
      List<Name> dimensions, List<String> values) {
    for (int index = 0; index < values.size(); index++) {
      filters.addValues(dimensions.get(index).toString(),
          table.getDimensionLabel(dimensions.get(index)), List.of(values.get(index)));
    }
  }

  /**
   * Returns the stripped rendered text of the one cell at this row and column, or an empty string
   * when the range yields no cell.
   */
  private static String cellText(ComposedTable table, ComposedLine row,
      AiTableColumns.Column column) {
    return table.getCellsInRange(new TableRange(column.composedIndex(), row.lineIndex, 1, 1))
        .findFirst()
        .map(cell -> RenderText.renderCellText(cell.display).getText().strip()).orElse("");
  }

  /** Dimensions defined by an expression rather than by a source column. */
  private static Set<Name> calculatedDimensions(AnalysisClientTable table) {
    // Collects the column name of every dimension config that has a raw expression.
    var names = new HashSet<Name>();
    for (var dimension : table.getDimensionConfigs()) {
      if (dimension.getRawExpression() != null) {
        names.add(new Name(dimension.getColumnName()));
      }
    }
    return names;
  }

  /** Finds the target of one column of a row. Refused targets are returned too, with their reason. */
  public static Optional<SkillTarget> resolveTarget(AnalysisClientTable table,
      ComposedTable composedTable, List<String> dimensionValues, String instructionId,
      List<String> columnDimensionValues) {
    return resolveTarget(table, composedTable, null, dimensionValues, instructionId,
        columnDimensionValues, SkillResolverContext.NONE);
  }

  public static Optional<SkillTarget> resolveTarget(AnalysisClientTable table,
      ComposedTable composedTable, String rowInstructionId, List<String> dimensionValues,
      String instructionId, List<String> columnDimensionValues, SkillResolverContext context) {
    // The key is built the same way as column keys, so the comparison below can match. For
    // example, "c1" with values ["EU","Web"] gives c1["EU","Web"], and with no values just "c1".
    var key = key(instructionId, columnDimensionValues);
    return resolveTargets(table, composedTable, rowInstructionId, dimensionValues, context, key)
        .stream().filter(candidate -> candidate.key().equals(key)).findFirst();
  }

  /**
   * Values are appended as their JSON array text, so distinct value lists give distinct keys.
   */
  private static String key(String instructionId, List<String> dimensionValues) {
    return dimensionValues.isEmpty() ? instructionId : instructionId + new JSONArray(dimensionValues);
  }

  /**
   * One dive column's resolved data. Columns with equal scopeKey share filters and measures;
   * crossDimensions and crossValues feed addCrossValues.
   */
  private record Candidate(AiTableColumns.Column column, String key, String label, String scopeKey,
      String scopeLabel, AnalysisConfigDiveWindowColumn config, SkillMeasure measure,
      List<Name> crossDimensions, List<String> crossValues) {
  }

  /**
   * Basic columns go to the plain scope with no scope label or cross values. Cross and cross-total
   * columns get a scope key of "cross:" or "cross-total:", then the cross index, then the JSON
   * values. Any other column id gives null.
   */
  private static Candidate candidate(AnalysisClientTable table, AnalysisClientDiveWindow window,
      AiTableColumns.Column column, ComposedLine headerRow) {
    var parsed = window.parseColumnId(headerRow.instructionId);
    var selectedName = parsed != null ? parsed.columnName() : null;
    if (parsed instanceof AnalysisClientDiveWindow.ParsedBasicColumnId basic) {
      // A basic column whose slot isn't a dive column config is skipped.
      if (!(window.getColumnAt(basic.selectedIndex()) instanceof AnalysisConfigDiveWindowColumn config)) {
        return null;
      }
      return new Candidate(column, key(headerRow.instructionId, List.of()), column.label(),
          PLAIN_SCOPE_KEY, null, config, SkillMeasure.of(config, selectedName), List.of(), List.of());
    }
    boolean totals = parsed instanceof AnalysisClientDiveWindow.ParsedCrossTotalColumnId;
    if (!(parsed instanceof AnalysisClientDiveWindow.ParsedCrossColumnId) && !totals) {
      return null;
    }
    // Here parsed is known to be non-null, because one of the two instanceof checks above passed.
    var cross = window.getCrossAt(parsed.selectedIndex());
    var value = cross.getColumnAtValues(new Name(selectedName), headerRow.dimensionValues, null);
    var dimensions = cross.getSelectedDimensions();
    var values = headerRow.dimensionValues;
    var labelParts = new ArrayList<String>();
    // Pairs labels and values up to the shorter list. With dimension labels Region and Channel and
    // values ["EU"], this gives "Region: EU". A totals column then adds "Region, Channel total",
    // giving the scope "Region: EU, Region, Channel total".
    for (int index = 0; index < values.size() && index < dimensions.size(); index++) {
      labelParts.add(table.getDimensionLabel(dimensions.get(index)) + ": " + values.get(index));
    }
    if (totals) {
      labelParts.add(dimensions.stream().map(table::getDimensionLabel)
          .collect(Collectors.joining(", ")) + " total");
    }
    var scope = String.join(", ", labelParts);
    // The label is the scope, then " › ", then the column's dive label.
    return new Candidate(column, key(headerRow.instructionId, values),
        scope + " › " + table.getDiveColumnLabel(new Name(selectedName)),
        (totals ? "cross-total:" : "cross:") + parsed.selectedIndex() + new JSONArray(values), scope, value,
        SkillMeasure.of(value, selectedName), dimensions, values);
  }

  private static List<SkillTarget> resolveMatrixTargets(AnalysisClientTable table,
      ComposedTable composedTable, AnalysisClientMatrixWindow window, String rowInstructionId,
      List<String> rowDimensionValues, SkillResolverContext context, String targetKey) {
    // Only measure or grouped-measure rows have matrix targets; a null id gives none.
    if (rowInstructionId == null || (!AnalysisIdUtils.isMeasureRow(rowInstructionId)
        && !AnalysisIdUtils.isGroupedMeasureRow(rowInstructionId))) {
      return List.of();
    }
    // Unlike the dive path, the instruction id must match exactly.
    var row = composedTable.bodyRows.stream()
        .filter(candidate -> candidate.instructionId.equals(rowInstructionId)
            && candidate.dimensionValues.equals(rowDimensionValues))
        .findFirst().orElse(null);
    if (row == null) {
      return List.of();
    }
    // A row id that doesn't resolve to a row config gives no targets.
    var modelRow = matrixRow(window, rowInstructionId);
    if (modelRow == null) {
      return List.of();
    }
    var rowDimensions = window.getDimensionsAtDataRow(row);
    var dimensions = new ArrayList<String>();
    var rowValues = rowDimensions.subList(0, Math.min(rowDimensions.size(), row.dimensionValues.size()));
    rowValues.forEach(dimension -> dimensions.add(dimension.toString()));
    // Every target of this row shares this single measure, so each measures list holds at most
    // this one entry.
    var measure = modelRow.getName().toString();
    var measureValue = SkillMeasure.of(modelRow, measure);
    var scopeLabel = table.getMatrixRowLabel(modelRow.getName());
    var targets = new ArrayList<SkillTarget>();
    var activeDimensions = calculatedDimensions(table);
    var candidates = AiTableColumns.columns(composedTable, table, window, null);
    candidates.forEach(candidate -> {
      var headerRow = composedTable.getColumnByComposedIndex(candidate.composedIndex());
      var columnId = window.parseColumnId(headerRow.instructionId);
      // Columns of any other id kind, or with an unparsable id, get no target.
      if (!(columnId instanceof AnalysisClientMatrixWindow.ParsedBasicColumnId
          || columnId instanceof AnalysisClientMatrixWindow.ParsedGroupColumnId
          || columnId instanceof AnalysisClientMatrixWindow.ParsedCrossColumnId
          || columnId instanceof AnalysisClientMatrixWindow.ParsedCrossGroupColumnId
          || columnId instanceof AnalysisClientMatrixWindow.ParsedCrossTotalColumnId
          || columnId instanceof AnalysisClientMatrixWindow.ParsedCrossGroupTotalColumnId)) {
        return;
      }
      var values = headerRow.dimensionValues;
      var columnKey = key(headerRow.instructionId, values);
      // When resolving a single target, other columns are skipped before their filters are built.
      if (targetKey != null && !targetKey.equals(columnKey)) {
        return;
      }
      // Each column gets its own filter set, because time filters vary per column.
      var filters = new SkillFilters();
      addRowValues(filters, table, dimensions, rowDimensions, row.dimensionValues);
      // Only cross columns carry header values, and columnId's selected index then picks the cross
      // whose dimensions those values belong to.
      if (!values.isEmpty()) {
        var cross = window.getCrossAt(columnId.selectedIndex());
        addCrossValues(filters, table, cross.getSelectedDimensions(), values);
      }
      var timeFilter = window.getColumnTimeFilter(new Name(columnId.columnName()));
      addTimeRange(filters, table, timeFilter, context);
      SkillParentFilters.addTo(filters, table);
      addQuickviewFilters(table, filters);
      filters.refuseCalculated(activeDimensions);
      // The column key serves as both key and scopeKey, so each matrix column forms its own scope.
      targets.add(new SkillTarget(columnKey, measure, candidate.label(),
          scopeLabel + " › " + candidate.label(), columnKey, candidate.label(),
          measureValue.entry(),
          filters.refusal() != null ? filters.refusal() : measureValue.disabledReason(), dimensions,
          measureValue.entry() != null ? List.of(measureValue.entry()) : List.of(),
          filters.filters(), filters.description(),
          AiTableColumns.rowMarkdown(composedTable, table, window, row.lineIndex + 1,
              candidate.composedIndex() + 1, AiTableColumns.DEFAULT_MAX_COLUMNS), cellText(composedTable, row, candidate)));
    });
    return targets;
  }

  /**
   * Maps a row instruction id to its row config. A plain row is returned directly, a grouped row
   * resolves through the group's subrow, and anything else gives null.
   */
  private static AnalysisConfigMatrixWindowRow matrixRow(AnalysisClientMatrixWindow window,
      String rowInstructionId) {
    var parsed = window.parseRowId(rowInstructionId);
    // An unparsable id or a negative index has no row config.
    if (parsed == null || parsed.selectedIndex() < 0) {
      return null;
    }
    var selected = window.getRowAt(parsed.selectedIndex());
    // A row inside a group resolves to the group's subrow of that name.
    if (selected instanceof AnalysisConfigMatrixWindowRow named) {
      return named;
    }
    if (selected instanceof AnalysisConfigMatrixWindowRowGroup group) {
      return group.getSubrowOrDefault(new Name(parsed.rowName()));
    }
    return null;
  }

  /**
   * Checks run in a fixed order. A time comparison is refused first. Next, a missing range or a
   * set time dimension is refused. Only then is the context asked for dates.
   * SkillResolverContext.NONE always returns empty, so under it any time filter ends in a refusal.
   */
  private static void addTimeRange(SkillFilters filters, AnalysisClientTable table,
      AnalysisConfigDataSettings.TimeFilter timeFilter, SkillResolverContext context) {
    if (timeFilter == null) {
      return;
    }
    if (timeFilter.timeComparison() != null) {
      filters.refuse("its value compares two time periods AI analysis can't reproduce");
      return;
    }
    if (timeFilter.timeRange() == null || timeFilter.timeDimension() != null) {
      filters.refuse("its value is for a time range AI analysis can't reproduce");
      return;
    }
    var resolved = context.resolveTimeRange(timeFilter.timeRange(), timeFilter.timeOffset(),
        timeFilter.timeCalendar());
    if (resolved.isEmpty()) {
      filters.refuse("the dates of its time range couldn't be worked out");
      return;
    }
    var range = resolved.get();
    // The bounds are passed both as {"date": ...} operands and as plain strings.
    filters.addBetween(range.dimension(), table.getDimensionLabel(new Name(range.dimension())),
        new JSONObject().put("date", range.start()),
        new JSONObject().put("date", range.end()), range.start(), range.end());
  }

  /**
   * A selected range takes precedence over selected indexes. Element 0 is used as the lower bound
   * and element 1 as the upper bound. Quickviews that aren't dimension quickviews are ignored.
   */
  private static void addQuickviewFilters(AnalysisClientTable table, SkillFilters filters) {
    table.getSelectedQuickviews().forEach(name -> {
      if (table.getQuickview(name) instanceof AnalysisClientDimensionQuickview quickview) {
        var dimension = quickview.getDimension().toString();
        var selectedRange = quickview.getSelectedRange();
        if (selectedRange != null) {
          filters.addBetween(dimension, quickview.getLabel(),
              typed(quickview, selectedRange.get(0)), typed(quickview, selectedRange.get(1)),
              selectedRange.get(0), selectedRange.get(1));
          return;
        }
        var indexes = quickview.getSelectedIndexes();
        // No filter is added when indexes are absent or empty.
        if (indexes.isEmpty() || indexes.get().isEmpty()) {
          return;
        }
        // Selected indexes point into the quickview's population.
        var population = quickview.getPopulation();
        var values = new ArrayList<String>();
        indexes.get().forEach(index -> values.add(population.get(index).asString()));
        filters.addValues(dimension, quickview.getLabel(), values);
      }
    });
  }

  /** Turns a yyyy/MM/dd bound of a date quickview into a date operand; other bounds stay strings. */
  private static Object typed(AnalysisClientDimensionQuickview quickview, String value) {
    // Values of non-date quickviews are returned unchanged.
    if (!quickview.isDateQV()) {
      return value;
    }
    // matches() requires the whole value to fit four slash-separated year, month and day digits.
    // Those digits are rejoined with hyphens, and any other value stays a string.
    var matcher = CANONICAL_DATE.matcher(value);
    return matcher.matches()
        ? new JSONObject()
            .put("date", matcher.group(1) + "-" + matcher.group(2) + "-" + matcher.group(3))
        : value;
  }

  /**
   * Declared after its use, but as a static field it is initialised when the class loads, before
   * typed() can run.
   */
  private static final Pattern CANONICAL_DATE = Pattern.compile("(\\d{4})/(\\d{2})/(\\d{2})");
}
