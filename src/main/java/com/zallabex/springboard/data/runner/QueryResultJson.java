/*
 * Query result rebuilt from the JSON written by QueryResult.toJson, holding only the blocks that
 * JSON contains. The constructor copies the types and formats, parses each block key as an integer
 * index, and turns every cell into a DisplayCell. After construction all state is final and only
 * read. A block absent from the JSON comes back as null from _getBlock, which hasDataForRange
 * reports as not loaded.
 */
package com.zallabex.springboard.data.runner;

import com.zallabex.diveassist.DisplayCell;
import com.zallabex.springboard.data.util.DataError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryResultJson extends QueryResult {

  private final long _count;
  private final List<String> _types;
  private final List<String> _formats;
  private final Map<Integer, List<List<DisplayCell>>> _blocks;
  private final int _blockSize;

  protected QueryResultJson(long count, JSONArray types, JSONArray formats, JSONObject blockData, int blockSize) {
    _count = count;
    var localTypes = new ArrayList<String>();
    var localFormats = new ArrayList<String>();
    // The column count is the shorter of the types and formats arrays, and any extra entries in
    // the longer one are dropped.
    for (int c = 0; c < types.length() && c < formats.length(); c++) {
      localTypes.add(types.getString(c));
      localFormats.add(formats.getString(c));
    }
    _types = localTypes;
    _formats = localFormats;
    var localBlocks = new HashMap<Integer, List<List<DisplayCell>>>();
    // A block key that is not a decimal integer makes parseInt throw.
    for (String blockIndexStr: blockData.keySet()) {
      Integer blockIndex = Integer.parseInt(blockIndexStr);
      List<List<DisplayCell>> block = new ArrayList<>();
      JSONArray blockContent = blockData.getJSONObject(blockIndexStr).getJSONArray("values");
      // The outer and inner arrays keep the nesting toJson wrote, so each inner list here is one
      // column of the block.
      for (int r = 0; r < blockContent.length(); r++) {
        JSONArray rowContent = blockContent.getJSONArray(r);
        List<DisplayCell> row = new ArrayList<>();
        for (int c = 0; c < rowContent.length(); c++) {
          Object value = rowContent.get(c);
          DisplayCell dcell = DisplayCell.fromSpringboardJson(value);
          row.add(dcell);
        }
        block.add(row);
      }
      localBlocks.put(blockIndex, block);
    }
    _blocks = localBlocks;
    _blockSize = blockSize;
  }

  @Override
  public long getRowCount() {
    return _count;
  }

  @Override
  public int getBlockSize() {
    return _blockSize;
  }

  @Override
  public int getColumnCount() {
    // The column count comes from the types list, which has the same length as the formats list.
    return _types.size();
  }

  @Override
  protected List<List<DisplayCell>> _getBlock(int blockIndex) {
    // Returns null for a block index that was not in the JSON.
    return _blocks.get(blockIndex);
  }

  @Override
  protected List<List<DisplayCell>> _getAllCells() throws DataError {
    // Each block holds one list per column, so the columns of blocks 0 through n-1 are joined,
    // where n is the number of blocks the row count spans (block 0 at least). A block missing
    // from the JSON cannot be filled in, so it is an error.
    int numBlocks = Math.max(1, (int)Math.ceil((double)_count / _blockSize));
    var retVal = new ArrayList<List<DisplayCell>>();
    for (int b = 0; b < numBlocks; b++) {
      var block = _blocks.get(b);
      if (block == null) {
        throw new DataError("block " + b + " is not in the result");
      }
      for (int c = 0; c < block.size(); c++) {
        // The column lists are created while reading block 0, and later blocks append their rows
        // onto them in block order.
        if (b == 0) retVal.add(new ArrayList<>());
        retVal.get(c).addAll(block.get(c));
      }
    }
    return retVal;
  }

  @Override
  protected String _getColumnType(int column) {
    return _types.get(column);
  }

  @Override
  protected String _getColumnFormat(int column) {
    return _formats.get(column);
  }

  @Override
  public void close() {
    // do nothing
  }
}
