/*
 * Builds an inline cplan that reads a source resource, for three uses: inspecting content with a
 * row limit of zero, previewing with a caller-supplied limit where every column is read as a
 * string, and a full read with no limit whose columns are shaped by table settings and field
 * definitions. All three public entry points funnel into one dispatcher that accepts only
 * local-file resources. A second dispatcher then picks an input builder from the content settings'
 * type string. Each builder sets a row limit only when rowLimit is zero or more, so -1 means
 * unlimited.
 */
package com.zallabex.jconnector.source.cplan;

import com.zallabex.jconnector.source.SourceContentSettings;
import com.zallabex.jconnector.source.SourceContentSettingsSpectre;
import com.zallabex.jconnector.source.SourceContentSettingsText;
import com.zallabex.jconnector.source.SourceContentSettingsWorkbook;
import com.zallabex.jconnector.source.SourceFields;
import com.zallabex.jconnector.source.SourceResource;
import com.zallabex.jconnector.source.SourceResourceLocalFile;
import com.zallabex.jconnector.source.SourceTable;
import com.zallabex.jconnector.source.SourceTableColumn;
import com.zallabex.jconnector.source.SourceTableSettings;
import com.zallabex.jconnector.source.SourceTableSettingsColumn;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.List;

/**
 * Stateless holder of static factories; nothing is kept between calls.
 */
public class SourceCplan {
  /**
   * Row limit 0 and no table settings, so the plan carries a zero-row limit and declares no
   * columns for workbook or text sources.
   */
  public static DiveGrammar.InlineCplan makeContentCplan(SourceResource resource, SourceContentSettings contentSettings)
      throws DiError {
    return _makeCplan(resource, 0, false, contentSettings, null, null, null);
  }

  /**
   * includeAllFields is true here, so workbook and text inputs declare every undeclared column as
   * string; a negative rowLimit would drop the limit entirely because builders test rowLimit >= 0.
   */
  public static DiveGrammar.InlineCplan makePreviewCplan(SourceResource resource, SourceContentSettings contentSettings,
      int rowLimit) throws DiError {
    return _makeCplan(resource, rowLimit, true, contentSettings, null, null, null);
  }

  /**
   * -1 disables the row limit; tableSettings, table and fields only affect the workbook and text
   * builders, while the other types ignore them.
   */
  public static DiveGrammar.InlineCplan makeCplan(SourceResource resource, SourceContentSettings contentSettings,
      SourceTableSettings tableSettings, SourceTable table, SourceFields fields) throws DiError {
    return _makeCplan(resource, -1, false, contentSettings, tableSettings, table, fields);
  }

  /**
   * Only SourceResourceLocalFile is handled; a null resource fails the instanceof test and then
   * throws NullPointerException from getClass rather than reaching the BugError message.
   */
  private static DiveGrammar.InlineCplan _makeCplan(SourceResource resource, int rowLimit, boolean includeAllFields,
      SourceContentSettings contentSettings, SourceTableSettings tableSettings, SourceTable table,
      SourceFields fields) throws DiError {
    if (resource instanceof SourceResourceLocalFile) {
      return _makeLocalCplan((SourceResourceLocalFile) resource, rowLimit, includeAllFields, contentSettings,
          tableSettings, table, fields);
    } else {
      throw new BugError("unexpected resource type: " + resource.getClass().getSimpleName());
    }
  }

  private static DiveGrammar.InlineCplan _makeLocalCplan(SourceResourceLocalFile resource, int rowLimit,
      boolean includeAllFields, SourceContentSettings contentSettings, SourceTableSettings tableSettings,
      SourceTable table, SourceFields fields) throws DiError {
    // Six of the branches append one input to this object, while the cplan branch returns its own
    // InlineCplan and leaves this one unused.
    var result = new DiveGrammar.InlineCplan();

    // contentSettings must be non-null and carry a non-null type; each cast assumes the settings
    // subclass matches the type string, otherwise a ClassCastException is thrown.
    var type = contentSettings.getType();
    if (type.equals("workbook")) {
      result.inputsAppend(_excelInput(resource, rowLimit, includeAllFields, (SourceContentSettingsWorkbook) contentSettings,
          tableSettings, table, fields));
    } else if (type.equals("text")) {
      result.inputsAppend(_textInput(resource, rowLimit, includeAllFields, (SourceContentSettingsText) contentSettings,
          tableSettings, table, fields));
    } else if (type.equals("cbase")) {
      result.inputsAppend(_cbaseInput(resource, rowLimit, includeAllFields, (SourceContentSettingsSpectre) contentSettings,
          tableSettings, table, fields));
    }
    else if (type.equals("cplan")) {
      // A cplan source is wrapped as a whole plan that points at the file, rather than as one
      // input appended to the result.
      return _cplanInput(resource, rowLimit, includeAllFields, (SourceContentSettingsSpectre) contentSettings,
          tableSettings, table, fields);
    }
    else if (type.equals("flow")) {
      result.inputsAppend(_flowInput(resource, rowLimit, includeAllFields, (SourceContentSettingsSpectre) contentSettings,
          tableSettings, table, fields));
    }
    else if (type.equals("dive")) {
      result.inputsAppend(_diveInput(resource, rowLimit, includeAllFields, (SourceContentSettingsSpectre) contentSettings,
          tableSettings, table, fields));
    }
    else if (type.equals("tnl")) {
      result.inputsAppend(_tunnelInput(resource, rowLimit, includeAllFields, (SourceContentSettingsSpectre) contentSettings,
          tableSettings, table, fields));
    } else {
      // Any type string outside the seven handled here ends in a BugError.
      throw new BugError("unexpected content type: " + type);
    }

    return result;
  }

  /**
   * Declares every column listed in tableSettings, each with its resolved type and format, then
   * lets undeclared columns through; the preview path instead lets all columns through typed as
   * string.
   */
  private static DiveGrammar.ExcelInput _excelInput(SourceResourceLocalFile resource, int rowLimit,
      boolean includeAllFields, SourceContentSettingsWorkbook contentSettings, SourceTableSettings tableSettings,
      SourceTable table, SourceFields fields) {
    var path = resource.getFilePath();

    var excelInput = new DiveGrammar.ExcelInput(path);

    // Content calls pass 0, giving a limit of zero rows; preview passes its rowLimit, for example
    // 100; full reads pass -1 and set no limit.
    if (rowLimit >= 0) {
      excelInput.setLimitRows((long) rowLimit);
    }

    if (contentSettings != null) {
      String sheet = contentSettings.getSheet();
      if (sheet != null) {
        excelInput.setSheet(sheet);
      }
    }

    // The preview flag takes precedence, so table settings are ignored whenever includeAllFields
    // is true.
    if (includeAllFields) {
      var includeOtherColumns = new DiveGrammar.IncludeOtherColumns();
      includeOtherColumns.setType("string");
      excelInput.setIncludeOtherColumns(includeOtherColumns);
    } else if (tableSettings != null) {
      if (contentSettings.getRowNumColName() != null) {
      }

      // Every configured column is appended, even one with neither type nor format, so each listed
      // column is declared.
      for (int i = 0; i < tableSettings.getColumnCount(); i++) {
        SourceTableSettingsColumn column = tableSettings.getColumn(i);
        var colName = column.getName();
        var inputColumn = new DiveGrammar.ExcelInputColumn(colName);

        // An explicit type wins; only when it is null, a table is known, the column is numeric and
        // a dimension name matches it is "string" forced. Example: numeric "year" with no type and
        // a dimension "year" becomes string; without such a dimension the type stays null and none
        // is set. fields must be non-null whenever that numeric check is reached.
        var type = column.getType();
        if (type == null && table != null) {
          SourceTableColumn tableColumn = table.getColumn(new Name(colName));

          // numeric columns used as dimensions are read as strings
          if (tableColumn != null && tableColumn.getIsNumeric()) {
            if (fields.getDimensions().stream().anyMatch(d -> d.getName().matches(colName))) {
              type = "string";
            }
          }
        }
        if (type != null) {
          inputColumn.setType(type);
        }

        if (column.getFormat() != null) {
          inputColumn.setFormat(column.getFormat());
        }

        excelInput.columnsAppend(inputColumn);
      }

      // With at least one listed column, undeclared columns are still read with no type given;
      // with zero listed columns this is left unset.
      if (tableSettings.getColumnCount() > 0) {
        excelInput.setIncludeOtherColumns(new DiveGrammar.IncludeOtherColumns());
      }
    }

    return excelInput;
  }

  /**
   * Unlike the workbook builder, only columns whose type resolves are declared, and undeclared
   * columns are let through only if at least one was declared.
   */
  private static DiveGrammar.TextInput _textInput(SourceResourceLocalFile resource, int rowLimit,
      boolean includeAllFields, SourceContentSettingsText contentSettings, SourceTableSettings tableSettings,
      SourceTable table, SourceFields fields) {
    var path = resource.getFilePath();

    var textInput = new DiveGrammar.TextInput();
    // The input takes a list of paths; here it always holds the single file.
    textInput.setPaths(List.of(path));

    if (rowLimit >= 0) {
      textInput.setLimitRows((long) rowLimit);
    }

    // Encoding and delimiter are set only when given, so the input keeps its own defaults
    // otherwise.
    if (contentSettings != null) {
      String encoding = contentSettings.getEncoding();
      if (encoding != null) {
        textInput.setEncoding(encoding);
      }

      String delimiter = contentSettings.getDelimiter();
      if (delimiter != null) {
        textInput.setDelimiter(delimiter);
      }
    }

    if (includeAllFields) {
      var includeOtherColumns = new DiveGrammar.IncludeOtherColumns();
      includeOtherColumns.setType("string");
      textInput.setIncludeOtherColumns(includeOtherColumns);
    } else if (tableSettings != null) {
      // Tracks whether any column got a declared type; it decides whether undeclared columns are
      // let through.
      boolean includeOtherColumns = false;

      for (int i = 0; i < tableSettings.getColumnCount(); i++) {
        SourceTableSettingsColumn column = tableSettings.getColumn(i);
        var colName = column.getName();

        var type = column.getType();
        if (type == null && table != null) {
          SourceTableColumn tableColumn = table.getColumn(new Name(colName));

          // numeric columns used as dimensions are read as strings
          if (tableColumn != null && tableColumn.getIsNumeric()) {
            if (fields.getDimensions().stream().anyMatch(d -> d.getName().matches(colName))) {
              type = "string";
            }
          }
        }

        // Example: settings list "a" with no type and not numeric, and "b" typed "int"; only "b"
        // is declared and the flag turns true. If neither resolves a type, no columns are declared
        // and the flag stays false.
        if (type != null) {
          var inputColumn = new DiveGrammar.InputColumn(colName);
          inputColumn.setType(type);
          textInput.columnsAppend(inputColumn);

          includeOtherColumns = true;
        }

      }

      if (includeOtherColumns) {
        textInput.setIncludeOtherColumns(new DiveGrammar.IncludeOtherColumns());
      }
    }

    return textInput;
  }

  /**
   * Reads only the path and row limit; settings, table and fields are accepted but not used.
   */
  private static DiveGrammar.CbaseInput _cbaseInput(SourceResourceLocalFile resource, int rowLimit,
      boolean includeAllFields, SourceContentSettingsSpectre contentSettings, SourceTableSettings tableSettings,
      SourceTable table, SourceFields fields) {
    var path = resource.getFilePath();

    var cbaseInput = new DiveGrammar.CbaseInput();
    cbaseInput.setPaths(List.of(path));

    if (rowLimit >= 0) {
      cbaseInput.setLimitRows((long) rowLimit);
    }

    return cbaseInput;
  }

  /**
   * Returns a plan that points at the source cplan file; a row limit becomes a filter on
   * row_number() instead of a limit setting.
   */
  private static DiveGrammar.InlineCplan _cplanInput(SourceResourceLocalFile resource, int rowLimit, boolean includeAllFields,
      SourceContentSettingsSpectre contentSettings, SourceTableSettings tableSettings, SourceTable table, SourceFields fields) {
    var path = resource.getFilePath();

    var cplanInput = new DiveGrammar.InlineCplan();
    cplanInput.setPath(path);

    // Example: rowLimit 50 appends the filter row_number() <= 50; rowLimit 0 keeps no rows, and -1
    // adds no filter.
    if (rowLimit >= 0) {
      var exprGen = new ExprGen();

      var rowNumberCallExpr = exprGen.call("row_number");
      var rowLimitExpr = exprGen.literal(rowLimit);
      var lteExpr = exprGen.less_than_or_equal_op(rowNumberCallExpr, rowLimitExpr);

      cplanInput.cplanInputOperationsAppend(new DiveGrammar.InputFilter(lteExpr));
    }

    return cplanInput;
  }

  /**
   * Same shape as the cbase builder, but the path is passed to the constructor.
   */
  private static DiveGrammar.FlowInput _flowInput(SourceResourceLocalFile resource, int rowLimit, boolean includeAllFields,
                                                  SourceContentSettingsSpectre contentSettings, SourceTableSettings tableSettings, SourceTable table, SourceFields fields) {
    var path = resource.getFilePath();

    var flowInput = new DiveGrammar.FlowInput(path);

    if (rowLimit >= 0) {
      flowInput.setLimitRows((long) rowLimit);
    }

    return flowInput;
  }

  /**
   * Same shape as the cbase builder, with the path set through setPath.
   */
  private static DiveGrammar.DiveInput _diveInput(SourceResourceLocalFile resource, int rowLimit,
                                                  boolean includeAllFields, SourceContentSettingsSpectre contentSettings, SourceTableSettings tableSettings,
                                                  SourceTable table, SourceFields fields) {
    var path = resource.getFilePath();

    var diveInput = new DiveGrammar.DiveInput();
    diveInput.setPath(path);

    if (rowLimit >= 0) {
      diveInput.setLimitRows((long) rowLimit);
    }

    return diveInput;
  }

  /**
   * Same shape as the cbase builder, with the path passed to the constructor.
   */
  private static DiveGrammar.TunnelInput _tunnelInput(SourceResourceLocalFile resource, int rowLimit,
                                                      boolean includeAllFields, SourceContentSettingsSpectre contentSettings, SourceTableSettings tableSettings,
                                                      SourceTable table, SourceFields fields) {
    var path = resource.getFilePath();

    var tunnelInput = new DiveGrammar.TunnelInput(path);

    if (rowLimit >= 0) {
      tunnelInput.setLimitRows((long) rowLimit);
    }

    return tunnelInput;
  }
}
