/*
 * Base for tabular query results that are read by row and column through numbered blocks of cells.
 * A block's outer list has one entry per column, each holding that block's rows. Subclasses supply
 * counts, blocks, whole-table cells and the type and format of each column. This class maps rows
 * to blocks, checks whether a range is loaded, and writes JSON with queryId, count, blocks keyed
 * by index string, blockSize, types and formats, which fromJson reads back into a QueryResultJson.
 */
package com.zallabex.springboard.data.runner;

import com.zallabex.diveassist.DisplayCell;
import com.zallabex.springboard.compose.table.TableRange;
import com.zallabex.springboard.data.util.DataError;
import com.zallabex.springboard.util.DiError;

import java.util.List;
import java.util.function.IntFunction;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class QueryResult {

  public abstract long getRowCount();

  public abstract int getBlockSize();
  public abstract int getColumnCount();

  protected abstract List<List<DisplayCell>> _getBlock(int blockIndex);
  protected abstract List<List<DisplayCell>> _getAllCells() throws DataError;

  public DisplayCell get(long row) {
    return get(row, 0);
  }

  public DisplayCell get(long row, int column) {
    int blockSize = getBlockSize();
    // Example: with a block size of 1000, row 2345 is in block 2, whose base is row 2000, so it is
    // entry 345 of column c in that block.
    int blockIndex = (int)Math.floor(row / blockSize);
    long blockRowBase = blockIndex * blockSize;
    List<List<DisplayCell>> block = _getBlock(blockIndex);
    return block.get(column).get((int) (row - blockRowBase));
  }

  public boolean hasDataForRange(TableRange range) {
    // A non-positive rowCount in the range means through the end of the result. Example: firstRow
    // 1500 and rowCount 1000 at block size 1000 give an end of 2500, so blocks 1 and 2 are
    // checked.
    int firstBlock = Math.max(0, range.firstRow / getBlockSize());
    long rowCount = getRowCount();
    if (range.rowCount > 0) {
      rowCount = range.firstRow + range.rowCount;
    }
    int lastBlock = (int)Math.ceil ((double)rowCount / getBlockSize());
    for (int b = firstBlock; b < lastBlock; b++) {
      List<List<DisplayCell>> block = _getBlock(b);
      // A null block means that block was never loaded, as with results read from JSON.
      if (block == null) {
        return false;
      }
    }
    return true;
  }

  public String getColumnFormat() {
    return _getColumnFormat(0);
  }

  private static JSONArray _cellsToJson(List<List<DisplayCell>> cellBlock) {
    var blockValues = new JSONArray();
    // Each inner list of the block becomes one JSON array, so the output keeps the block's
    // nesting.
    for (var row : cellBlock) {
      List<?> rowValues = row.stream().map(DisplayCell::toSpringboardJson).collect(Collectors.toList());
      blockValues.put(rowValues);
    }
    return blockValues;
  }

  /**
   * Returns the rows of a block, each as a JSON array of cells.
   */
  private JSONArray _getBlockJson(int blockIndex) {
    return _cellsToJson(_getBlock(blockIndex));
  }

  private JSONArray _getAllCellsJson() throws DataError {
    return _cellsToJson(_getAllCells());
  }

  protected abstract String _getColumnType(int column);
  protected abstract String _getColumnFormat(int column);

  private JSONArray _getColumnTypesJson() {
    return _getColumnPropertiesJson(this::_getColumnType);
  }

  private JSONArray _getColumnFormatsJson() {
    return _getColumnPropertiesJson(this::_getColumnFormat);
  }

  private JSONArray _getColumnPropertiesJson(IntFunction<String> getProperty) {
    JSONArray retVal = new JSONArray();
    // One entry per column in order, so index c in "types" or "formats" describes column c.
    for (int c = 0; c < getColumnCount(); c++) {
      String type = getProperty.apply(c);
      retVal.put(type);
    }
    return retVal;
  }

  JSONObject toJson(int queryId, boolean getAll) throws DiError {
    return toJson(queryId, getAll, false);
  }

  JSONObject toJson(int queryId, boolean getAll, boolean getAllBlocks) throws DiError {
    return toJson(queryId, getAll, getAllBlocks, false);
  }

  JSONObject toJson(int queryId, boolean getAll, boolean getAllBlocks, boolean getLastBlock) throws DiError {
    JSONObject json = new JSONObject();
    int blockSize = getBlockSize();
    // All cells go under key "0", with blockSize set to the full row count so a reader sees one
    // block. The int blockSize is why more than Integer.MAX_VALUE rows is an error.
    if (getAll) {
      var allRowCount = getRowCount();
      if (allRowCount > Integer.MAX_VALUE) {
        throw new DataError("too many rows: " + allRowCount);
      }
      blockSize = (int)allRowCount;
      json.put("0", new JSONObject().put("values",_getAllCellsJson()));
    } else {
      // Block 0 is always written. Example: 2500 rows at size 1000 give 3 blocks, and getAllBlocks
      // adds blocks 1 and 2 while getLastBlock adds only block 2.
      addBlockToJson(json, 0);
      int numBlocks = (int)Math.ceil((double)getRowCount() / blockSize);
      if (getAllBlocks) {
        for(int b = 1; b < numBlocks; b++) {
          addBlockToJson(json, b);
        }
      } else if (getLastBlock) {
        if (numBlocks > 1) {
          addBlockToJson(json, numBlocks-1);
        }
      }
    }
    return new JSONObject()
      .put("queryId", queryId)
      .put("count", getRowCount())
      .put("blocks", json)
      .put("blockSize", blockSize)
      .put("types", _getColumnTypesJson())
      .put("formats", _getColumnFormatsJson());
  }

  public void addBlockToJson(JSONObject json, int blockIndex){
    // The key is the block index in decimal, which QueryResultJson parses back as an integer.
    json.put(Integer.toString(blockIndex), new JSONObject().put("values",_getBlockJson(blockIndex)));
  }

  public static QueryResultJson fromJson(JSONObject json) {
    // The keys read here are the ones toJson writes; a missing key makes the JSON library throw.
    long rowCount = json.getLong("count");
    JSONArray types = json.getJSONArray("types");
    JSONArray formats = json.getJSONArray("formats");
    JSONObject blocksJson = json.getJSONObject("blocks");
    int blockSize = json.getInt("blockSize");
    return new QueryResultJson(rowCount, types, formats, blocksJson, blockSize);
  }

  public abstract void close();

  public String describe() {
    return getRowCount() + " rows " + getColumnCount() + " columns";
  }
}
