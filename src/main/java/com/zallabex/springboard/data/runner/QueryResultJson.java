package com.zallabex.springboard.data.runner;

import com.zallabex.diveassist.DisplayCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A result rebuilt from JSON. It holds only the blocks present in the JSON; _getBlock returns null
 * for any other index.
 */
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
    // The column count is the shorter of the types and formats arrays, and surplus entries are
    // dropped.
    for (int c = 0; c < types.length() && c < formats.length(); c++) {
      localTypes.add(types.getString(c));
      localFormats.add(formats.getString(c));
    }
    _types = localTypes;
    _formats = localFormats;
    var localBlocks = new HashMap<Integer, List<List<DisplayCell>>>();
    for (String blockIndexStr: blockData.keySet()) {
      // Block keys must be decimal integers, or parseInt throws NumberFormatException.
      Integer blockIndex = Integer.parseInt(blockIndexStr);
      List<List<DisplayCell>> block = new ArrayList<>();
      JSONArray blockContent = blockData.getJSONObject(blockIndexStr).getJSONArray("values");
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
    return _types.size();
  }

  @Override
  protected List<List<DisplayCell>> _getBlock(int blockIndex) {
    return _blocks.get(blockIndex);
  }

  @Override
  protected List<List<DisplayCell>> _getAllCells() {
    // Appends blocks 0 through n-1 in index order, where n is the number of stored blocks. With no
    // blocks, the result is an empty list.
    var keys = _blocks.keySet();
    int numBlocks = keys.size();
    if (numBlocks > 0) {
      var retVal = new ArrayList<>(_blocks.get(0));
      for (int b = 1; b < numBlocks; b++) {
        retVal.addAll(_blocks.get(b));
      }
      return retVal;
    }
    return new ArrayList<>();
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
