package com.zallabex.analysis.config;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.springboard.util.ArrayUtils;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.List;

/**
 * dynamic class wrapper for a tabular class
 */
public class AnalysisConfigMatrixWindow implements AnalysisConfigTabularWindow {
   /**
    * Edits are written to window; table is used for lookups of available names, column configs and
    * the table file.
    */
   public final AnalysisConfigTable table;
   public final AnalysisTableGrammar.MatrixWindow window;

   /**
    * This is protected, so instances come from within the package or from subclasses.
    */
   protected AnalysisConfigMatrixWindow(AnalysisConfigTable table, AnalysisTableGrammar.MatrixWindow window) {
      this.table = table;
      this.window = window;
   }

   @Override
   public final boolean isTabular() { return true; }
   @Override
   public final boolean isChart() { return false; }

   // data header dimensions
   @Override
   public final int getHeaderRowCount() {
      int rowCount = 0;

      if (hasColumnGroups())
         rowCount++;

      rowCount += getCrossHeaderRowCount();

      // The final +1 is the header row itself. For example, with column groups and a tallest cross
      // of 2 dimensions, the header has 1 + 2 + 1 = 4 rows.
      return rowCount + 1;
   }

   @Override
   public final int getFooterRowCount() {
      int rowCount = 0;
      if (hasScales())
         rowCount++;

      return rowCount;
   }

   @Override
   public final int getHeaderColumnCount() { return 1; }

   /**
    * do the columns have groups?
    * @return               "true" if they do
    */
   @Override
   public final boolean hasColumnGroups() {
      AnalysisTableGrammar.MatrixWindowColumns selectedColumns = window.getColumns();
      if (selectedColumns != null) {
         for (AnalysisTableGrammar.MatrixWindowColumnItem column : selectedColumns.getColumns()) {
            // This returns at the first group, so items after it are not type-checked.
            if (column instanceof AnalysisTableGrammar.MatrixWindowColumn)
               continue;

            else if (column instanceof AnalysisTableGrammar.MatrixWindowColumnGroup) {
               return true;
            }
            else if (column instanceof AnalysisTableGrammar.MatrixWindowCross)
               continue;
            else
               throw new BugError("unrecogized column type " + column.getSdl().getName());
         }
      }
      return false;
   }

   /**
    * do any of the columns have scales in footer?
    * @return               "true" if they do
    */
   @Override
   public final boolean hasScales() {
      AnalysisTableGrammar.MatrixWindowColumns selectedColumns = window.getColumns();
      if (selectedColumns != null)
         return _columnsHaveScaledCharts(selectedColumns.getColumns());

      return false;
   }

   /**
    * number of header rows required by crosses
    * @return               row count
    */
   public final int getCrossHeaderRowCount() {
      AnalysisTableGrammar.MatrixWindowColumns selectedColumns = window.getColumns();
      int rowCount = 0;
      if (selectedColumns != null) {
         for (AnalysisTableGrammar.MatrixWindowColumnItem column : selectedColumns.getColumns()) {
            if (column instanceof AnalysisTableGrammar.MatrixWindowColumn)
               continue;

            else if (column instanceof AnalysisTableGrammar.MatrixWindowColumnGroup)
               continue;

            else if (column instanceof AnalysisTableGrammar.MatrixWindowCross) {
               AnalysisTableGrammar.MatrixWindowCross cross = (AnalysisTableGrammar.MatrixWindowCross) column;
               // Crosses sit side by side, so the tallest cross sets the count rather than the
               // sum. Crosses of 2 and 3 dimensions need 3 rows.
               rowCount = Math.max(
                     cross.getDimensions().getDimensions().size(),
                     rowCount);
            }
            else
               throw new BugError("unrecogized column type " + column.getSdl().getName());
         }
      }

      return rowCount;
   }

   /**
    * get selected row dimension names
    * @return               list of found row dimension names (non-null)
    */
   public final List<Name> getSelectedRows() {
      List<Name> rows = new ArrayList<Name>();

      AnalysisTableGrammar.MatrixWindowRows windowRows = window.getRows();
      if (windowRows != null) {
         for (AnalysisTableGrammar.MatrixWindowRowItem rowDefn : windowRows.getRows()) {
            if (rowDefn instanceof AnalysisTableGrammar.MatrixWindowRow) {
               AnalysisTableGrammar.MatrixWindowRow row = (AnalysisTableGrammar.MatrixWindowRow) rowDefn;
               String rowName = row.getRowName();
               rows.add(new Name(rowName));
            }
            else if (rowDefn instanceof AnalysisTableGrammar.MatrixWindowRowGroup) {
               AnalysisTableGrammar.MatrixWindowRowGroup rowGroup = (AnalysisTableGrammar.MatrixWindowRowGroup) rowDefn;
               String groupName = rowGroup.getGroupName();
               rows.add(new Name(groupName));
            }
            else
               throw new BugError("row type " + rowDefn.getSdl().getName());
         }
      }
      return rows;
   }

   /**
    * list of dimension names that can be added
    * @return               list of candidate names
    */
   public final List<Name> getRowsForAdding() {
      List<Name> rows = getSelectedRows();
      // Names already selected as rows or row groups are excluded, and the order follows
      // getAvailableMatrixRows.
      return table.getAvailableMatrixRows().stream()
            .filter(a -> !rows.contains(a))
            .toList();
   }

   /**
    * get the expand dimensions at the specific depth
    * @param depth          depth of row, i.e., number of parent rows
    * @return               longest list of row dimension names at that depth, or null if none
    */
   public final List<Name> getExpandDimensionsAtDepth(int depth) {
      List<Name> dimensions = null;

      AnalysisTableGrammar.MatrixWindowRows windowRows = window.getRows();
      if (windowRows != null) {
         for (AnalysisTableGrammar.MatrixWindowRowItem rowItem : windowRows.getRows()) {
            if (rowItem instanceof AnalysisTableGrammar.MatrixWindowRow) {
               AnalysisTableGrammar.MatrixWindowRow row = (AnalysisTableGrammar.MatrixWindowRow) rowItem;
               List<Name> rowDimensions = _getRowExpandDimensionsAtDepth(row, depth);
               // This keeps the longest list over all rows and group subrows. Ties keep the
               // earlier list, and a null result seen first is replaced by the next row's result.
               if (dimensions == null)
                  dimensions = rowDimensions;
               else if (rowDimensions == null || dimensions.size() >= rowDimensions.size())
                  continue;
               else
                  dimensions = rowDimensions;
            }

            else if (rowItem instanceof AnalysisTableGrammar.MatrixWindowRowGroup) {
               AnalysisTableGrammar.MatrixWindowRowGroup rowGroup = (AnalysisTableGrammar.MatrixWindowRowGroup) rowItem;
               for (AnalysisTableGrammar.MatrixWindowRow row : rowGroup.getSubrows()) {
                  List<Name> rowDimensions = _getRowExpandDimensionsAtDepth(row, depth);
                  if (dimensions == null)
                     dimensions = rowDimensions;
                  else if (rowDimensions == null || dimensions.size() >= rowDimensions.size())
                     continue;
                  else
                     dimensions = rowDimensions;
               }
            }
         }
      }

      return dimensions;
   }

   /** concatenation of getExpandDimensionsAtDepth going down until null */
   public final List<Name> getExpandDimensions() {
      List<Name> concatDimensions = new ArrayList<Name>();
      do {
         // The depth is the number of dimensions already collected, so each pass starts below the
         // previous level. Each non-null result must be non-empty for the depth to advance.
         List<Name> dimensions = getExpandDimensionsAtDepth(concatDimensions.size());
         if (dimensions == null)
            break;

         concatDimensions = ArrayUtils.concat(concatDimensions, dimensions);
      } while (true);

      return concatDimensions;
   }

   /**
    * get the row at the specified index
    * @param rowIndex       index of row to get
    * @return               row at that index
    */
   public final AnalysisConfigMatrixWindowRowItem getRowAt(int rowIndex) {
      AnalysisTableGrammar.MatrixWindowRows windowRows = window.getRows();
      if (windowRows != null) {
         // An index outside the list throws from the list; the BugError below is reached only when
         // the window has no rows.
         AnalysisTableGrammar.MatrixWindowRowItem rowItem = windowRows.getRows().get(rowIndex);
         if (rowItem instanceof AnalysisTableGrammar.MatrixWindowRow)
            return new AnalysisConfigMatrixWindowRow(
                  this, (AnalysisTableGrammar.MatrixWindowRow) rowItem);

         if (rowItem instanceof AnalysisTableGrammar.MatrixWindowRowGroup)
            return new AnalysisConfigMatrixWindowRowGroup(
                  this, (AnalysisTableGrammar.MatrixWindowRowGroup) rowItem);

         throw new BugError("unrecogized row type " + rowItem.getSdl().getName());
      }

      throw new BugError("no row at index \"" + rowIndex + "\"");
   }

   /**
    * add row at specified index
    * @param index rowIndex    where to add
    * @param newRow            row dimension or group name to add
    */
   public final void addRowAt(int index, Name newRow) {
      AnalysisTableGrammar.MatrixWindowRows windowRows = window.getRows();
      if (windowRows == null)
         windowRows = new AnalysisTableGrammar.MatrixWindowRows();

      // identify candidate name to fix
      List<Name> availableDimensions = table.getAvailableMatrixRows();
      // Group names become row-group nodes and other names become plain rows. Both are passed
      // through fixName against the available matrix rows.
      if (table.isMatrixRowGroup(newRow))
         windowRows.rowsInsert(index, new AnalysisTableGrammar.MatrixWindowRowGroup(
            AnalysisConfigUtil.fixName(newRow, "matrix row group", availableDimensions).toString()));
      else
         windowRows.rowsInsert(index, new AnalysisTableGrammar.MatrixWindowRow(
            AnalysisConfigUtil.fixName(newRow, "matrix row", availableDimensions).toString()));

      // grammar is not live; must push changes back to data
      window.setRows(windowRows);
   }

   /**
    * remove row at specified index
    * @param index rowIndex to remove
    */
   public final void removeRowAt(int index) {
      AnalysisTableGrammar.MatrixWindowRows windowRows = window.getRows();
      if (windowRows == null)
         return;

      windowRows.rowsRemove(index);

      // A rows element left empty is stored as null rather than kept. The test compares against a
      // freshly built empty instance.
      if (windowRows.equals(new AnalysisTableGrammar.MatrixWindowRows()))
         window.setRows(null);
      else
         window.setRows(windowRows);
   }

   /**
    * move row fromRowIndex row to toRowIndex row
    * @param fromRowIndex    from row index to move
    * @param toRowIndex      to row index to move
    * TODO verify this works
    */
   public final void moveRow(int fromRowIndex, int toRowIndex) {
      AnalysisTableGrammar.MatrixWindowRows windowRows = window.getRows();
      // Negative indexes and missing rows are ignored, but an index past the end still throws from
      // the list. Removal happens first, so toRowIndex counts positions after removal: moving 0 to
      // 2 in [A,B,C] gives [B,C,A].
      if (fromRowIndex < 0 || toRowIndex < 0 || windowRows == null)
         return;

      AnalysisTableGrammar.MatrixWindowRowItem column = windowRows.getRows().get(fromRowIndex);
      windowRows.rowsRemove(fromRowIndex);
      windowRows.rowsInsert(toRowIndex, column);
   }

   /**
    * clear all expands dimensions
    */
   public final void clearExpands() {
      AnalysisTableGrammar.MatrixWindowRows windowRows = window.getRows();
      if (windowRows != null) {
         for (AnalysisTableGrammar.MatrixWindowRowItem rowItem : windowRows.getRows()) {
            if (rowItem instanceof AnalysisTableGrammar.MatrixWindowRow) {
               AnalysisTableGrammar.MatrixWindowRow row = (AnalysisTableGrammar.MatrixWindowRow) rowItem;
               // Subrows inside groups lose their expands too.
               row.setExpand(null);
            }

            else if (rowItem instanceof AnalysisTableGrammar.MatrixWindowRowGroup) {
               AnalysisTableGrammar.MatrixWindowRowGroup rowGroup = (AnalysisTableGrammar.MatrixWindowRowGroup) rowItem;
               for (AnalysisTableGrammar.MatrixWindowRow row : rowGroup.getSubrows()) {
                  row.setExpand(null);
               }
            }
         }
      }
   }


   //----------------------------------
   // row dimension-level functionality used by heatmap windows
   //----------------------------------

   /**
    * switch the selected dimension from oldName to newName
    * @param oldName        path 0..n old name to replace
    * @param newName        path 0..n new name to use
    */
   public final void switchDimension(Name oldName, Name newName) {
      List<Name> availableNames = table.getAvailableDimensions();
      AnalysisTableGrammar.MatrixWindowRows windowRows = window.getRows();
      if (windowRows == null)
         throw new BugError("no selected dimension \"" + oldName + "\"");

      // Unlike addDimensionAfter and removeDimension, a name that matches nothing is not reported.
      for (AnalysisTableGrammar.MatrixWindowRowItem rowItem : windowRows.getRows()) {
         if (rowItem instanceof AnalysisTableGrammar.MatrixWindowRow) {
            AnalysisTableGrammar.MatrixWindowRow row = (AnalysisTableGrammar.MatrixWindowRow) rowItem;
            _switchRowDimension(row, oldName, newName, availableNames);
         }

         else if (rowItem instanceof AnalysisTableGrammar.MatrixWindowRowGroup) {
            AnalysisTableGrammar.MatrixWindowRowGroup rowGroup = (AnalysisTableGrammar.MatrixWindowRowGroup) rowItem;
            for (AnalysisTableGrammar.MatrixWindowRow row : rowGroup.getSubrows())
               _switchRowDimension(row, oldName, newName, availableNames);
         }
      }
   }

   /**
    * add a new row dimension after the specified row dimension
    * @param afterName      path 0..n old name to insert after or null for first place
    * @param newName        path 0..n new name to insert
    */
   public final void addDimensionAfter(Name afterName, Name newName) {
      List<Name> availableNames = table.getAvailableDimensions();
      AnalysisTableGrammar.MatrixWindowRows windowRows = window.getRows();
      if (windowRows == null) {
         // With no rows and a null afterName, this returns without adding anything.
         if (afterName != null)
            throw new BugError("no selected dimension \"" + afterName + "\"");

         return;
      }

      boolean found = false;
      for (AnalysisTableGrammar.MatrixWindowRowItem rowItem : windowRows.getRows()) {
         if (rowItem instanceof AnalysisTableGrammar.MatrixWindowRow) {
            AnalysisTableGrammar.MatrixWindowRow row = (AnalysisTableGrammar.MatrixWindowRow) rowItem;
            if (_addRowDimensionAfter(row, afterName, newName, availableNames))
               found = true;
         }

         else if (rowItem instanceof AnalysisTableGrammar.MatrixWindowRowGroup) {
            AnalysisTableGrammar.MatrixWindowRowGroup rowGroup = (AnalysisTableGrammar.MatrixWindowRowGroup) rowItem;
            for (AnalysisTableGrammar.MatrixWindowRow row : rowGroup.getSubrows()) {
               if (_addRowDimensionAfter(row, afterName, newName, availableNames))
                  found = true;
            }
         }
      }

      // Every row and subrow is tried, and the call succeeds if any one accepted the name. With a
      // null afterName, each row that has an expand gets the new dimension in first place.
      if (!found)
         throw new BugError("no selected dimension \"" + afterName + "\"");
   }

   /**
    * remove the specified row dimension
    * @param oldName        path 0..n old name to remove
    */
   public final void removeDimension(Name oldName) {
      AnalysisTableGrammar.MatrixWindowRows windowRows = window.getRows();
      if (windowRows == null)
         throw new BugError("no selected dimension \"" + oldName + "\"");

      boolean found = false;
      for (AnalysisTableGrammar.MatrixWindowRowItem rowItem : windowRows.getRows()) {
         if (rowItem instanceof AnalysisTableGrammar.MatrixWindowRow) {
            AnalysisTableGrammar.MatrixWindowRow row = (AnalysisTableGrammar.MatrixWindowRow) rowItem;
            if (_removeRowDimension(row, oldName))
               found = true;
         }

         else if (rowItem instanceof AnalysisTableGrammar.MatrixWindowRowGroup) {
            AnalysisTableGrammar.MatrixWindowRowGroup rowGroup = (AnalysisTableGrammar.MatrixWindowRowGroup) rowItem;
            for (AnalysisTableGrammar.MatrixWindowRow row : rowGroup.getSubrows()) {
               if (_removeRowDimension(row, oldName))
                  found = true;
            }
         }
      }

      if (!found)
         throw new BugError("no selected dimension \"" + oldName + "\"");
   }

   /**
    * check whether both dimensions lie at the same expand depth
    * @param dragDimension  dimension to move
    * @param dragOverDimension where to drop it
    * @return               true if an order swap can take place; false just do nothing
    */
   public final boolean canMoveDimension(Name dragDimension, Name dragOverDimension) {
      List<Name> dimensions = getExpandDimensions();
      int dragIndex = dimensions.indexOf(dragDimension);
      if (dragIndex < 0)
         throw new BugError("no selected dimension \"" + dragDimension + "\"");

      int dragOverIndex = dimensions.indexOf(dragOverDimension);
      if (dragOverIndex < 0)
         throw new BugError("no selected dimension \"" + dragOverDimension + "\"");

      int currentIndex = 0;
      List<Name> dragChildNames;
      // currentIndex moves to the window position where each level ends. For example, levels [A,B]
      // then [C] give [A,B,C]: A and B both fall below 2, giving true, while A and C are split by
      // that boundary, giving false.
      while ((dragChildNames = getExpandDimensionsAtDepth(currentIndex)) != null) {
         currentIndex += dragChildNames.size();
         if (dragIndex < currentIndex && dragOverIndex < currentIndex)
            return true;

         if (dragIndex < currentIndex || dragOverIndex < currentIndex)
            return false;
      }

      // Both indexes come from the concatenation of these same levels, so the loop returns before
      // this point.
      throw new BugError("canMoveDimension failed");
   }

   /**
    * move the specified dimension to the position of dragOverDimension
    * @param dragDimension  dimension to move
    * @param dragOverDimension where to drop it
    */
   public final void moveDimension(Name dragDimension, Name dragOverDimension) {
      AnalysisTableGrammar.MatrixWindowRows windowRows = window.getRows();
      if (windowRows == null)
         throw new BugError("no selected dimension \"" + dragDimension + "\"");

      for (AnalysisTableGrammar.MatrixWindowRowItem rowItem : windowRows.getRows()) {
         if (rowItem instanceof AnalysisTableGrammar.MatrixWindowRow) {
            AnalysisTableGrammar.MatrixWindowRow row = (AnalysisTableGrammar.MatrixWindowRow) rowItem;
            _moveRowDimension(row, dragDimension, dragOverDimension);
         }

         else if (rowItem instanceof AnalysisTableGrammar.MatrixWindowRowGroup) {
            AnalysisTableGrammar.MatrixWindowRowGroup rowGroup = (AnalysisTableGrammar.MatrixWindowRowGroup) rowItem;
            for (AnalysisTableGrammar.MatrixWindowRow row : rowGroup.getSubrows())
               _moveRowDimension(row, dragDimension, dragOverDimension);
         }
      }
   }


   //----------------------------------
   // column routines
   //----------------------------------

   /**
    * get available column names
    * @return              list of available column names
    */
   @Override
   public final List<Name> getAvailableColumns() {
      return table.getAvailableMatrixColumns();
   }

   /**
    * get selected column names; crosses are represented by null
    * @return              list of found column dimension names (non-null)
    */
   @Override
   public final List<Name> getSelectedColumns() {
      // Crosses add a null entry so that index i in this list is the same index i used by
      // getColumnAt, getCrossAt and removeColumnAt.
      List<Name> columns = new ArrayList<Name>();

      AnalysisTableGrammar.MatrixWindowColumns windowColumns = window.getColumns();
      if (windowColumns != null) {
         for (AnalysisTableGrammar.MatrixWindowColumnItem columnDefn : windowColumns.getColumns()) {
            if (columnDefn instanceof AnalysisTableGrammar.MatrixWindowColumn) {
               AnalysisTableGrammar.MatrixWindowColumn column = (AnalysisTableGrammar.MatrixWindowColumn) columnDefn;
               Name columnName = new Name(column.getColumnName());
               columns.add(columnName);
            }
            else if (columnDefn instanceof AnalysisTableGrammar.MatrixWindowColumnGroup) {
               AnalysisTableGrammar.MatrixWindowColumnGroup column = (AnalysisTableGrammar.MatrixWindowColumnGroup) columnDefn;
               Name columnName = new Name(column.getGroupName());
               columns.add(columnName);
            }
            else if (columnDefn instanceof AnalysisTableGrammar.MatrixWindowCross)
               columns.add(null); // placeholder
            else
               throw new BugError("unrecognized column type " + columnDefn.getSdl().getName());
         }
      }

      return columns;
   }

   /**
    * get column names that can be added
    * @return              list of candidate column names
    */
   @Override
   public final List<Name> getColumnsForAdding() {
      List<Name> columns = getSelectedColumns();
      // A cross's null placeholder never matches an available name, so only selected columns and
      // groups are filtered out.
      return getAvailableColumns().stream()
         .filter(a -> !columns.contains(a))
         .toList();
   }

   /**
    * get column names that can be switched in
    * @param columnIndex   index to switch
    * @return              list of candidate column names
    */
   @Override
   public final List<Name> getColumnsForSwitching(int columnIndex) {
      // columnIndex is not used; switching offers the same names as adding.
      return getColumnsForAdding();
   }

   /**
    * add column at specified index
    * @param index        columnIndex to add
    * @param newColumn       column dimension or group name to add
    */
   @Override
   public final void addColumnAt(int index, Name newColumn) {
      AnalysisTableGrammar.MatrixWindowColumns windowColumns = window.getColumns();
      if (windowColumns == null)
         windowColumns = new AnalysisTableGrammar.MatrixWindowColumns();

      // identify candidate name to fix
      List<Name> availableGroups = getAvailableColumns();
      // The name is passed through fixName against the available columns, which include groups.
      if (table.isMatrixColumnGroup(newColumn)) {
         AnalysisTableGrammar.MatrixWindowColumnGroup column =
            new AnalysisTableGrammar.MatrixWindowColumnGroup(
               AnalysisConfigUtil.fixName(newColumn, "matrix column group", availableGroups).toString());
         windowColumns.columnsInsert(index, column);
      }
      else {
         AnalysisTableGrammar.MatrixWindowColumn column =
            new AnalysisTableGrammar.MatrixWindowColumn(
               AnalysisConfigUtil.fixName(newColumn, "matrix column", availableGroups).toString());
         windowColumns.columnsInsert(index, column);
      }

      // grammar is not live; must push changes back to data
      window.setColumns(windowColumns);
   }

   /**
    * remove column at specified index
    * @param index columnIndex to remove
    */
   @Override
   public final void removeColumnAt(int index) {
      AnalysisTableGrammar.MatrixWindowColumns windowColumns = window.getColumns();
      if (windowColumns == null)
         return;

      windowColumns.columnsRemove(index);

      if (windowColumns.equals(new AnalysisTableGrammar.MatrixWindowColumns()))
         window.setColumns(null);
      else
         window.setColumns(windowColumns);
   }

   /**
    * remove all columns
    */
   @Override
   public final void removeAllColumns() {
      window.setColumns(null);
   }

   /**
    * move column fromColumnIndex column to toColumnIndex column
    * @param fromColumnIndex    from column index to move
    * @param toColumnIndex      to column index to move
    * TODO verify this works
    */
   @Override
   public final void moveColumn(int fromColumnIndex, int toColumnIndex) {
      AnalysisTableGrammar.MatrixWindowColumns windowColumns = window.getColumns();
      // This follows the same rules as moveRow: negative indexes and missing columns are ignored,
      // and toColumnIndex counts positions after removal.
      if (fromColumnIndex < 0 || toColumnIndex < 0 || windowColumns == null)
         return;

      AnalysisTableGrammar.MatrixWindowColumnItem column = windowColumns.getColumns().get(fromColumnIndex);
      windowColumns.columnsRemove(fromColumnIndex);
      windowColumns.columnsInsert(toColumnIndex, column);
   }

   /**
    * get the column at the specified index
    * @param columnIndex    index of column to get
    * @return               column at that index
    */
   @Override
   public AnalysisConfigMatrixWindowColumnItem getColumnAt(int columnIndex) {
      AnalysisTableGrammar.MatrixWindowColumns windowColumns = window.getColumns();
      if (windowColumns != null) {
         // Crosses are not returned here; a cross at this index throws, and getCrossAt handles
         // crosses.
         AnalysisTableGrammar.MatrixWindowColumnItem columnItem = windowColumns.getColumns().get(columnIndex);
         if (columnItem instanceof AnalysisTableGrammar.MatrixWindowColumn)
            return new AnalysisConfigMatrixWindowColumn(
                  this, (AnalysisTableGrammar.MatrixWindowColumn) columnItem);

         if (columnItem instanceof AnalysisTableGrammar.MatrixWindowColumnGroup)
            return new AnalysisConfigMatrixWindowColumnGroup(
                  this, (AnalysisTableGrammar.MatrixWindowColumnGroup) columnItem);

         throw new BugError("unrecogized column type " + columnItem.getSdl().getName());
      }

      throw new BugError("no column at index \"" + columnIndex + "\"");
   }

   /**
    * add cross column at index
    * @param index                 location to add
    * @param crossDimensions       cross dimensions
    * @param crossColumns          cross columns
    */
   public void addCrossColumnAt(int index, List<Name> crossDimensions, List<Name> crossColumns) {
      AnalysisTableGrammar.MatrixWindowColumns windowColumns = window.getColumns();
      // A cross is only added when columns already exist. With none, this throws instead of
      // creating the list as addColumnAt does.
      if (windowColumns == null)
         throw new BugError("no cross at index " + index);

      // create cross
      List<AnalysisTableGrammar.MatrixWindowCrossColumnItem> windowCrossColumns = new ArrayList<AnalysisTableGrammar.MatrixWindowCrossColumnItem>();
      if (crossColumns != null) {
         for (Name columnName : crossColumns) {
            if (table.isMatrixColumnGroup(columnName))
               windowCrossColumns.add(new AnalysisTableGrammar.MatrixWindowCrossColumnGroup(columnName.toString()));
            else
               windowCrossColumns.add(new AnalysisTableGrammar.MatrixWindowCrossColumn(columnName.toString()));
         }
      }

      // crossDimensions must be non-null, while a null crossColumns gives a cross with no columns.
      // Unlike addColumnAt, names here are not passed through fixName.
      AnalysisTableGrammar.MatrixWindowCross windowCross = new AnalysisTableGrammar.MatrixWindowCross(
         new AnalysisTableGrammar.DiveWindowCrossDimensions(
            crossDimensions.stream()
               .map(n -> new AnalysisTableGrammar.DiveWindowDimension(n.toString()))
               .toList()),
         new AnalysisTableGrammar.MatrixWindowCrossColumns(windowCrossColumns));
      windowColumns.columnsInsert(index, windowCross);

      // set back in table
      window.setColumns(windowColumns);
   }

   /**
    * remove matrixCross dimension
    * @param crossDimension       cross dimension to remove
    */
   public void removeCrossColumnAt(int index, Name crossDimension) {
      AnalysisTableGrammar.MatrixWindowColumns windowColumns = window.getColumns();
      if (windowColumns == null)
         throw new BugError("no column at index \"" + index + "\"");

      AnalysisTableGrammar.MatrixWindowColumnItem columnsItem = windowColumns.getColumns().get(index);
      if (!(columnsItem instanceof AnalysisTableGrammar.MatrixWindowCross))
         throw new BugError("no cross at index \"" + index + "\"");

      AnalysisTableGrammar.MatrixWindowCross windowCross = (AnalysisTableGrammar.MatrixWindowCross) columnsItem;
      // Every dimension that Name.matches the given name is dropped, not only the first.
      List<AnalysisTableGrammar.DiveWindowDimension> dimensions =
         windowCross.getDimensions().getDimensions().stream()
            .filter(d -> !crossDimension.matches(d.getDimensionName()))
            .toList();
      // Removing the last dimension removes the whole cross. Its columns are then put back as
      // plain columns starting at the cross's index, in cross order, and columns already selected
      // elsewhere are skipped. selectedColumns is read after the removal, so the cross's null
      // placeholder is no longer in it.
      if (dimensions.size() == 0) {
         // remove cross
         removeColumnAt(index);

         // add removed columns back
         List<Name> selectedColumns = getSelectedColumns();
         List<Name> availableColumns = getAvailableColumns();
         int columnIndex = index;
         for (AnalysisTableGrammar.MatrixWindowCrossColumnItem crossColumn : windowCross.getColumns().getColumns()) {
            boolean isGroup = (crossColumn instanceof AnalysisTableGrammar.MatrixWindowCrossColumnGroup);

            Name columnName = null;
            if (isGroup)
               columnName = new Name(((AnalysisTableGrammar.MatrixWindowCrossColumnGroup) crossColumn).getGroupName());
            else if (crossColumn instanceof AnalysisTableGrammar.MatrixWindowCrossColumn)
               columnName = new Name(((AnalysisTableGrammar.MatrixWindowCrossColumn) crossColumn).getColumnName());

            if (!selectedColumns.contains(columnName))
               addColumnAt(columnIndex++, AnalysisConfigUtil.fixName(columnName, isGroup ? "group" : "column", availableColumns));
         }
      }
      else
         windowCross.getDimensions().setDimensions(dimensions);
   }

   /**
    * get the cross at given index
    * @param index                 index of cross column
    * @return                      cross column object
    */
   public AnalysisConfigMatrixWindowCross getCrossAt(int index) {
      AnalysisTableGrammar.MatrixWindowColumns windowColumns = window.getColumns();
      if (windowColumns != null) {
         AnalysisTableGrammar.MatrixWindowColumnItem columnItem = windowColumns.getColumns().get(index);
         if (columnItem instanceof AnalysisTableGrammar.MatrixWindowCross) {
            // This local shadows the window field.
            AnalysisTableGrammar.MatrixWindowCross window =
               (AnalysisTableGrammar.MatrixWindowCross) columnItem;
            return new AnalysisConfigMatrixWindowCross(this, window);
         }
      }

      throw new BugError("no cross at index " + index);
   }

   /**
    * get all the cross dimensions of table
    * @return                  name of cross dimensions; could be empty
    */
   public List<Name> getCrossDimensions() {
      List<Name> dimensions = new ArrayList<Name>();
      AnalysisTableGrammar.MatrixWindowColumns windowColumns = window.getColumns();
      if (windowColumns != null) {
         for (AnalysisTableGrammar.MatrixWindowColumnItem columnItem : windowColumns.getColumns()) {
            if (columnItem instanceof AnalysisTableGrammar.MatrixWindowCross) {
               AnalysisTableGrammar.MatrixWindowCross windowCross =
                  (AnalysisTableGrammar.MatrixWindowCross) columnItem;
               // There is one entry per dimension of every cross, in column order, and duplicates
               // across crosses are kept.
               dimensions.addAll(
                  windowCross.getDimensions().getDimensions().stream()
                     .map(d -> new Name(d.getDimensionName()))
                     .toList());
            }
         }
      }

      return dimensions;
   }

   //----------------------------------
   // utility
   //----------------------------------

   protected boolean _columnsHaveScaledCharts(List<? extends AnalysisTableGrammar.MatrixWindowColumnItem> columns) {
      for (AnalysisTableGrammar.MatrixWindowColumnItem column : columns) {
         if (column instanceof AnalysisTableGrammar.MatrixWindowColumn) {
            AnalysisTableGrammar.MatrixWindowColumn column2 = (AnalysisTableGrammar.MatrixWindowColumn) column;
            if (_columnHasScaledCharts(new Name(column2.getColumnName())))
               return true;
         }
         else if (column instanceof AnalysisTableGrammar.MatrixWindowColumnGroup) {
            AnalysisTableGrammar.MatrixWindowColumnGroup column2 = (AnalysisTableGrammar.MatrixWindowColumnGroup) column;

            AnalysisTableGrammar.MatrixColumnGroupConfig columnConfig =
               table._getMatrixColumnGroupConfigTag(new Name(column2.getGroupName()));
            // A column group with no config is a BugError, as is a plain column with no config in
            // _columnHasScaledCharts.
            if (columnConfig == null)
               throw new BugError("column group \"" + column2.getGroupName() + "\" not found");

            if (columnConfig.getSubcolumns() != null) {
               for (AnalysisTableGrammar.MatrixColumnConfig subcolumnConfig : columnConfig.getSubcolumns().getSubcolumns()) {
                  if (_columnHasScaledCharts(new Name(subcolumnConfig.getColumnName())))
                     return true;
               }
            }
         }
         else if (column instanceof AnalysisTableGrammar.MatrixWindowCross) {
            AnalysisTableGrammar.MatrixWindowCross column2 = (AnalysisTableGrammar.MatrixWindowCross) column;
            for (AnalysisTableGrammar.MatrixWindowCrossColumnItem crossColumn : column2.getColumns().getColumns()) {
               List<AnalysisConfigMatrixWindowCrossColumn> subcolumns =
                  AnalysisConfigUtil.getCrossColumnItemSubcolumns(table.getTableFile(), crossColumn);
               for (AnalysisConfigMatrixWindowCrossColumn subcolumn : subcolumns) {
                  if (_columnHasScaledCharts(subcolumn.getName()))
                     return true;
               }
            }
         }
      }

      return false;
   }

   /**
    * get time filter for the column, or null if no filter defined
    * @param columnName    column name to lookup
    * @return              time filter or null
    */
   public final AnalysisConfigDataSettings.TimeFilter getColumnTimeFilter(Name columnName) {
      AnalysisTableGrammar.MatrixColumnConfig columnConfig = table._getMatrixColumnConfigTag(columnName);
      AnalysisTableGrammar.DataSettings settings = (columnConfig != null ? columnConfig.getData() : null);
      if (settings == null)
         return null;

      String timeRange = (settings.getTimeRange() != null ? settings.getTimeRange().getRangeSpec() : null);
      String timeDimension = (settings.getTimeDimension() != null ? settings.getTimeDimension().getDimensionName() : null);
      String timeOffset = (settings.getTimeOffset() != null ? settings.getTimeOffset().getOffsetSpec() : null);
      String timeComparison = (settings.getTimeComparison() != null ? settings.getTimeComparison().getComparisonSpec() : null);
      String timeCalendar = (settings.getTimeCalendar() != null ? settings.getTimeCalendar().getCalendarSpec() : null);
      // This returns null when none of the five time settings is present, even if the column has
      // other data settings.
      if (timeRange == null && timeDimension == null && timeOffset == null && timeComparison == null && timeCalendar == null)
         return null;

      // The last argument is always null here.
      return new AnalysisConfigDataSettings.TimeFilter(timeRange, timeDimension, timeOffset, timeComparison, timeCalendar, null);
   }

   protected boolean _columnHasScaledCharts(Name columnName) {
      AnalysisTableGrammar.MatrixColumnConfig columnConfig = table._getMatrixColumnConfigTag(columnName);
      if (columnConfig == null)
         throw new BugError("column \"" + columnName + "\" not found");

      if (columnConfig.getDisplay() instanceof AnalysisTableGrammar.ColumnDisplayBullet) {
         AnalysisTableGrammar.ColumnDisplayBullet bullet = (AnalysisTableGrammar.ColumnDisplayBullet) columnConfig.getDisplay();
         // A bullet with no scale element, or with showScale unset, counts as scaled; only an
         // explicit false hides the scale.
         if (bullet.getScale() == null || !Boolean.FALSE.equals(bullet.getScale().getShowScale()))
            return true;
      }

      return false;
   }

   /**
    * get expand dimensions at depth of matrix rows under the specific instance
    * @param row           current node; ex. "null" is starting row
    * @param depth         depth of row, i.e., number of parent rows
    * @return              list of found row dimension names, or null if none at that depth
    */
   protected List<Name> _getRowExpandDimensionsAtDepth(
         AnalysisTableGrammar.MatrixWindowRow row,
         int depth) {
      // return dive window top level row
      AnalysisTableGrammar.DiveWindowDimensions rows = null;
      // The row's expand is wrapped as a single DiveWindowDimensionExpand inside a new
      // DiveWindowDimensions, so the shared utility walks matrix rows the same way as dive window
      // dimensions. A null row or a row without an expand passes null.
      if (row != null && row.getExpand() != null) {
         AnalysisTableGrammar.MatrixWindowRowExpand r = row.getExpand();

         // package matrix row in a dive window dimension for producing next expand
         rows = new AnalysisTableGrammar.DiveWindowDimensions();
         AnalysisTableGrammar.DiveWindowDimensionExpand dimension =
            new AnalysisTableGrammar.DiveWindowDimensionExpand(List.of());
         dimension.setDimensions(r.getDimensions());
         dimension.setExpands(r.getExpands());
         rows.setExpands(List.of(dimension));
      }

      return AnalysisConfigUtil.getExpandDimensionsAtDepth(rows, depth);
   }

   /**
    * get expand dimension of matrix rows under the specific instance
    * @param row           current node; ex. "null" is starting row
    * @return              list of found row dimension name (non-null)
    */
   protected List<Name> _getRowExpandDimensions(AnalysisTableGrammar.MatrixWindowRow row) {
      List<Name> concatDimensions = new ArrayList<Name>();
      if (row != null && row.getExpand() != null) {
         // start with top level dimensions
         List<AnalysisTableGrammar.DiveWindowDimension> dimensions = row.getExpand().getDimensions();
         if (dimensions != null) {
            for (AnalysisTableGrammar.DiveWindowDimension dimension : dimensions)
               concatDimensions.add(new Name(dimension.getDimensionName()));
         }

         List<Name> expandDimensions;
         // Depth starts at the number of top-level dimensions, then each level found is appended
         // until none is left.
         while ((expandDimensions = _getRowExpandDimensionsAtDepth(row, concatDimensions.size())) != null)
            concatDimensions = ArrayUtils.concat(concatDimensions, expandDimensions);
      }

      return concatDimensions;
   }

   /**
    * special handler to switch row dimension
    * @param row           current node; ex. "null" is starting row
    * @param oldName       path 0..n old name to replace
    * @param newName       path 0..n new name to use
    * @param available     available names
    */
   protected void _switchRowDimension(
         AnalysisTableGrammar.MatrixWindowRow row,
         Name oldName,
         Name newName,
         List<Name> available) {
      if (row == null || row.getExpand() == null)
         return;

      // try to switch dimension in row dimensions
      for (AnalysisTableGrammar.DiveWindowDimension dimension : row.getExpand().getDimensions()) {
         // Every matching top-level dimension is renamed, and each new name is passed through
         // fixName against the available dimensions.
         if (oldName.matches(dimension.getDimensionName()))
            dimension.setDimensionName(AnalysisConfigUtil.fixName(newName, "dimension", available).toString());
      }

      // try to switch dimension in expands
      AnalysisConfigUtil.switchExpandDimension(row.getExpand().getExpands(), oldName, newName, available);
   }

   /**
    * special handler to insert row dimension after specified name
    * @param row           current node; ex. "null" is starting row
    * @param afterName     inset after this name or null for first item
    * @param newName       name to insert
    * @param available     available names
    * @return              true if insertion point was found, else false
    */
   protected boolean _addRowDimensionAfter(
         AnalysisTableGrammar.MatrixWindowRow row,
         Name afterName,
         Name newName,
         List<Name> available) {
      if (row == null || row.getExpand() == null)
         return false;

      // try to insert after name in row dimensions
      List<Name> rowDimensionNames =
         row.getExpand().getDimensions().stream()
            .map(d -> new Name(d.getDimensionName()))
            .toList();
      AnalysisTableGrammar.DiveWindowDimension rowDimension = new AnalysisTableGrammar.DiveWindowDimension(
         AnalysisConfigUtil.fixName(newName, "dimension", available).toString());

      // if missing previous name or hasn't data, set in first place
      if (rowDimensionNames.size() == 0 || afterName == null) {
         // Inserting at the top level clears every expand. Each expand's value list is indexed by
         // top-level dimension position (see _moveRowDimension), so after the insert the old
         // values would no longer line up.
         row.getExpand().dimensionsInsert(0, rowDimension);
         row.getExpand().setExpands(List.of());
         return true;
      }

      int dimensionIndex = rowDimensionNames.indexOf(afterName);
      if (dimensionIndex != -1) {
         // after name found in dimension list, have simple insert
         row.getExpand().dimensionsInsert(dimensionIndex + 1, rowDimension);
         // This is the same reset as the first-place insert, because expand value lists follow
         // top-level positions.
         row.getExpand().setExpands(List.of());
         return true;
      }
      else {
         List<Name> dimensions = getExpandDimensions();
         int expandIndex = dimensions.indexOf(afterName);
         // The position is window-wide and is turned into an offset inside the expands. For
         // example, 2 top-level dimensions and afterName at position 3 give 3 - 2 + 1 = 2.
         if (expandIndex != -1) {
            // after name found in expands, insert into expands
            AnalysisConfigUtil.addExpandDimension(row.getExpand().getExpands(), expandIndex - rowDimensionNames.size() + 1, newName);
            return true;
         }
         else
            // if after name not found, need to look into expands of children
            return false;
      }
   }

   /**
    * special handler to remove row dimension
    * @param row           current node; ex. "null" is starting row
    * @param name          name to remove
    * @return              true if removed, or false if not found
    * TODO switch methods consider using RowDimension class and/or fromIndex and easier transport
    */
   protected boolean _removeRowDimension(AnalysisTableGrammar.MatrixWindowRow row, Name name) {
      if (row == null || row.getExpand() == null)
         return false;

      // search for dimension in top level
      List<Name> rowDimensionNames =
         row.getExpand().getDimensions().stream()
            .map(d -> new Name(d.getDimensionName()))
            .toList();
      // A top-level match here uses Name equality, whereas _switchRowDimension uses Name.matches.
      int dimensionIndex = rowDimensionNames.indexOf(name);
      if (dimensionIndex != -1) {
         // Removing the last top-level dimension drops the whole expand, nested expands included.
         row.getExpand().dimensionsRemove(dimensionIndex);

         // if last, remove row expand
         if (row.getExpand().getDimensions().size() == 0)
            row.setExpand(null);

         return true;
      }

      List<Name> expandDimensions = getExpandDimensions();
      int expandDimensionIndex = expandDimensions.indexOf(name);
      if (expandDimensionIndex != -1) {
         // The window-wide position is shifted past this row's top-level dimensions. For example,
         // 2 top-level dimensions and the name at position 4 give offset 2.
         AnalysisConfigUtil.removeExpandDimension(row.getExpand(), expandDimensionIndex - rowDimensionNames.size());
         return true;
      }

      return false;
   }

   /**
    * special handler to move row dimension
    * @param row           current node; ex. "null" is starting row
    * @param fromName      name to move
    * @param toName        name to where is moving (pick currently under the mouse for computing offset direction)
    *
    * TODO switch methods consider using RowDimension class and/or fromIndex and easier transport
    * note: this logic assumes ancestor special node if needed
    */
   protected void _moveRowDimension(
         AnalysisTableGrammar.MatrixWindowRow row,
         Name fromName,
         Name toName) {
      if (row == null || row.getExpand() == null)
         return;

      // search for dimension in top level
      List<AnalysisTableGrammar.DiveWindowDimension> dimensions = row.getExpand().getDimensions();
      // fromIndex and toIndex are positions in the window-wide list from getExpandDimensions, and
      // they are compared against this row's top-level count. That assumes this row's top-level
      // dimensions fill the start of that list.
      List<Name> expandDimensions = getExpandDimensions();
      int fromIndex = expandDimensions.indexOf(fromName);
      int toIndex = expandDimensions.indexOf(toName);
      // An unknown name, or a drop onto the same position, changes nothing.
      if (fromIndex < 0 || toIndex < 0 || fromIndex == toIndex)
         return;

      // When both names are top-level, they are reordered in place. Otherwise both positions are
      // shifted past the top-level dimensions: with 2 top-level dimensions, positions 3 and 5
      // become 1 and 3. If only one name is top-level, one shifted offset is negative;
      // canMoveDimension reports false for names at different depths. The result of
      // moveExpandDimension is ignored.
      if (fromIndex < dimensions.size() && toIndex < dimensions.size()) {
         // searching/moving row dimension to removed; remove, account for removed item shift, and insert
         AnalysisTableGrammar.DiveWindowDimension fromDimension = row.getExpand().getDimensions().get(fromIndex);
         row.getExpand().dimensionsRemove(fromIndex);
         row.getExpand().dimensionsInsert(toIndex, fromDimension);

         // shift offsets in value list after removing from index and adding to index
         for (AnalysisTableGrammar.DiveWindowDimensionExpand expand : row.getExpand().getExpands()) {
            List<String> dimensionValues = expand.getDimensionValues();
            // The value list gets the same remove-then-insert as the dimensions, so value i stays
            // with dimension i. For example, dimensions [A,B,C] moved from 0 to 2 give [B,C,A],
            // and values [a,b,c] become [b,c,a].
            String value = dimensionValues.remove(fromIndex);
            dimensionValues.add(toIndex, value);
            expand.setDimensionValues(dimensionValues);
         }
      }
      else
         // move row dimensions inside tree of expands
         if (AnalysisConfigUtil.moveExpandDimension(row.getExpand().getExpands(), fromIndex - dimensions.size(), toIndex - dimensions.size())) {
            // TODO diagnostic maybe
         }
   }
}
