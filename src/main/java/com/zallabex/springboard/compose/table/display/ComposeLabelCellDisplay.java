/*
 * Turns a label display into a text cell. The label is looked up in a line's state by the other
 * line's label key, and the marker "__sb_header__" is swapped for the axis header label. Macros in
 * the label are then rewritten, and the parameter context is applied. compose tries the labelled
 * line first and, if no label is found, swaps the two roles when the label line is itself a label
 * display. composeOverrideDisplay reads the label from the compose state, keyed by the display's
 * label key or by the override id.
 */
package com.zallabex.springboard.compose.table.display;

import com.zallabex.diveassist.DisplayCell;
import com.zallabex.macro.MacroComponent;
import com.zallabex.macro.MacroInvocation;
import com.zallabex.macro.MacroLiteral;
import com.zallabex.macro.MacroParseError;
import com.zallabex.macro.MacroSource;
import com.zallabex.macro.MacroUtil;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.query.QueryIds;
import com.zallabex.springboard.compose.ComposeState;
import com.zallabex.springboard.compose.table.TableAxisState;
import com.zallabex.springboard.compose.table.TableComposedLineInternal;
import com.zallabex.springboard.compose.table.TableComposer;
import com.zallabex.springboard.data.runner.QueryResult;
import com.zallabex.springboard.macro.func.CurrentDateMacroFunction;
import com.zallabex.springboard.macro.func.TimeRangeEndMacroFunction;
import com.zallabex.springboard.macro.func.TimeRangeStartMacroFunction;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

final class ComposeLabelCellDisplay {

  /**
   * Matches "$(" only when no backslash comes right before it. "Total $(X)" triggers macro
   * parsing, while "Total \$(X)" skips it and goes straight to the parameter context.
   */
  private static final Pattern UNESCAPED_MACRO = Pattern.compile("(?<!\\\\)\\$\\(");


  /**
   * Throws BugError instead of returning null, because every label lookup here needs a key on the
   * line passed in.
   */
  private static Name _getLineLabelKey(TableComposedLineInternal line) {
    Name labelKey = line.labelKey;
    if (labelKey == null)
      throw new BugError("no label key");
    return labelKey;
  }


  private static String _getLabelText(TableComposer composer, TableComposedLineInternal labeledLine, TableAxisState contentState, TableComposedLineInternal labelLine, ComposeState state, QueryIds queryIds) {
    // The label text belongs to the label line's state, but the key is the labelled line's key,
    // which pairs the two lines of one cell.
    String sLabel = labelLine.state.getLabel(_getLineLabelKey(labeledLine));
    // The header marker is replaced only when the label line's display is a label display. The
    // header label is then read from the labelled line's axis state, using the label line's own
    // key.
    if (sLabel != null && sLabel.equals("__sb_header__") && labelLine.display instanceof SpringboardGrammar.LabelCellDisplay)
      sLabel = contentState.getHeaderLabel(_getLineLabelKey(labelLine));
    return _resolveLabelMacros(sLabel, composer, state, queryIds);
  }


  /**
   * Returns the text with only the parameter context applied when it is null or has no unescaped
   * "$(". Otherwise it compiles the macro, projects each component, and serializes the result back
   * to text before applying the parameter context.
   */
  private static String _resolveLabelMacros(String text, TableComposer composer, ComposeState state, QueryIds queryIds) {

    if (text != null && UNESCAPED_MACRO.matcher(text).find()) {
      try {

        MacroSource macro = MacroSource.compile(text);

        // date macros are rewritten as FORMAT_DATE calls on the queried date value
        macro = MacroUtil.project(macro, component -> {
          // Components that are not calls to one of the three date functions make the projection
          // return null.
          if (component instanceof MacroInvocation) {
            MacroInvocation invocation = (MacroInvocation)component;
            String sFormatDateMacro = null;
            // Each date function maps to a query name of the same spelling, and that name is later
            // used to fetch the date value.
            if (CurrentDateMacroFunction.NAME.matches(invocation.getFunctionName()))
              sFormatDateMacro = "current-date";
            else if (TimeRangeStartMacroFunction.NAME.matches(invocation.getFunctionName()))
              sFormatDateMacro = "time-range-start";
            else if (TimeRangeEndMacroFunction.NAME.matches(invocation.getFunctionName()))
              sFormatDateMacro = "time-range-end";
            if (sFormatDateMacro != null) {
              // Copied into a new list so that two elements can be inserted at the front.
              List<MacroComponent> arguments = new ArrayList<>(invocation.getArguments());

              String sArgVal = null;
              // For current-date, a "current-date-const" string constant in the query ids is
              // preferred, and no query result is read.
              if (sFormatDateMacro.equals("current-date") && queryIds.getStringConstant("current-date-const").isPresent())
                sArgVal = queryIds.getStringConstant("current-date-const").get();
              else {
                QueryResult result = ComposeCellDisplay.getQueryResult(composer, queryIds, sFormatDateMacro);
                // The data index is clamped to zero, so a negative index such as -1 reads the
                // first row.
                DisplayCell cell = result.get(Math.max(0, state.getDataIndex()));
                sArgVal = cell.toUnformattedString();
              }

              // The rebuilt invocation starts with FORMAT_DATE and the fetched date value,
              // followed by the original arguments. For example, [fmt] becomes [FORMAT_DATE,
              // value, fmt].
              arguments.add(0, new MacroLiteral("FORMAT_DATE"));
              arguments.add(1, new MacroLiteral(sArgVal));

              return new MacroInvocation(arguments);
            }
          }
          return null;
        });

        text = macro.toString();
      }
      catch (MacroParseError e) {
        // A label that holds an unescaped "$(" but fails to parse ends composition with a
        // BugError.
        throw new BugError(e.getMessage());
      }
    }

    return state.getParameterContext().apply(null, text);
  }


  /**
   * Query ids come from the instruction ids of both lines. The label is tried with the labelled
   * line as key owner first, then with roles swapped. A label still null gives a text cell with no
   * content.
   */
  static ComposedTextCellDisplay compose(TableComposer composer, ComposeState state, TableComposedLineInternal tceLine, TableComposedLineInternal otherTceLine, SpringboardGrammar.LabelCellDisplay displayLabel, TableComposedLineInternal labelledTceLine, TableComposedLineInternal labelTceLine) {

    QueryIds queryIds = ComposeCellDisplay.getCellQueryIds(composer, state, tceLine.instructionId, otherTceLine.instructionId);

    String sLabel = _getLabelText(composer, labelledTceLine, (TableAxisState)labelledTceLine.state, labelTceLine, state, queryIds);
    if (sLabel == null && labelTceLine.display instanceof SpringboardGrammar.LabelCellDisplay)
      sLabel = _getLabelText(composer, labelTceLine, (TableAxisState)labelTceLine.state, labelledTceLine, state, queryIds);

    return ComposeTextCellDisplay.makeTextCell(composer, state, tceLine, otherTceLine, sLabel != null ? DisplayCell.makeString(sLabel) : null);
  }


  /**
   * No header marker substitution happens here. A null label from the state still goes through the
   * parameter context and, if null comes back, yields an empty cell.
   */
  static ComposedTextCellDisplay composeOverrideDisplay(TableComposer composer, ComposeState state, TableComposedLineInternal tceLine, TableComposedLineInternal otherTceLine, String sOverrideId, SpringboardGrammar.LabelCellDisplay displayLabel) {
    QueryIds queryIds = ComposeCellDisplay.getOverrideQueryIds(composer, state, sOverrideId);

    String sLabelKey = displayLabel.getLabelKey();
    if (sLabelKey == null)
      sLabelKey = sOverrideId;

    String sLabelText = _resolveLabelMacros(state.getLabel(new Name(sLabelKey)), composer, state, queryIds);
    return ComposeTextCellDisplay.makeTextCell(composer, state, tceLine, otherTceLine, sLabelText != null ? DisplayCell.makeString(sLabelText) : null);
  }
}
