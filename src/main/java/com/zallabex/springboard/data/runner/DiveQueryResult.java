/*
 * Wraps a dive result as a query result whose columns are the last N dive columns, where N is the
 * query's column count, so query column c maps to dive column c plus the number of extra dive
 * columns. Rows are displayed from the dive in blocks of 1000, each block once on first request
 * and then kept in a map for later calls. Block and whole-table fetches are synchronized on the
 * instance, and close releases the dive result.
 */
package com.zallabex.springboard.data.runner;

import com.zallabex.diveassist.DisplayCell;
import com.zallabex.diveassist.DiveResult;
import com.zallabex.springboard.data.query.Query;
import com.zallabex.springboard.util.BugError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiveQueryResult extends QueryResult {

    private final Query _query;
    private final DiveResult _diveResult;
    private static final int VALUE_BLOCK_SIZE = 1000;
    private Map<Integer, List<List<DisplayCell>>> _blocks = new HashMap<>();

    protected DiveQueryResult(Query query, DiveResult diveResult) {
      _query = query;
      _diveResult = diveResult;
      // A dive with fewer columns than the query is rejected here, since every column offset
      // computed below would otherwise be negative.
      if (_query.getColumnCount() > _diveResult.getColumnCount()) {
        throw new BugError("not enough columns in dive result: wanted "
            + _query.getColumnCount() + " but the dive result only has " + _diveResult.getColumnCount());
      }
    }

    @Override
    public long getRowCount() {
      return _diveResult.getRowCount();
    }

    @Override
    public int getBlockSize() {
      return VALUE_BLOCK_SIZE;
    }

    @Override
    public int getColumnCount() {
      return _query.getColumnCount();
    }

    @Override
    protected synchronized List<List<DisplayCell>> _getBlock(int blockIndex) {
      List<List<DisplayCell>> block = _blocks.get(blockIndex);
      if (block == null) {
        // Example: with 3500 rows in all, block 3 starts at row 3000 and gets min(4000, 3500) -
        // 3000 = 500 rows, so the last block is short.
        long startRow = blockIndex * VALUE_BLOCK_SIZE;
        long rowCount = VALUE_BLOCK_SIZE;

        var columnCount = getColumnCount();
        var allRowCount = getRowCount();
        rowCount = Math.min(startRow + rowCount, allRowCount) - startRow;
        var diveExtraColumns = _diveResult.getColumnCount() - columnCount;
        // A start equal to the row count passes this check and gives a block of zero rows.
        if (startRow < 0 || startRow > allRowCount) {
          throw new BugError("bad row index " + startRow + " out of " + allRowCount);
        }

        // The block is cached so later reads of any row in it reuse it instead of displaying
        // again.
        block = _diveResult.display(startRow, rowCount, diveExtraColumns, columnCount);
        _blocks.put(blockIndex, block);
      }
      return block;
    }

    @Override
    protected synchronized List<List<DisplayCell>> _getAllCells() {
      var columnCount = getColumnCount();
      var diveExtraColumns = _diveResult.getColumnCount() - columnCount;
      var allRowCount = getRowCount();
      // The whole table is displayed in one call and does not fill the block cache.
      return _diveResult.display(0L, allRowCount, diveExtraColumns, columnCount);
    }

    @Override
    protected String _getColumnType(int column) {
      var columnCount = getColumnCount();
      var diveExtraColumns = _diveResult.getColumnCount() - columnCount;
      // Example: a dive with 5 columns and a query with 3 gives an offset of 2, so query column 0
      // reads dive column 2.
      return _diveResult.getColumnType(column + diveExtraColumns);
    }

    @Override
    protected String _getColumnFormat(int column) {
      var columnCount = getColumnCount();
      var diveExtraColumns = _diveResult.getColumnCount() - columnCount;
      String spectreFormat = _diveResult.getColumnFormat(column + diveExtraColumns);
      // A null format from the dive is turned into an error here rather than returned.
      if (spectreFormat == null) {
        throw new BugError("null spectre format from diveassist");
      }
      return spectreFormat;
    }

    @Override
    public void close() {
      _diveResult.close();
    }
  }
