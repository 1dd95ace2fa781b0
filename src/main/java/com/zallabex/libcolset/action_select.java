/*
 * Records a change to the row or column selection of a colset and applies it to the colset's
 * selectedRows or selectedCols bit columns. An action is built in one of three ways: from a live
 * colset plus an index column, from raw key and column strings, or from a serialized obj whose
 * attributes match those unparse writes. process turns each recorded entry back into a row or
 * column number and sets or clears its bit, or resets or fills the whole bit column for the
 * all-rows and all-columns types. select_merge_values appends another action's entries that are
 * not already present, and select_remove_values drops matching ones. Both compare key text and
 * column text case-insensitively.
 */
package com.zallabex.libcolset;

import com.zallabex.col.col;
import com.zallabex.libdcore.view;
import com.zallabex.libutil.bcol;
import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.ofile;

import java.util.HashSet;
import java.util.Iterator;
import com.zallabex.om.errdefns;

public class action_select extends action {

  /**
   * Shares the value 0 with ACTION_SELECT_ROWS, so either name selects the row-selection branch in
   * every switch.
   */
  public static final int ACTION_SELECT=0;
  public static final int ACTION_SELECT_ROWS=0;
  public static final int ACTION_SELECT_COLS=1;
  public static final int ACTION_UNSELECT_ROWS=2;
  public static final int ACTION_UNSELECT_COLS=3;
  public static final int ACTION_SELECTALL_ROWS=4;
  public static final int ACTION_UNSELECTALL_ROWS=5;
  public static final int ACTION_SELECTALL_COLS=6;
  public static final int ACTION_UNSELECTALL_COLS=7;
  /**
   * Holds all recorded state; which of its fields are filled depends on selectType.
   */
  action_select_data selectData;

  /**
   * For the column types, rowIndexes holds column numbers, not row numbers. For the four all-rows
   * and all-columns types, only the type is stored.
   */
  public action_select(colset cset, int _selectType,col rowIndexes) throws errobj_exception{
    super(0);
    view v = cset.get_view();
    selectData = new action_select_data();

    selectData.selectType = _selectType;
    switch(_selectType){
      case ACTION_SELECT_COLS:
      case ACTION_UNSELECT_COLS:
        int numSelectedCols = rowIndexes.num_rows();
        selectData.columns = new String[numSelectedCols];
        // Each column is kept as its unparsed definition text rather than its index; process
        // parses that text and searches for the column again.
        for(int i = 0; i < numSelectedCols; i++)
          selectData.columns[i] = cset.get_col_wcdef_not_indirected(rowIndexes.ivalue(i)).unparse(v);
        break;

      case ACTION_SELECT_ROWS:
      case ACTION_UNSELECT_ROWS:
        // Spectre colsets record both the expression strings and the raw row numbers. process
        // reads only the row numbers, from the rows set.
        if(cset.is_spectre_colset()){
          selectData.expressions = csspectre.columnValueStrings(cset, rowIndexes);
          selectData.rows = new HashSet<>(rowIndexes.num_rows());
          for(int i = 0; i < rowIndexes.num_rows(); i++)
            selectData.rows.add(rowIndexes.ivalue(i));
        }else{
          // One key per vertical dimension. Each row keeps the display text, which is what unparse
          // writes, and the raw key index, which process reads directly when hasKeyIndexes is
          // true. For example, 2 dimensions and 3 rows give 3×2 keyValues and keyIndexes arrays.
          int keyCount = cset.get_num_v_dims();
          int rowCount = rowIndexes.num_rows();

          selectData.keyNames = new String[keyCount];
          selectData.keyValues = new String[rowCount][];
          selectData.keyIndexes = new int[rowCount][];
          selectData.hasKeyIndexes = true;

          for(int i = 0; i < keyCount; i++)
            selectData.keyNames[i] = v.key_name(cset.get_v_dim_num(i));
          for(int r = 0; r < rowCount; r++){
            int rowIndex = rowIndexes.ivalue(r);
            selectData.keyValues[r] = new String[keyCount];
            selectData.keyIndexes[r] = new int[keyCount];
            for(int kval = 0; kval < keyCount; kval++){
              selectData.keyValues[r][kval] = v.kvalue_display(cset.get_v_dim_num(kval), cset.key_value(rowIndex, kval));
              selectData.keyIndexes[r][kval] = cset.key_value(rowIndex,kval);
            }
          }
        }
        break;

      case ACTION_SELECTALL_ROWS:
      case ACTION_UNSELECTALL_ROWS:
      case ACTION_SELECTALL_COLS:
      case ACTION_UNSELECTALL_COLS:
      default:
    }
  }

  /**
   * Only strings are supplied, so hasKeyIndexes is false and process must parse every key value
   * through the view. Each array is copied with System.arraycopy. Key values are ignored when
   * vkeys is null.
   */
  public action_select(int _selectType, String[] vkeys, String[][] vkeyvalues, String[] _columns) throws errobj_exception{
    super(0);
    selectData = new action_select_data();
    selectData.selectType = _selectType;
    selectData.hasKeyIndexes = false;
    if(vkeys != null){
      int numkeys = vkeys.length;
      selectData.keyNames = new String[numkeys];
      System.arraycopy(vkeys, 0, selectData.keyNames, 0, numkeys);
      if(vkeyvalues != null){

        // Every row is validated before anything is copied: a null row, or one whose length
        // differs from the number of key names, throws DIERR_BAD_ARG.
        for(int r = 0; r < vkeyvalues.length; r++){
          for(int k = 0; k < numkeys; k++)
            if((vkeyvalues[r] == null) || (vkeyvalues[r].length != numkeys))
              throw new errobj_exception(errdefns.DIERR_BAD_ARG);
        }
        selectData.keyValues = new String[vkeyvalues.length][];
        for(int i = 0; i < vkeyvalues.length; i++){
          selectData.keyValues[i] = new String[numkeys];
          System.arraycopy(vkeyvalues[i], 0, selectData.keyValues[i], 0, numkeys);
        }
      }
    }

    // Columns are copied independently of the keys, so one action may hold both.
    if(_columns != null){
      selectData.columns = new String[_columns.length];
      System.arraycopy(_columns, 0, selectData.columns, 0, _columns.length);
    }
  }

  /**
   * Reads back the attributes that unparse writes. select_type must be present as an Integer, or
   * the cast and unboxing fail before any other attribute is read.
   */
  action_select(obj selactData) throws errobj_exception{
    super(0);
    int i;
    int arrSize = 0;


    int sel_type = (Integer)selactData.get_attr_value("select_type");
    selectData = new action_select_data();
    selectData.selectType = sel_type;
    switch(sel_type){

      case ACTION_SELECT_ROWS:
      case ACTION_UNSELECT_ROWS:
        Object keyNamesValue = selactData.get_attr_value("Key_Names");
        // The presence of a Key_Names array selects the key form. Key_Indexes is then required;
        // its rows carry key text, which is stored in keyValues, with hasKeyIndexes false. A row
        // with the wrong element count throws (1, 1053), and a missing or non-array row throws (3,
        // 1005).
        if((keyNamesValue != null) && (keyNamesValue instanceof arr)){
          arr kNames = (arr)keyNamesValue;
          arrSize = kNames.get_num_elements();
          selectData.keyNames = new String[arrSize];
          for(i = 0; i < arrSize; i++)
            selectData.keyNames[i] = (String)kNames.get_element(i);

          Object keyIndexesValue = selactData.get_attr_value("Key_Indexes");
          if((keyIndexesValue != null) && (keyIndexesValue instanceof arr)){
            arr kIdxs = (arr)keyIndexesValue;
            // there is an element for each row.  Each row will have an element for it's key values.
            int numrows = kIdxs.get_num_elements();
            selectData.keyValues = new String[numrows][];
            selectData.hasKeyIndexes = false;
            for(int r = 0; r < numrows; r++){
              Object krow = kIdxs.get_element(r);
              if((krow != null) && (krow instanceof arr)){
                arr kr = (arr)krow;
                if(kr.get_num_elements()!= arrSize)
                  throw new errobj_exception(1, 1053);
                selectData.keyValues[r] = new String[arrSize];
                for(int k = 0; k < arrSize; k++)
                  selectData.keyValues[r][k] = (String)kr.get_element(k);
              }
              else
                throw new errobj_exception(3, 1005);
            }
          }
          else
            throw new errobj_exception(3, 1005);
        }else{
          // Without key names the expression form is required. The optional rows attribute holds
          // numbers as strings, which are parsed back with Integer.valueOf, so "12" becomes 12.
          Object exprs = selactData.get_attr_value("expressions");
          if((exprs != null) && (exprs instanceof arr)){
            selectData.expressions = ((arr)exprs).ToStringList();
            Object rows = selactData.get_attr_value("rows");
            if(rows != null)
              selectData.rows = new HashSet<>(((arr)rows).ToStringList().stream().map(s -> Integer.valueOf(s)).toList());
          }else
            throw new errobj_exception(3, 1005);
        }
      break;

      case ACTION_SELECT_COLS:
      case ACTION_UNSELECT_COLS:
        arr selected_cols = null;
        int num_selected_cols = 0;
        // A missing or non-array Select_Columns leaves an empty columns array rather than null.
        Object  vs = selactData.get_attr_value("Select_Columns");
        if((vs != null) && (vs instanceof arr)){
          selected_cols = (arr)vs;
          num_selected_cols = selected_cols.get_num_elements();
        }
        selectData.columns = new String[num_selected_cols];
          for(i = 0; i < num_selected_cols; i++)
            selectData.columns[i] = (String)selected_cols.get_element(i);
      break;

      case ACTION_SELECTALL_ROWS: case ACTION_UNSELECTALL_ROWS:
      case ACTION_SELECTALL_COLS: case ACTION_UNSELECTALL_COLS:
        break;

      // Any type outside the eight known values prints a message and throws (3, 1000).
      default: System.out.println("Bad type A");
        throw new errobj_exception(3, 1000);
    }
  }

  @Override
  public void unparse(obj aobj)  throws errobj_exception {

    // Writes the attributes the obj constructor reads: Action_Type, select_type, then the
    // type-specific payload. The all-rows and all-columns types write nothing more.
    int selectType = selectData.selectType;
    aobj.set_attr_value("Action_Type", "Select");
    aobj.set_attr_value("select_type", selectType);
    switch(selectType){
      case ACTION_SELECT_ROWS:
      case ACTION_UNSELECT_ROWS:
        int modkeyNames = 0;
        if(selectData.keyNames != null)
          modkeyNames = selectData.keyNames.length;
        int modkeyValues = 0;
        if(selectData.keyValues != null)
        modkeyValues = selectData.keyValues.length;
        // The key form wins when key names exist. Otherwise the expressions are written, as an
        // empty array when there are none.
        if(modkeyNames == 0){
          // engine is set to 1 only in this branch, which returns before any key attribute is
          // written.
          arr valArr = new arr(selectData.expressions);
          aobj.set_attr_value("expressions", valArr);
          if(selectData.rows != null){
            valArr = new arr(selectData.rows.stream().map(i -> String.valueOf(i)).toList());
            aobj.set_attr_value("rows", valArr);
          }
          aobj.set_attr_value("engine", 1);
          return;
        }
        // Key_Indexes holds each row's key text, not the int indexes. The int indexes are never
        // written, so a reloaded action resolves keys from text.
        arr keyNamesArr = new arr(modkeyNames);
        for(int k = 0; k < modkeyNames;k++)
          keyNamesArr.set_element(k, selectData.keyNames[k]);
        aobj.set_attr_value("Key_Names", keyNamesArr);
        arr keyIndexesArr = new arr(modkeyValues);
        for(int i = 0; i < modkeyValues; i++){
          arr kValArr = new arr(modkeyNames);
          for(int k = 0; k < modkeyNames;k++)
            kValArr.set_element(k, selectData.keyValues[i][k]);
          keyIndexesArr.set_element(i, kValArr);
        }
        aobj.set_attr_value("Key_Indexes", keyIndexesArr);
      break;

      case ACTION_SELECT_COLS:
      case ACTION_UNSELECT_COLS:
        int skCols = 0;
        if(selectData.columns != null)
            skCols = selectData.columns.length;
        // With no columns, Select_Columns is omitted, and the obj constructor then builds an empty
        // columns array.
        if(skCols == 0) return;

        arr colUuids = new arr(skCols);
        for(int k = 0; k < skCols; k++)
          colUuids.set_element(k, selectData.columns[k]);
        aobj.set_attr_value("Select_Columns", colUuids);
      break;

      case ACTION_SELECTALL_ROWS: case ACTION_UNSELECTALL_ROWS:
      case ACTION_SELECTALL_COLS: case ACTION_UNSELECTALL_COLS:
      default:
    }
}

  @Override
  public  action copy(boolean deepcopy)  throws errobj_exception{
    // Copies by writing to a fresh ofile and reading back through the obj constructor. That
    // constructor never sets keyIndexes, so the copy resolves keys from their text. Only a deep
    // copy also copies the chain behind next, recursively.
    ofile file = new ofile();
    obj aobj = write(file);
    action rc = new action_select(aobj);
    if(deepcopy && (next != null)) rc.next = next.copy(deepcopy);
    return rc;
  }

  @Override
  public void process( colset cset) throws errobj_exception {
    int[] k_ids = null;
    int[] k_vals = null;
    int len, set_to;
    col coli = null;
    Iterator<Integer> ci = null;
    bcol col = null;
    int k_num = 0;

    int act_type = get_select_type();
    switch(act_type){
      case ACTION_SELECT_ROWS:
      case ACTION_UNSELECT_ROWS:
        // set_to is 1 to set bits and 0 to clear them.
        set_to = act_type == ACTION_SELECT_ROWS ? 1 : 0;
        col = cset.selectedRows;
        // The branch depends on the target colset. Spectre colsets walk the recorded row numbers;
        // other colsets look each row up by its key values.
        if(cset.is_spectre_colset()){
          ci = selectData.rows.iterator();
          len = selectData.rows.size();
        }else{
          len = selectData.keyValues.length;
          k_num = selectData.keyNames.length;
          k_ids = new int[k_num];
          k_vals = new int[k_num];
        }
      break;

      case ACTION_SELECT_COLS:
        set_to = 1;
        col = cset.selectedCols;
        len  = selectData.columns.length;
      break;

      case ACTION_UNSELECT_COLS:
        set_to = 0;
        col = cset.selectedCols;
        len  = selectData.columns.length;
      break;

      // Select-all takes every value in vIndCol as a row number. The column variant below does the
      // same with hIndCol.
      case ACTION_SELECTALL_ROWS:
        set_to = 1;
        col = cset.selectedRows;
        coli = cset.vIndCol;
        len = coli.num_rows();
        break;
      case ACTION_UNSELECTALL_ROWS:
        set_to = 0;
        // Unselect-all clears the whole bit column and skips the per-entry loop.
        cset.selectedRows.reset();
        return;

      case ACTION_SELECTALL_COLS:
        set_to = 1;
        col = cset.selectedCols;
        coli = cset.hIndCol;
        len = coli.num_rows();
        break;
      case ACTION_UNSELECTALL_COLS:
        set_to = 0;
        cset.selectedCols.reset();
        return;
      default:
        throw new errobj_exception(3, 1000);
    }
    // resolve the key ids once when rows are selected by key values
    if(k_ids != null){
      view v = cset.get_view();
      for(int k = 0; k < k_num; k++)
        k_ids[k] = v.parse_key(selectData.keyNames[k]);
    }

    // Each entry's number comes from the first source that is set: the index column, the row
    // iterator, key lookup, and otherwise the column definition text.
    for(int r=0; r < len; r++){
      int column_num = 0;
      if(coli != null)
        column_num = coli.ivalue(r);
      else if(ci != null){
        Integer rI = ci.next();
        column_num = rI.intValue();
      }
      else if(k_ids != null){
        for(int k = 0; k < k_num; k++){
          // Stored key indexes are used when present. Otherwise each key's text is parsed to an
          // index through the view.
          if(selectData.hasKeyIndexes){
            k_vals[k] = selectData.keyIndexes[r][k];
          }
          else{
            k_vals[k] = cset.get_view().parse_kvalue(k_ids[k], selectData.keyValues[r][k]);
          }
        }
        column_num = cset.find_row_by_kidxs(k_ids, k_vals);

      } else{

        // Column definition text that cannot be parsed throws (3, 1079).
        wcdef csHeader = wcdef.parse(cset.get_view(),selectData.columns[r]);
        if(csHeader == null)
          throw new errobj_exception(3, 1079);
        column_num = cset.find_col_by_wcdef(csHeader);
      }
      // Numbers at or beyond col.size() are skipped without error. A not-found result of -1 goes
      // to the last slot when othersGroupNumber is non-zero; with size 10 it becomes 9. Any other
      // negative number throws "Can't find row".
      if(column_num < col.size()){
        if((column_num == -1) && (cset.othersGroupNumber != 0))
            column_num = col.size()-1;
        if(column_num < 0)
          throw new errobj_exception(1, 100099,new String[]{"Can't find row"});
        if(set_to != 0) col.set(column_num);
        else col.clear(column_num);
      }
    }
  }

  public int get_select_type(){
    // Returns -1 when no data has been set.
    if(selectData == null) return -1;
    return selectData.selectType;
  }

  /**
   * True only when there are no expressions, no key rows and no columns; the rows set is not
   * examined.
   */
  boolean isEmpty(){
    return ((selectData.expressions == null) || (selectData.expressions.size() == 0)) && 
           ((selectData.keyValues == null) || (selectData.keyValues.length == 0)) && 
           ((selectData.columns == null) || (selectData.columns.length == 0));
  }
  /**
   * Returns true for row select, row unselect and unselect-all-rows when col_key_changed is false,
   * and for column select and column unselect when it is true. Every other combination returns
   * false.
   */
  @Override
  boolean isMergeable(boolean col_key_changed){
    if(
        ((selectData.selectType == this.ACTION_SELECT_ROWS) && !col_key_changed) ||
        ((selectData.selectType == this.ACTION_SELECT_COLS) && col_key_changed) ||
        ((selectData.selectType == this.ACTION_UNSELECT_ROWS) && !col_key_changed) ||
        ((selectData.selectType == this.ACTION_UNSELECT_COLS) && col_key_changed) ||
        ((selectData.selectType == this.ACTION_UNSELECTALL_ROWS) && !col_key_changed)
    )
        return true;
    return false;
  }

  public void select_merge_values(action_select asrm){
    int vdim, vald;
    // Key rows are merged only when the other action has key names and this one either has none or
    // has the same number.
    if((asrm.selectData.keyNames != null) && ((selectData.keyNames == null) || (asrm.selectData.keyNames.length == selectData.keyNames.length))){

      int numAddValues = 0;

      // dupRow marks the other action's rows that are absent here and must be appended.
      boolean[] dupRow = new boolean[asrm.selectData.keyValues.length];
      if(selectData.keyNames != null){
        // Key names are compared case-insensitively, position by position. Any mismatch leaves
        // this action's key rows unchanged.
        for(vdim = 0; vdim < selectData.keyNames.length; vdim++){
          if(!selectData.keyNames[vdim].equalsIgnoreCase(asrm.selectData.keyNames[vdim]))
            break;
        }
        if(vdim == selectData.keyNames.length){
          for(int r = 0; r < asrm.selectData.keyValues.length; r++){
            for(vald = 0; vald < selectData.keyValues.length; vald++){
              for(vdim = 0; vdim < selectData.keyNames.length; vdim++){
                // Indexes are compared only when both actions have them; otherwise the key text is
                // compared case-insensitively.
                if((selectData.hasKeyIndexes && asrm.selectData.hasKeyIndexes)?(selectData.keyIndexes[vald][vdim] != asrm.selectData.keyIndexes[r][vdim]):(!selectData.keyValues[vald][vdim].equalsIgnoreCase(asrm.selectData.keyValues[r][vdim])))
                  break;
              }
              if(vdim ==  selectData.keyNames.length){
                break;
              }
            }
            // The inner scan ran to the end without a match, so this row is new. For example, with
            // existing rows [A,1] and [B,2], an incoming [b,2] matches and [C,3] is appended,
            // giving 3 rows.
            if(vald ==  selectData.keyValues.length){
              numAddValues++;
              dupRow[r] = true;
            }
          }
        }

        if(numAddValues > 0){

          String[][] newSelVal = new String[selectData.keyValues.length+numAddValues][];
          int[][] newSelValIdxs = null;
          // The merged rows keep int indexes only if both sides had them. Otherwise keyIndexes
          // becomes null and hasKeyIndexes false, forcing text parsing in process.
          boolean both_selvals_have_indexes = selectData.hasKeyIndexes && asrm.selectData.hasKeyIndexes;
          if(both_selvals_have_indexes)
            newSelValIdxs = new int[selectData.keyValues.length+numAddValues][];
          for(vald = 0; vald < selectData.keyValues.length; vald++){
            newSelVal[vald] = new String[selectData.keyNames.length];
            if(both_selvals_have_indexes)
              newSelValIdxs[vald] = new int[selectData.keyNames.length];
            for(vdim = 0; vdim < selectData.keyNames.length; vdim++){
              newSelVal[vald][vdim] = selectData.keyValues[vald][vdim];
              if(both_selvals_have_indexes)
                newSelValIdxs[vald][vdim] = selectData.keyIndexes[vald][vdim];
            }
          }
          int ndx = selectData.keyValues.length;
          for(vald = 0; vald < asrm.selectData.keyValues.length; vald++){
            if(dupRow[vald]){
              newSelVal[ndx] = new String[selectData.keyNames.length];
              if(both_selvals_have_indexes)
                newSelValIdxs[ndx] = new int[selectData.keyNames.length];
              for(vdim = 0; vdim < selectData.keyNames.length; vdim++){
                newSelVal[ndx][vdim] = asrm.selectData.keyValues[vald][vdim];
                if(both_selvals_have_indexes)
                  newSelValIdxs[ndx][vdim] = asrm.selectData.keyIndexes[vald][vdim];
              }
              ndx++;
            }
          }
          selectData.keyValues = newSelVal;
          selectData.keyIndexes = newSelValIdxs;
          selectData.hasKeyIndexes = both_selvals_have_indexes;
        }
      }else{
        // no key names yet: take over the other action's keys and values
        String[] newSelKeyNames  = new String[asrm.selectData.keyNames.length];
        for(vdim = 0; vdim < asrm.selectData.keyNames.length; vdim++)
          newSelKeyNames[vdim] = asrm.selectData.keyNames[vdim];
        String[][] newSelVal = new String[asrm.selectData.keyValues.length][];
        int[][] newSelValIdxs = null;
        if(asrm.selectData.hasKeyIndexes)
            newSelValIdxs = new int[asrm.selectData.keyValues.length][];
        for(vald = 0; vald < asrm.selectData.keyValues.length; vald++){
          newSelVal[vald] = new String[asrm.selectData.keyNames.length];
          if(asrm.selectData.hasKeyIndexes)
            newSelValIdxs[vald] = new int[asrm.selectData.keyNames.length];
          for(vdim = 0; vdim < asrm.selectData.keyNames.length; vdim++){
            newSelVal[vald][vdim] = asrm.selectData.keyValues[vald][vdim];
            if(asrm.selectData.hasKeyIndexes)
              newSelValIdxs[vald][vdim] = asrm.selectData.keyIndexes[vald][vdim];
          }
        }
        selectData.keyNames = newSelKeyNames;
        selectData.keyValues = newSelVal;
        selectData.keyIndexes = newSelValIdxs;
      }
    }

    // Columns follow the same pattern: the other action's columns are taken whole when this action
    // has none, and otherwise only those with no case-insensitive match are appended.
    if(asrm.selectData.columns != null){
      if(selectData.columns == null){
       String[] newSelCols  = new String[asrm.selectData.columns.length];
        for(int i = 0; i <  asrm.selectData.columns.length; i++)
          newSelCols[i] = asrm.selectData.columns[i];
         selectData.columns = newSelCols;
      }
      else{
        boolean[] dupCol = new boolean[asrm.selectData.columns.length];
        int numAddCols = 0;
          for(int r = 0; r <  asrm.selectData.columns.length; r++){
            int i;
            for(i = 0; i < selectData.columns.length; i++){
              if(selectData.columns[i].equalsIgnoreCase(asrm.selectData.columns[r]))
                break;
            }
            if(i ==  selectData.columns.length){
              numAddCols++;
              dupCol[r] = true;
            }
          }
        if(numAddCols > 0){
          String[] newSelCols = new String[selectData.columns.length+numAddCols];
          for(vdim = 0; vdim < selectData.columns.length; vdim++)
            newSelCols[vdim] = selectData.columns[vdim];
          int ndx = selectData.columns.length;
          for(vdim = 0; vdim < asrm.selectData.columns.length;vdim++)
            if(dupCol[vdim]){
              newSelCols[ndx] = asrm.selectData.columns[vdim]; ndx++;
            }
          selectData.columns = newSelCols;
        }
      }
    }

    // Row numbers are combined by set union. Expressions are appended as a list, so repeated
    // strings are kept.
    if(asrm.selectData.rows != null){
      if(selectData.rows == null)
        selectData.rows = asrm.selectData.rows;
      else
        selectData.rows.addAll(asrm.selectData.rows);
    }
    if(asrm.selectData.expressions != null){
      if(selectData.expressions == null)
        selectData.expressions = asrm.selectData.expressions;
      else
        selectData.expressions.addAll(asrm.selectData.expressions);
    }

  }

  /**
   * Removes from this action every key row, and every column, that matches one in the other
   * action.
   */
  public void select_remove_values(action_select asrm){
    int vdim, vald;
    if((asrm.selectData.keyValues != null) && (selectData.keyValues != null)){
      // The scan is bounded by this action's key-name count; rows are compared only when every
      // name matches case-insensitively.
      for(vdim = 0; vdim < selectData.keyNames.length && selectData.keyNames[vdim].equalsIgnoreCase(asrm.selectData.keyNames[vdim]); vdim++);
      if(vdim == selectData.keyNames.length){
        // Here dupRow marks this action's rows that are to be dropped.
        boolean[] dupRow = new boolean[selectData.keyValues.length];
        int numRmRows = 0;
        for(vald = 0; vald < selectData.keyValues.length; vald++){
          for(int r = 0; r < asrm.selectData.keyValues.length; r++){
            for(vdim = 0; vdim < selectData.keyNames.length && (selectData.hasKeyIndexes && asrm.selectData.hasKeyIndexes?
                (selectData.keyIndexes[vald][vdim] == asrm.selectData.keyIndexes[r][vdim]):(
                        selectData.keyValues[vald][vdim].equalsIgnoreCase(asrm.selectData.keyValues[r][vdim]))); vdim++);
            if(vdim ==  selectData.keyNames.length){
              numRmRows++;
              dupRow[vald] = true;
              break;
            }
          }
        }
        if(numRmRows > 0){
          // Removing every row clears the key names and indexes too, leaving no key form at all.
          if(numRmRows  ==  selectData.keyValues.length){
            selectData.keyValues = null;
            selectData.keyNames = null;
            selectData.keyIndexes = null;
            selectData.hasKeyIndexes = false;
          }else{
            // The surviving rows keep their order; for example, 3 rows with the middle one removed
            // become a 2-row array of the first and third.
            String[][] newSelVal = new String[selectData.keyValues.length-numRmRows][];
            int[][] newSelidx = null;
            if(selectData.hasKeyIndexes)
              newSelidx = new int[selectData.keyValues.length-numRmRows][];
            int nr = 0;
            for(vald = 0; vald < selectData.keyValues.length; vald++){
              if(!dupRow[vald]){
                newSelVal[nr] = new String[selectData.keyNames.length];
                if(selectData.hasKeyIndexes)
                  newSelidx[nr] = new int[selectData.keyNames.length];
                for(vdim = 0; vdim < selectData.keyNames.length; vdim++){
                  newSelVal[nr][vdim] = selectData.keyValues[vald][vdim];
                  if(selectData.hasKeyIndexes)
                    newSelidx[nr][vdim] = selectData.keyIndexes[vald][vdim];
                }
                nr++;
              }
            }
            selectData.keyValues = newSelVal;
            selectData.keyIndexes = newSelidx;
          }
        }
      }
    }
    if((asrm.selectData.columns != null) && (selectData.columns != null)){
      boolean[] dupCol = new boolean[selectData.columns.length];
      int numRmCols = 0;
        for(int r = 0; r <  selectData.columns.length; r++){
          int i;
          for(i = 0; i < asrm.selectData.columns.length; i++){
            if(selectData.columns[r].equalsIgnoreCase(asrm.selectData.columns[i])){
              numRmCols++;
              dupCol[r] = true;
              break;
            }
          }
        }
        if(numRmCols > 0){
          // When every column is removed, columns becomes null rather than an empty array.
          if(numRmCols == selectData.columns.length)
            selectData.columns = null;
          else{
            String[] newSelCols = new String[selectData.columns.length - numRmCols];
            int nr = 0;
            for(vdim = 0; vdim < selectData.columns.length; vdim++)
              if(!dupCol[vdim]){
                newSelCols[nr] = selectData.columns[vdim]; nr++;
              }
            selectData.columns = newSelCols;
          }
        }
    }

  }

  public String[] get_coldefs(){
    // Returns the internal array itself, not a copy.
    return selectData.columns;
  }
}
