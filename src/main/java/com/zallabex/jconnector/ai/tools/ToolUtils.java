/*
 * Helpers shared by the table tools. resolveTableContext composes a compiled analysis and pairs
 * the resulting table with a client table built over the same output. parseRowSpec turns specs
 * such as "1-10,20" into a sorted, duplicate-free set of row numbers. Both report bad input with
 * SafeDiError.
 */
package com.zallabex.jconnector.ai.tools;

import com.zallabex.analysis.compile.CompiledAnalysis;
import com.zallabex.analysis.compose.ComposableAnalysis;
import com.zallabex.analysis.compose.ComposedAnalysis;
import com.zallabex.analysis.config.client.AnalysisClientDiveWindow;
import com.zallabex.analysis.config.client.AnalysisClientTable;
import com.zallabex.jconnector.AuroraUiEnvironment;
import com.zallabex.jconnector.util.SafeBugError;
import com.zallabex.jconnector.util.SafeDiError;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.springboard.compose.table.ComposedTable;
import com.zallabex.springboard.compose.table.ComposedTableFile;

import java.util.TreeSet;

/**
 * Shared utilities for Aurora AI tools.
 */
public class ToolUtils {
  
  /**
   * Resolved compose output and client table for a given view.
   * @param composedTable the raw ComposedTable from the data source
   * @param clientTable the AnalysisClientTable wrapping it for UI access
   */
  public record TableContext(
      ComposedTable composedTable,
      AnalysisClientTable clientTable
  ) {
    /**
     * @return the active dive window, throwing if the window is not a dive window
     */
    public AnalysisClientDiveWindow diveWindow() throws SafeBugError {
      // getWindow returns an Optional; an empty one becomes null, which fails the instanceof test
      // and so also throws.
      if (clientTable.getWindow().orElse(null) instanceof AnalysisClientDiveWindow win) return win;
      throw new SafeBugError("unexpected client window type");
    }
  }
  
  /**
   * Resolves a CompiledAnalysis into a TableContext for the given view file.
   * @param compiled compiled analysis
   * @param file the tabular view file to resolve
   * @return resolved TableContext
   */
  public static TableContext resolveTableContext(CompiledAnalysis compiled, AnalysisTableGrammar.AnalysisTableFile file) throws Exception {
    // Composition runs on every call, because this method keeps no cache of earlier results.
    ComposableAnalysis compose = new ComposableAnalysis(compiled);
    ComposedAnalysis output = compose.compose();
    
    // Non-tabular output is rejected before any client table is built.
    if (!(output.composedFile instanceof ComposedTableFile)) {
      throw new SafeDiError("This tool only works for tabular data");
    }
    
    ComposedTable composedTable = ((ComposedTableFile) output.composedFile).table;
    // The client table wraps the same composed output, so both record fields describe a single
    // composition.
    AnalysisClientTable clientTable = new AnalysisClientTable(file, output, new AuroraUiEnvironment());
    
    return new TableContext(composedTable, clientTable);
  }
  
  /**
   * Parses a row specification string (e.g. "1-10,20,25-30") into an ordered set of row numbers.
   * Within a range token, stops mid-range if the limit is reached.
   * After each token, returns the current set if it has reached the limit.
   * Throws SafeDiError on invalid input.
   *
   * @param rows    comma-separated row spec
   * @param maxRows maximum number of rows to return
   * @return ordered set of row numbers
   */
  public static TreeSet<Integer> parseRowSpec(String rows, int maxRows) throws SafeDiError {
    // TreeSet sorts and removes duplicates, so "5,1-3,2" yields [1, 2, 3, 5].
    TreeSet<Integer> rowSet = new TreeSet<>();
    
    for (String token : rows.split(",")) {
      token = token.trim();
      if (token.isEmpty()) continue;
      
      int dash = token.indexOf('-');
      // dash > 0 means a leading minus is not read as a range: "-3" goes to the single-number
      // branch and fails the >= 1 check.
      if (dash > 0) {
        int start, end;
        try {
          // A missing side, as in "4-", leaves an empty string, which parseInt rejects as an
          // invalid token.
          start = Integer.parseInt(token.substring(0, dash).trim());
          end = Integer.parseInt(token.substring(dash + 1).trim());
        } catch (NumberFormatException e) {
          throw new SafeDiError("Invalid row spec token: \"" + token + "\"");
        }
        if (start < 1 || end < start) {
          throw new SafeDiError("Invalid row range: \"" + token + "\"");
        }
        // The limit is checked against the set's size, so rows already present use none of it.
        // Example: maxRows 5 with "1-3,2-10" gives [1, 2, 3] and then adds only 4 and 5.
        for (int i = start; i <= end && rowSet.size() < maxRows; i++) {
          rowSet.add(i);
        }
      } else {
        int idx;
        try {
          idx = Integer.parseInt(token);
        } catch (NumberFormatException e) {
          throw new SafeDiError("Invalid row spec token: \"" + token + "\"");
        }
        if (idx < 1) {
          throw new SafeDiError("Row number must be >= 1: " + idx);
        }
        // No upper bound is checked here, so any number of 1 or more is accepted.
        rowSet.add(idx);
      }
      
      // Returning as soon as the limit is reached means later tokens, even malformed ones, are
      // never parsed or validated.
      if (rowSet.size() >= maxRows) return rowSet;
    }
    
    return rowSet;
  }
}
