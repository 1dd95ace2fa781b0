/*
 * Registers the queries a text cell needs: the measure value itself, its text and background
 * colors, and one measure query for each conditional link. compile works on a row/column cell and
 * collects links from the column and row displays. compileOverride works on an overriding
 * instruction's ids and uses that display's own links. Both pass the work to _addQueries, which
 * adds each query to the compiler's query map and records the returned id in the given QueryIds
 * under fixed keys.
 */
package com.zallabex.springboard.compile.table.display;

import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.CompileState;
import com.zallabex.springboard.compile.query.QueryBuilder;
import com.zallabex.springboard.compile.query.QueryIds;
import com.zallabex.springboard.compile.table.TableCompiledLineInternal;
import com.zallabex.springboard.compile.table.TableCompiler;
import com.zallabex.springboard.data.query.MeasureQuery;
import com.zallabex.springboard.util.DiError;

import java.util.ArrayList;
import java.util.List;

final class CompileTextCellDisplay
{
  static void compile(TableCompiler compiler, CompileState state,
    TableCompiledLineInternal row, TableCompiledLineInternal column,
    SpringboardGrammar.TextCellDisplay display)
    throws DiError
  {
    // Cell ids are keyed by both instruction ids plus the current iterator ids.
    QueryIds queryIds = compiler.getQueryIdsMap().getCell(
      row.instructionId, column.instructionId, state.getIteratorIds());

    // Column links come before row links. The links of the display passed in are not gathered
    // here.
    List<SpringboardGrammar.Link> links = new ArrayList<SpringboardGrammar.Link>();
    if (column.display instanceof SpringboardGrammar.TextCellDisplay)
    {
      SpringboardGrammar.TextCellDisplay textDisplay = (SpringboardGrammar.TextCellDisplay) column.display;
      links.addAll(textDisplay.getLinks());
    }
    if (row.display instanceof SpringboardGrammar.TextCellDisplay)
    {
      SpringboardGrammar.TextCellDisplay textDisplay = (SpringboardGrammar.TextCellDisplay) row.display;
      links.addAll(textDisplay.getLinks());
    }

    _addQueries(compiler, state, row, column, display, queryIds, links);
  }

  static void compileOverride(TableCompiler compiler, CompileState state,
    TableCompiledLineInternal row, TableCompiledLineInternal column, String instructionId,
    SpringboardGrammar.TextCellDisplay display)
    throws DiError
  {
    // Row and column must still be non-null, since _addQueries reads their displays for the color
    // fallbacks.
    QueryIds queryIds = compiler.getQueryIdsMap().getInstruction(instructionId, state.getIteratorIds());
    _addQueries(compiler, state, row, column, display, queryIds, display.getLinks());
  }

  private static void _addQueries(TableCompiler compiler, CompileState state,
    TableCompiledLineInternal row, TableCompiledLineInternal column,
    SpringboardGrammar.TextCellDisplay display, QueryIds queryIds,
    List<SpringboardGrammar.Link> links)
    throws DiError
  {
    MeasureQuery query = QueryBuilder.makeMeasureQuery(compiler, state);
    int textQueryId = compiler.getQueryMap().addQuery(query);
    // The main measure query is registered under "text" on every call.
    queryIds.setQueryId("text", textQueryId);

    // Color precedence is the cell's display, then the column's, then the row's. A line that is
    // not a text cell is skipped.
    SpringboardGrammar.CellColor color = display.getColor();
    if (color == null && column.display instanceof SpringboardGrammar.TextCellDisplay)
      color = ((SpringboardGrammar.TextCellDisplay) column.display).getColor();
    if (color == null && row.display instanceof SpringboardGrammar.TextCellDisplay)
      color = ((SpringboardGrammar.TextCellDisplay) row.display).getColor();

    if (color != null)
      CompileCellDisplay.extractCellColorQueries(
        color, compiler, state, queryIds, "text-color", "text-color-thresholds");

    // Uses the same precedence, chosen independently of the text color, so the color may come from
    // the row while the background comes from the column.
    SpringboardGrammar.CellBackgroundColor backgroundColor = display.getBackgroundColor();
    if (backgroundColor == null && column.display instanceof SpringboardGrammar.TextCellDisplay)
      backgroundColor = ((SpringboardGrammar.TextCellDisplay) column.display).getBackgroundColor();
    if (backgroundColor == null && row.display instanceof SpringboardGrammar.TextCellDisplay)
      backgroundColor = ((SpringboardGrammar.TextCellDisplay) row.display).getBackgroundColor();

    if (backgroundColor != null)
      CompileCellDisplay.extractCellColorQueries(backgroundColor, compiler, state, queryIds,
        "text-background-color", "text-background-color-thresholds");

    for (int i = 0; i < links.size(); ++ i)
    {
      SpringboardGrammar.Link link = links.get(i);

      SpringboardGrammar.LinkConditional conditional = link.getConditional();
      if (conditional != null)
      {
        // The conditional's data attributes are applied to state.copy(), not to state, and only
        // the conditional query is built from that result.
        CompileState newState = state.copy();
        SpringboardGrammar.DataAttributes dataAttributes = conditional.getData();

        if (dataAttributes != null)
          newState.applyDataAttributes(dataAttributes);

        MeasureQuery conditionalQuery = QueryBuilder.makeMeasureQuery(compiler, newState);

        int queryId = compiler.getQueryMap().addQuery(conditionalQuery);
        // Called once for each link that has a conditional, in list order. Links without one add
        // nothing, so for the links [plain, conditional] one id is recorded.
        queryIds.addQueryId("link-conditionals", queryId);
      }
    }
  }
}
