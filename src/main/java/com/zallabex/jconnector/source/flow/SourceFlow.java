/*
 * Builds a flow file that reads a source resource through one input node and exposes it through an
 * output node, for the same three uses: content inspection with a row limit of zero, a preview
 * with a caller-supplied limit where every column is read as a string, and a full read with no
 * limit that is shaped by table settings. Local files support seven content types, while shared
 * resources support only "cbase". Each input node is named "in", and each output node "out" reads
 * from "in", so the two are linked by that name. A separate static builder wires a flow input to a
 * cbase output and a counting squash.
 */
package com.zallabex.jconnector.source.flow;

import com.zallabex.jconnector.source.SourceContentSettings;
import com.zallabex.jconnector.source.SourceContentSettingsSpectre;
import com.zallabex.jconnector.source.SourceContentSettingsText;
import com.zallabex.jconnector.source.SourceContentSettingsWorkbook;
import com.zallabex.jconnector.source.SourceFields;
import com.zallabex.jconnector.source.SourceResource;
import com.zallabex.jconnector.source.SourceResourceLocalFile;
import com.zallabex.jconnector.source.SourceResourceShared;
import com.zallabex.jconnector.source.SourceTable;
import com.zallabex.jconnector.source.SourceTableColumn;
import com.zallabex.jconnector.source.SourceTableSettings;
import com.zallabex.jconnector.source.SourceTableSettingsColumn;
import com.zallabex.jconnector.util.SafeBugError;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.grammars.FlowGrammar;
import com.zallabex.springboard.util.DiError;

import java.nio.file.Path;
import java.util.List;

/**
 * Stateless holder of static factories; nothing is kept between calls.
 */
public class SourceFlow {
  /**
   * Row limit 0 and no table settings, so the input node carries a zero-row limit and declares no
   * columns for workbook or text sources.
   */
  public static FlowGrammar.FlowFile makeContentFlowFile(SourceResource resource, SourceContentSettings contentSettings)
      throws DiError {
    return _makeFlowFile(resource, 0, false, contentSettings, null, null, null);
  }

  /**
   * includeAllFields is true here, so workbook and text nodes read every undeclared column as
   * string; a negative rowLimit would drop the limit.
   */
  public static FlowGrammar.FlowFile makePreviewFlowFile(SourceResource resource, SourceContentSettings contentSettings,
      int rowLimit) throws DiError {
    return _makeFlowFile(resource, rowLimit, true, contentSettings, null, null, null);
  }

  /**
   * -1 disables the row limit; tableSettings, table and fields only affect the workbook and text
   * builders.
   */
  public static FlowGrammar.FlowFile makeFlowFile(SourceResource resource, SourceContentSettings contentSettings,
      SourceTableSettings tableSettings, SourceTable table, SourceFields fields) throws DiError {
    return _makeFlowFile(resource, -1, false, contentSettings, tableSettings, table, fields);
  }

  /**
   * Local files and shared resources take separate paths; any other resource type raises
   * SafeBugError, and a null resource throws NullPointerException from getClass.
   */
  private static FlowGrammar.FlowFile _makeFlowFile(SourceResource resource, int rowLimit, boolean includeAllFields,
      SourceContentSettings contentSettings, SourceTableSettings tableSettings, SourceTable table,
      SourceFields fields) throws DiError {
    if (resource instanceof SourceResourceLocalFile) {
      return _makeLocalFileFlowFile((SourceResourceLocalFile) resource, rowLimit, includeAllFields, contentSettings,
          tableSettings, table, fields);
    } else if (resource instanceof SourceResourceShared) {
      return _makeSharedFlowFile((SourceResourceShared) resource, rowLimit, includeAllFields, contentSettings,
          tableSettings, table, fields);
    } else {
      throw new SafeBugError("unexpected resource type: " + resource.getClass().getSimpleName());
    }
  }

  private static FlowGrammar.FlowFile _makeLocalFileFlowFile(SourceResourceLocalFile resource, int rowLimit,
      boolean includeAllFields, SourceContentSettings contentSettings, SourceTableSettings tableSettings,
      SourceTable table, SourceFields fields) throws DiError {
    var result = new FlowGrammar.FlowFile();

    // contentSettings and its type must be non-null; each cast assumes the settings subclass
    // matches the type string, otherwise a ClassCastException is thrown.
    var type = contentSettings.getType();
    if (type.equals("workbook")) {
      result.nodesAppend(_excelInput(resource, rowLimit, includeAllFields, (SourceContentSettingsWorkbook) contentSettings,
          tableSettings, table, fields));
    } else if (type.equals("text")) {
      result.nodesAppend(_textInput(resource, rowLimit, includeAllFields, (SourceContentSettingsText) contentSettings,
          tableSettings, table, fields));
    } else if (type.equals("cbase")) {
      result.nodesAppend(_cbaseInput(resource, rowLimit, includeAllFields, (SourceContentSettingsSpectre) contentSettings,
          tableSettings, table, fields));
    } else if (type.equals("cplan")) {
      result.nodesAppend(_cplanInput(resource, rowLimit, includeAllFields, (SourceContentSettingsSpectre) contentSettings,
              tableSettings, table, fields));
    } else if (type.equals("flow")) {
      result.nodesAppend(_flowInput(resource, rowLimit, includeAllFields, (SourceContentSettingsSpectre) contentSettings,
              tableSettings, table, fields));
    } else if (type.equals("dive")) {
      result.nodesAppend(_diveInput(resource, rowLimit, includeAllFields, (SourceContentSettingsSpectre) contentSettings,
              tableSettings, table, fields));
    } else if (type.equals("tnl")) {
      result.nodesAppend(_tunnelInput(resource, rowLimit, includeAllFields, (SourceContentSettingsSpectre) contentSettings,
              tableSettings, table, fields));
    } else {
      // Any type string outside the seven handled here ends in a SafeBugError.
      throw new SafeBugError("unexpected content type: " + type);
    }

    // The output is appended after the input node and names "in" as its source, which matches the
    // name every local input builder gives its node.
    var flowOutput = new FlowGrammar.FlowOutput("out", "in");
    result.nodesAppend(flowOutput);

    return result;
  }

  /**
   * Declares every column listed in tableSettings, each with its resolved type and format, then
   * lets undeclared columns through; the preview path lets all columns through typed as string.
   */
  private static FlowGrammar.ExcelInput _excelInput(SourceResourceLocalFile resource, int rowLimit,
      boolean includeAllFields, SourceContentSettingsWorkbook contentSettings, SourceTableSettings tableSettings,
      SourceTable table, SourceFields fields) {
    var path = resource.getFilePath();

    var excelInput = new FlowGrammar.ExcelInput("in");
    excelInput.setFile(List.of(path));

    // Content calls pass 0, giving a zero-row limit; preview passes its rowLimit, for example 100;
    // full reads pass -1 and set no limit.
    if (rowLimit >= 0) {
      excelInput.setLimitRows((long) rowLimit);
    }

    if (contentSettings != null) {
      String sheet = contentSettings.getSheet();
      if (sheet != null) {
        excelInput.setSheet(sheet);
      }
    }

    // The preview flag takes precedence, so table settings, including the row-number column, are
    // ignored whenever includeAllFields is true.
    if (includeAllFields) {
      var includeOtherColumns = new FlowGrammar.IncludeOtherColumnsWithType();
      includeOtherColumns.setType("string");
      excelInput.setIncludeOtherColumns(includeOtherColumns);
    } else if (tableSettings != null) {
      // A row-number column is only requested on the table-settings path and only when the
      // settings name one.
      if (contentSettings.getRowNumColName() != null) {
        excelInput.setRowNumberColumn(contentSettings.getRowNumColName());
      }

      // Every configured column is appended, even one with neither type nor format.
      for (int i = 0; i < tableSettings.getColumnCount(); i++) {
        SourceTableSettingsColumn column = tableSettings.getColumn(i);
        var colName = column.getName();
        var inputColumn = new FlowGrammar.ExcelInputColumn(colName);

        // An explicit type wins; only when it is null, a table is known, the column is numeric and
        // a dimension name matches it is "string" forced. Example: numeric "year" with no type and
        // a dimension "year" becomes string. fields must be non-null whenever that numeric check
        // is reached.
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
        excelInput.setIncludeOtherColumns(new FlowGrammar.IncludeOtherColumnsWithType());
      }
    }

    return excelInput;
  }

  /**
   * Only columns whose type resolves are declared, and undeclared columns are let through only if
   * at least one was declared; the workbook builder instead declares every listed column.
   */
  private static FlowGrammar.TextInput _textInput(SourceResourceLocalFile resource, int rowLimit,
      boolean includeAllFields, SourceContentSettingsText contentSettings, SourceTableSettings tableSettings,
      SourceTable table, SourceFields fields) {
    var path = resource.getFilePath();

    var textInput = new FlowGrammar.TextInput("in");
    textInput.setFile(List.of(path));

    if (rowLimit >= 0) {
      textInput.setLimitRows((long) rowLimit);
    }

    // Encoding and delimiter are set only when given, so the node keeps its own defaults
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
      var includeOtherColumns = new FlowGrammar.IncludeOtherColumnsWithType();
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
        // is declared and the flag turns true. If neither resolves a type, nothing is declared and
        // undeclared-column handling stays unset.
        if (type != null) {
          var inputColumn = new FlowGrammar.TextInputColumn(colName);
          inputColumn.setType(type);
          textInput.columnsAppend(inputColumn);

          includeOtherColumns = true;
        }

      }

      if (includeOtherColumns) {
        textInput.setIncludeOtherColumns(new FlowGrammar.IncludeOtherColumnsWithType());
      }
    }

    return textInput;
  }

  /**
   * Shared resources only support cbase content; every other type raises SafeBugError. The output
   * is linked to the input by the name "in", as in the local-file case.
   */
  private static FlowGrammar.FlowFile _makeSharedFlowFile(SourceResourceShared resource, int rowLimit, boolean includeAllFields,
                                                          SourceContentSettings contentSettings, SourceTableSettings tableSettings, SourceTable table, SourceFields fields) throws DiError {
    var result = new FlowGrammar.FlowFile();

    var type = contentSettings.getType();
    if (type.equals("cbase")) {
      result.nodesAppend(_sharedCbaseInput(resource, rowLimit, includeAllFields, (SourceContentSettingsSpectre) contentSettings,
              tableSettings, table, fields));
    } else {
      throw new SafeBugError("unexpected content type: " + type);
    }

    var flowOutput = new FlowGrammar.FlowOutput("out", "in");
    result.nodesAppend(flowOutput);

    return result;
  }

  /**
   * Reads only the path and row limit; settings, table and fields are accepted but not used.
   */
  private static FlowGrammar.CbaseInput _cbaseInput(SourceResourceLocalFile resource, int rowLimit,
      boolean includeAllFields, SourceContentSettingsSpectre contentSettings, SourceTableSettings tableSettings,
      SourceTable table, SourceFields fields) {
    var path = resource.getFilePath();

    var cbaseInput = new FlowGrammar.CbaseInput("in");
    cbaseInput.setFile(List.of(path));

    if (rowLimit >= 0) {
      cbaseInput.setLimitRows((long) rowLimit);
    }

    return cbaseInput;
  }

  /**
   * Differs from the local cbase builder only in its path, which comes from the resource's
   * internal Path and is converted to a string.
   */
  private static FlowGrammar.CbaseInput _sharedCbaseInput(SourceResourceShared resource, int rowLimit,
                                                           boolean includeAllFields, SourceContentSettingsSpectre contentSettings, SourceTableSettings tableSettings,
                                                           SourceTable table, SourceFields fields) {
    var path = resource.getInternalPath();

    var cbaseInput = new FlowGrammar.CbaseInput("in");
    cbaseInput.setFile(List.of(path.toString()));

    if (rowLimit >= 0) {
      cbaseInput.setLimitRows((long) rowLimit);
    }

    return cbaseInput;
  }

  /**
   * Unlike the cplan builder that returns an inline plan, this node takes the row limit directly
   * through setLimitRows.
   */
  private static FlowGrammar.CplanInput _cplanInput(SourceResourceLocalFile resource, int rowLimit,
      boolean includeAllFields, SourceContentSettingsSpectre contentSettings, SourceTableSettings tableSettings,
      SourceTable table, SourceFields fields) {
    var path = resource.getFilePath();

    var cplanInput = new FlowGrammar.CplanInput("in");
    cplanInput.setFile(List.of(path));

    if (rowLimit >= 0) {
      cplanInput.setLimitRows((long) rowLimit);
    }

    return cplanInput;
  }

  /**
   * Same shape as the cbase builder, but the path is passed to the constructor.
   */
  private static FlowGrammar.FlowInput _flowInput(SourceResourceLocalFile resource, int rowLimit,
                                                  boolean includeAllFields, SourceContentSettingsSpectre contentSettings, SourceTableSettings tableSettings,
                                                  SourceTable table, SourceFields fields) {
    var path = resource.getFilePath();

    var flowInput = new FlowGrammar.FlowInput("in",path);

    if (rowLimit >= 0) {
      flowInput.setLimitRows((long) rowLimit);
    }

    return flowInput;
  }

  /**
   * Same shape as the cbase builder; settings, table and fields are unused.
   */
  private static FlowGrammar.DiveInput _diveInput(SourceResourceLocalFile resource, int rowLimit,
                                                  boolean includeAllFields, SourceContentSettingsSpectre contentSettings, SourceTableSettings tableSettings,
                                                  SourceTable table, SourceFields fields) {
    var path = resource.getFilePath();

    var diveInput = new FlowGrammar.DiveInput("in");
    diveInput.setFile(List.of(path));

    if (rowLimit >= 0) {
      diveInput.setLimitRows((long) rowLimit);
    }

    return diveInput;
  }

  /**
   * Same shape as the cbase builder; settings, table and fields are unused.
   */
  private static FlowGrammar.TunnelInput _tunnelInput(SourceResourceLocalFile resource, int rowLimit,
                                                      boolean includeAllFields, SourceContentSettingsSpectre contentSettings, SourceTableSettings tableSettings,
                                                      SourceTable table, SourceFields fields) {
    var path = resource.getFilePath();

    var tunnelInput = new FlowGrammar.TunnelInput("in");
    tunnelInput.setFile(List.of(path));

    if (rowLimit >= 0) {
      tunnelInput.setLimitRows((long) rowLimit);
    }

    return tunnelInput;
  }

  /**
   * Builds a flow with four nodes: input "in" reads the flow file at inputFilePath; "build" writes
   * those rows as a cbase to outputFilePath; "squash" also reads "in" and collapses it to one
   * column "count" computed by count(); and "out" exposes the squash. Running it therefore writes
   * the cbase and returns a row count.
   */
  public static FlowGrammar.FlowFile makeBuildCbaseFlowFile(Path inputFilePath, Path outputFilePath)
      throws DiError {
    ExprGen exprGen = new ExprGen();

    var flowFile = new FlowGrammar.FlowFile();

    var flowInput = new FlowGrammar.FlowInput("in", inputFilePath.toString());
    flowFile.nodesAppend(flowInput);

    var cbaseOutput = new FlowGrammar.CbaseOutput("build", "in", outputFilePath.toString());
    flowFile.nodesAppend(cbaseOutput);

    // The squash reads "in" directly rather than the build node, so the count is taken over the
    // input rows.
    var squash = new FlowGrammar.Squash("squash", "in");

    var squashColumn = new FlowGrammar.SquashColumn("count");
    var countAggrCall = exprGen.call("count");
    squashColumn.setExpression(countAggrCall);

    squash.columnsAppend(squashColumn);

    flowFile.nodesAppend(squash);

    var flowOutput = new FlowGrammar.FlowOutput("out", "squash");
    flowFile.nodesAppend(flowOutput);

    return flowFile;
  }
}
