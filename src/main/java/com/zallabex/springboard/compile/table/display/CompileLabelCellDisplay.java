/*
 * Registers the data queries that a table's label cells need, by finding macro calls in the label
 * text. compile resolves the label for one row/column pairing and falls back to the swapped
 * pairing; compileOverride resolves it for a single overriding instruction. Both go through the
 * string form of _generateLabelQueries, which parses the text and passes each component to the
 * recursive MacroComponent form. That form adds queries to the compiler's query map and records
 * their ids in the QueryIds chosen by _getQueryIds: cell-level when a row and column are given,
 * instruction-level otherwise.
 */
package com.zallabex.springboard.compile.table.display;

import com.zallabex.macro.MacroComponent;
import com.zallabex.macro.MacroInvocation;
import com.zallabex.macro.MacroParseError;
import com.zallabex.macro.MacroSource;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.CompileState;
import com.zallabex.springboard.compile.query.QueryBuilder;
import com.zallabex.springboard.compile.query.QueryIds;
import com.zallabex.springboard.compile.table.TableAxisState;
import com.zallabex.springboard.compile.table.TableCompiledLineInternal;
import com.zallabex.springboard.compile.table.TableCompiler;
import com.zallabex.springboard.config.Attributes;
import com.zallabex.springboard.data.query.TimeAnchorQuery;
import com.zallabex.springboard.data.query.TimeRangeStartEndQuery;
import com.zallabex.springboard.macro.func.CurrentDateMacroFunction;
import com.zallabex.springboard.macro.func.TimeRangeEndMacroFunction;
import com.zallabex.springboard.macro.func.TimeRangeStartMacroFunction;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

final class CompileLabelCellDisplay
{
  /**
   * Returns the line's label key. A null key is an internal error rather than a missing label, so
   * callers never look up a null name.
   */
  private static Name _getLineLabelKey(TableCompiledLineInternal line)
  {
    Name labelKey = line.labelKey;
    if (labelKey == null)
      throw new BugError("no label key");
    return labelKey;
  }

  /**
   * The label named by line's key is read from other's label state, so the text comes from the
   * crossing line. Returns true when a label was found, which tells compile whether to try the
   * swapped pairing.
   */
  private static boolean _resolveLabelText(TableCompiler compiler, TableCompiledLineInternal line,
    TableAxisState axisState, TableCompiledLineInternal other,
    CompileState state, TableCompiledLineInternal row, TableCompiledLineInternal column,
    String instructionIdOverride)
    throws DiError
  {
    String lineLabel = other.state.getLabel(_getLineLabelKey(line));
    // The header marker is replaced only when the other line is itself a label cell. The header
    // label for other's key then comes from the given axis state, and that result, possibly null,
    // decides the return value.
    if (lineLabel != null && lineLabel.equals("__sb_header__") &&
      other.display instanceof SpringboardGrammar.LabelCellDisplay)
    {
      lineLabel = axisState.getHeaderLabel(_getLineLabelKey(other));
    }

    // Runs even when no label was found, because the string overload returns at once on null.
    _generateLabelQueries(lineLabel, compiler, state, row, column, instructionIdOverride);
    return lineLabel != null;
  }

  private static void _generateLabelQueries(MacroComponent label, TableCompiler compiler,
    CompileState state, TableCompiledLineInternal row, TableCompiledLineInternal column,
    String instructionIdOverride)
    throws DiError
  {
    // Only macro invocations can need queries; other components add nothing.
    if (label instanceof MacroInvocation)
    {
      MacroInvocation invocation = (MacroInvocation) label;

      String functionName = invocation.getFunctionName();
      if (CurrentDateMacroFunction.NAME.matches(functionName))
      {
        QueryIds queryIds = _getQueryIds(compiler, state, row, column, instructionIdOverride);
        TimeAnchorQuery query = QueryBuilder.makeTimeAnchorQuery(compiler, state);
        // A constant time anchor in the state's data takes precedence: it is stored as a string
        // constant, and the time-anchor query built above is not added to the query map.
        String constantTimeAnchor = state.getData(Attributes.DATA_TIME_ANCHOR);
        if (constantTimeAnchor != null)
        {
          queryIds.setStringConstant("current-date-const", constantTimeAnchor);
        }
        else
        {
          int queryId = compiler.getQueryMap().addQuery(query);
          queryIds.setQueryId("current-date", queryId);
        }
      }
      else if (TimeRangeStartMacroFunction.NAME.matches(functionName))
      {
        QueryIds queryIds = _getQueryIds(compiler, state, row, column, instructionIdOverride);
        // The boolean selects the range end: false here for the start, true in the end branch
        // below.
        TimeRangeStartEndQuery query =
          QueryBuilder.makeTimeRangeStartEndQuery(compiler, state, false);
        int queryId = compiler.getQueryMap().addQuery(query);
        queryIds.setQueryId("time-range-start", queryId);
      }
      else if (TimeRangeEndMacroFunction.NAME.matches(functionName))
      {
        QueryIds queryIds = _getQueryIds(compiler, state, row, column, instructionIdOverride);
        TimeRangeStartEndQuery query =
          QueryBuilder.makeTimeRangeStartEndQuery(compiler, state, true);
        int queryId = compiler.getQueryMap().addQuery(query);
        queryIds.setQueryId("time-range-end", queryId);
      }

      // Arguments are walked recursively even after a match, so a time macro nested inside another
      // call also gets its query.
      for (MacroComponent component : invocation.getArguments())
        _generateLabelQueries(component, compiler, state, row, column, instructionIdOverride);
    }
  }

  private static void _generateLabelQueries(
    String label, TableCompiler compiler, CompileState state,
    TableCompiledLineInternal row, TableCompiledLineInternal column,
    String instructionIdOverride)
    throws DiError
  {
    // Text without the "$(" opener holds no macro, so a label such as "Total" is never parsed.
    if (label == null || label.indexOf("$(") < 0) return;

    try
    {
      MacroSource source = MacroSource.compile(label);
      for (MacroComponent component : source.getComponents())
        _generateLabelQueries(component, compiler, state, row, column, instructionIdOverride);
    }
    catch (MacroParseError e)
    {
      // parse errors are ignored here
    }
  }

  private static QueryIds _getQueryIds(
    TableCompiler compiler, CompileState state,
    TableCompiledLineInternal row, TableCompiledLineInternal column,
    String instructionIdOverride)
  {
    // A cell id needs both lines. If either is missing, the override instruction id is used
    // instead, and if that is also null the result is null.
    if (row != null && column != null)
    {
      return compiler.getQueryIdsMap().getCell(
        row.instructionId, column.instructionId, state.getIteratorIds());
    }
    else if (instructionIdOverride != null)
    {
      return compiler.getQueryIdsMap().getInstruction(instructionIdOverride, state.getIteratorIds());
    }

    return null;
  }

  /**
   * Resolves the label for the cell where line and other cross. Both lines' state must be a
   * TableAxisState because of the casts below.
   */
  static void compile(TableCompiler compiler, CompileState state,
    TableCompiledLineInternal row, TableCompiledLineInternal column,
    SpringboardGrammar.LabelCellDisplay display,
    TableCompiledLineInternal line, TableCompiledLineInternal other)
    throws DiError
  {
    // try to resolve the label for the current line; if this fails, then
    // let the other line resolve the label
    if (!_resolveLabelText(compiler, line, (TableAxisState) line.state, other, state, row, column, null) &&
      other.display instanceof SpringboardGrammar.LabelCellDisplay)
    {
      // In the swapped call, other's key is looked up in line's labels and other's axis state
      // supplies any header label. Its result is not checked.
      _resolveLabelText(compiler, other, (TableAxisState) other.state, line, state, row, column, null);
    }
  }

  /**
   * Handles a label on an overriding instruction, where there is no row/column pairing.
   */
  static void compileOverride(TableCompiler compiler, CompileState state, String instructionId,
    SpringboardGrammar.LabelCellDisplay display)
    throws DiError
  {
    String labelKey = display.getLabelKey();
    // Without an explicit key, the instruction id itself names the label.
    if (labelKey == null)
      labelKey = instructionId;

    // The label is looked up in the compile state, not in a line's state.
    String line = state.getLabel(new Name(labelKey));
    // Null row and column make _getQueryIds use the instruction-level ids for instructionId.
    _generateLabelQueries(line, compiler, state, null, null, instructionId);
  }
}
