/*
 * Chooses and builds the composed display for a table cell where two lines meet, and provides the
 * query, scale, color, threshold and style helpers that the per-display composers call back into.
 * composeCellDisplay ranks the two lines' displays and passes the lower-ranked one to its
 * composer, while composeOverrideCellDisplay takes the display from a cell instruction instead.
 * Query ids come from the composer's map, keyed by instruction or scale group plus the state's
 * iterator ids, and results are read at the state's data index. Scale domains merge scale-min and
 * scale-max values with constants and round them to tick multiples, and colors come from a static
 * value, a data cell, or thresholds padded with default qualitative colors.
 */
package com.zallabex.springboard.compose.table.display;

import com.zallabex.diveassist.DisplayCell;
import com.zallabex.spectre.grammars.SpringboardGrammar.BlankCellDisplay;
import com.zallabex.spectre.grammars.SpringboardGrammar.CellDisplay;
import com.zallabex.spectre.grammars.SpringboardGrammar.ChartCellDisplay;
import com.zallabex.spectre.grammars.SpringboardGrammar.DynamicColor;
import com.zallabex.spectre.grammars.SpringboardGrammar.FromThresholdItem;
import com.zallabex.spectre.grammars.SpringboardGrammar.FromThresholdThreshold;
import com.zallabex.spectre.grammars.SpringboardGrammar.FromThresholdValue;
import com.zallabex.spectre.grammars.SpringboardGrammar.LabelCellDisplay;
import com.zallabex.spectre.grammars.SpringboardGrammar.ScaleCellDisplay;
import com.zallabex.spectre.grammars.SpringboardGrammar.TableCellInstruction;
import com.zallabex.spectre.grammars.SpringboardGrammar.TableInstructionDisplay;
import com.zallabex.spectre.grammars.SpringboardGrammar.TextCellDisplay;
import com.zallabex.spectre.grammars.SpringboardGrammar.ValueFromData;
import com.zallabex.spectre.grammars.SpringboardGrammar.ValueFromThresholds;
import com.zallabex.springboard.compile.query.QueryIds;
import com.zallabex.springboard.compose.ComposeState;
import com.zallabex.springboard.compose.table.TableComposedLineInternal;
import com.zallabex.springboard.compose.table.TableComposer;
import com.zallabex.springboard.config.Attributes;
import com.zallabex.springboard.data.runner.QueryResult;
import com.zallabex.springboard.style.Color;
import com.zallabex.springboard.util.BugError;

import java.util.List;
import java.util.OptionalDouble;
import java.util.OptionalInt;

public final class ComposeCellDisplay {
  /**
   * Ranks displays from Blank (1) up to Text (5); the lowest rank wins when two lines meet, and
   * any other display type is reported as a BugError.
   */
  public static int getCellDisplayPriority(CellDisplay display) {
    if (display instanceof BlankCellDisplay) {
      return 1;
    }
    if (display instanceof LabelCellDisplay) {
      return 2;
    }
    if (display instanceof ScaleCellDisplay) {
      return 3;
    }
    if (display instanceof ChartCellDisplay) {
      return 4;
    }
    if (display instanceof TextCellDisplay) {
      return 5;
    }
    throw new BugError("display type " + display.getSdl().getName());
  }


  public static ComposedCellDisplay composeCellDisplay(
      TableComposer composer, ComposeState state,
      TableComposedLineInternal previousLine,
      TableComposedLineInternal currentLine) {
    TableComposedLineInternal lowerLine;
    TableComposedLineInternal higherLine;
    // On a tie the previous line counts as lower; for example, a previous Text (5) line meeting a
    // current Label (2) line makes the current line lower, and Label decides the cell.
    if (getCellDisplayPriority(previousLine.display) <= getCellDisplayPriority(currentLine.display)) {
      lowerLine = previousLine;
      higherLine = currentLine;
    } else {
      lowerLine = currentLine;
      higherLine = previousLine;
    }


    // Only the lower line's display picks the composer, but every composer still receives both
    // lines in their original previous/current order along with the lower/higher split.
    CellDisplay display = lowerLine.display;
    if (display instanceof BlankCellDisplay) {
      return ComposeBlankCellDisplay.compose(
          composer, state, previousLine, currentLine,
          ((BlankCellDisplay) display), lowerLine, higherLine);
    }

    if (display instanceof LabelCellDisplay) {
      return ComposeLabelCellDisplay.compose(
          composer, state, previousLine, currentLine,
          ((LabelCellDisplay) display), lowerLine, higherLine);
    }

    if (display instanceof ScaleCellDisplay) {
      // Scale and chart composers also need a scale group id, which is derived from the two lines
      // so cells sharing a group can share one domain.
      return ComposeScaleCellDisplay.compose(
          composer, state, previousLine, currentLine,
          ((ScaleCellDisplay) display), lowerLine, higherLine,
          ScaleGroupId.getDefaultScaleGroupId(previousLine, currentLine));
    }

    if (display instanceof ChartCellDisplay) {
      return ComposeChartCellDisplay.compose(
          composer, state, previousLine, currentLine,
          ((ChartCellDisplay) display), lowerLine, higherLine,
          ScaleGroupId.getDefaultScaleGroupId(previousLine, currentLine));
    }

    if (display instanceof TextCellDisplay) {
      return ComposeTextCellDisplay.compose(
          composer, state, previousLine, currentLine,
          ((TextCellDisplay) display), lowerLine, higherLine);
    }

    throw new BugError("display type " + display.getSdl().getName());
  }

  public static ComposedCellDisplay composeOverrideCellDisplay(
      TableComposer composer, ComposeState state,
      TableComposedLineInternal previousLine,
      TableComposedLineInternal currentLine,
      TableCellInstruction instruction) {

    // An override instruction must carry a display, and its cell display is used whatever displays
    // the two lines have.
    TableInstructionDisplay instructionDisplay = instruction.getInstructionDisplay();
    if (instructionDisplay == null) {
      throw new BugError("no instruction display");
    }
    String instructionId = instruction.getInstructionId();
    CellDisplay display = instructionDisplay.getCellDisplay();

    if (display instanceof BlankCellDisplay) {
      return ComposeBlankCellDisplay.composeOverrideDisplay(
          composer, state, previousLine, currentLine,
          instructionId, (BlankCellDisplay) display);
    }

    if (display instanceof LabelCellDisplay) {
      return ComposeLabelCellDisplay.composeOverrideDisplay(
          composer, state, previousLine, currentLine,
          instructionId, (LabelCellDisplay) display);
    }

    // For overrides the scale group id also takes the instruction into account, unlike the normal
    // path.
    if (display instanceof ScaleCellDisplay) {
      return ComposeScaleCellDisplay.composeOverrideDisplay(
          composer, state, previousLine, currentLine,
          instructionId, (ScaleCellDisplay) display,
          ScaleGroupId.getDefaultScaleGroupId(previousLine, currentLine, instruction));
    }

    if (display instanceof ChartCellDisplay) {
      return ComposeChartCellDisplay.composeOverrideDisplay(
          composer, state, previousLine, currentLine,
          instructionId, (ChartCellDisplay) display,
          ScaleGroupId.getDefaultScaleGroupId(previousLine, currentLine, instruction));
    }

    if (display instanceof TextCellDisplay) {
      return ComposeTextCellDisplay.composeOverrideDisplay(
          composer, state, previousLine, currentLine,
          instructionId, (TextCellDisplay) display);
    }

    throw new BugError("display type " + display.getSdl().getName());
  }

  /**
   * Returns null when there are no query ids; otherwise the name is mapped to a possibly empty
   * OptionalInt that is passed straight to the composer's result set.
   */
  public static QueryResult getQueryResult(
      TableComposer composer, QueryIds queryIds, String forName) {
    if (queryIds == null) {
      return null;
    }
    OptionalInt queryId = queryIds.getQueryId(forName);
    return composer.getQueryResults().getResult(queryId);
  }

  /**
   * Same as getQueryResult, but selects the query registered under the name at the given position,
   * as used for indexed colors and threshold levels.
   */
  public static QueryResult getQueryResultAtIndex(
      TableComposer composer, QueryIds queryIds, String forName, int index) {
    if (queryIds == null) {
      return null;
    }
    OptionalInt queryId = queryIds.getQueryIdAtIndex(forName, index);
    return composer.getQueryResults().getResult(queryId);
  }

  /**
   * Cell queries are keyed by the pair of instruction ids together with the current iterator ids,
   * so the same pair inside different iterations resolves to different queries.
   */
  protected static QueryIds getCellQueryIds(
      TableComposer composer, ComposeState state,
      String lineAInstructionId,
      String lineBInstructionId) {
    return composer.getQueryIdsMap().getCell(
        lineAInstructionId, lineBInstructionId, state.getIteratorIds());
  }

  protected static QueryIds getOverrideQueryIds(
      TableComposer composer, ComposeState state, String instructionId) {
    return composer.getQueryIdsMap().getInstruction(instructionId, state.getIteratorIds());
  }

  protected static QueryIds getScaleGroupQueryIds(
      TableComposer composer, ComposeState state, String scaleGroupId) {
    return composer.getQueryIdsMap().getScaleGroup(scaleGroupId, state.getIteratorIds());
  }


  /**
   * Produces a [min, max] domain; when both ends are explicit constants they are returned
   * untouched, with no zero inclusion and no rounding.
   */
  private static double[] _makeScaleDomain(
      double min, double max, ScaleOptions options) {
    if (options.explicitMin && options.explicitMax) {
      return new double[]{min, max};
    }
    if (options.includeZero) {
      min = Math.min(min, 0.0);
      max = Math.max(max, 0.0);
    }
    // Example: min and max both 0 become min 2, spread 2, so the domain becomes -1 to 1; a value
    // of 6 gives spread 6 and a domain of 3 to 9.
    if (min == max) {
      // widen a zero-width domain around its value
      if (min == 0.0) {
        min = 2.0;
      }
      double spread = Math.abs(min);
      min = max - spread / 2.0;
      max += spread / 2.0;
      // With an integral spread the ends are snapped outward to whole numbers unless that would
      // make them meet.
      if (Math.floor(spread) == spread && Math.floor(min) != Math.ceil(max)) {
        min = Math.floor(min);
        max = Math.ceil(max);
      }
    }
    double[] nice = _scaleNice(min, max);
    double niceMin = nice[0];
    double niceMax = nice[1];
    // If rounding leaves no positive width, the span is taken as the gap (or 2 when zero) and
    // added on the side that is not explicit, keeping the explicit end fixed.
    if (niceMax <= niceMin) {
      double span = niceMin - niceMax;
      if (span == 0.0) {
        span = 2.0;
      }
      if (options.explicitMin && !options.explicitMax) {
        niceMax = niceMin + span;
      } else if (options.explicitMax && !options.explicitMin) {
        niceMin = niceMax - span;
      }
    }
    return new double[]{niceMin, niceMax};
  }

  /**
   * Rounds the ends outward to multiples of a tick near a tenth of the range. Example: 0 to 73
   * gives step 7.3; candidates 1 and 5 fall below and 10 is above, 5 is closer (2.3 versus 2.7),
   * so the result is 0 to 75.
   */
  private static double[] _scaleNice(double min, double max) {
    double step = (max - min) / 10.0;
    int tick;
    if (step == 1.0) {
      tick = 1;
    } else {
      // candidate ticks run 1, 5, 10, 50, ...; pick the one closest to a tenth of the range
      Integer upper = null;
      int lower = 1;
      int stepIndex = 0;
      while (upper == null) {
        int power = (int) Math.pow(10.0, Math.floor(stepIndex / 2));
        int candidate = power + power * 4 * (stepIndex % 2);
        if (candidate >= step) {
          upper = candidate;
        } else {
          lower = candidate;
        }
        // The index climbs through larger candidates for steps above 1 and descends otherwise, and
        // the loop ends at the first candidate reaching the step.
        stepIndex += step > 1.0 ? 1 : -1;
      }
      // The closer of the two bracketing candidates wins; on an equal distance the lower one is
      // used.
      tick = Math.abs(upper.intValue() - step) < Math.abs(lower - step) ? upper.intValue() : lower;
    }
    return new double[]{Math.floor(min / tick) * tick, Math.ceil(max / tick) * tick};
  }


  /**
   * Holds one scale end: value stays null when no query or constant supplied it, and isExplicit is
   * true only when the constant alone set it.
   */
  private static class ScaleValue {
    Double value;
    boolean isExplicit;
    private ScaleValue(Double value, boolean isExplicit) {
      this.value = value;
      this.isExplicit = isExplicit;
    }
  }

  /**
   * Takes the first row of every scale-min or scale-max query and keeps the smallest or largest
   * numeric value, skipping missing results and null, unknown or non-numeric cells.
   */
  private static ScaleValue _getScaleValue(
      TableComposer composer, QueryIds scaleGroupQueryIds, boolean isMax) {
    Double value = null;


    List<Integer> queryIdsList =
        scaleGroupQueryIds.getQueryIds(isMax ? "scale-max" : "scale-min");
    if (queryIdsList != null) {
      for (int queryId : queryIdsList) {
        QueryResult result = composer.getQueryResults().getResult(queryId);
        if (result != null) {
          DisplayCell cell = result.get(0);
          if (!cell.isNullOrUnknown() && cell.isNumeric()) {
            if (value == null) {
              value = cell.asDouble();
            } else {
              if (isMax) {
                value = Math.max(value.doubleValue(), cell.asDouble());
              } else {
                value = Math.min(value.doubleValue(), cell.asDouble());
              }
            }
          }
        }
      }
    }

    boolean isExplicit = false;
    OptionalDouble constant = scaleGroupQueryIds.getConstant(
        isMax ? "scale-max-const" : "scale-min-const");
    // A constant only widens a data-derived value; for example, data maxima 4 and 9 with a max
    // constant of 12 give 12 but stay non-explicit, while the constant alone would give 12 marked
    // explicit.
    if (constant.isPresent()) {
      double constantValue = constant.getAsDouble();
      if (value == null) {
        isExplicit = true;
        value = constantValue;
      } else {
        if (isMax) {
          value = Math.max(value.doubleValue(), constantValue);
        } else {
          value = Math.min(value.doubleValue(), constantValue);
        }
      }
    }

    return new ScaleValue(value, isExplicit);
  }

  /**
   * Returns null unless both ends have a value; zero is always included in the domain built here.
   */
  public static double[] getScaleValues(
      TableComposer composer, ComposeState state, String scaleGroupId) {
    QueryIds scaleGroupQueryIds = getScaleGroupQueryIds(composer, state, scaleGroupId);

    ScaleValue minScaleValue = _getScaleValue(composer, scaleGroupQueryIds, false);
    ScaleValue maxScaleValue = _getScaleValue(composer, scaleGroupQueryIds, true);

    if (minScaleValue.value != null && maxScaleValue.value != null) {
      return _makeScaleDomain(
          minScaleValue.value, maxScaleValue.value,
          new ScaleOptions(minScaleValue.isExplicit, maxScaleValue.isExplicit, true));
    } else {
      return null;
    }
  }


  /**
   * Returns the column format shared by every scale-max query that reports one; results without a
   * format are skipped, and no formats at all gives null.
   */
  public static String getScaleFormat(
      TableComposer composer, ComposeState state, String scaleGroupId) {

    QueryIds scaleGroupQueryIds = getScaleGroupQueryIds(composer, state, scaleGroupId);

    String columnFormat = null;

    for (Integer queryId : scaleGroupQueryIds.getQueryIds("scale-max")) {
      QueryResult result = composer.getQueryResults().getResult(queryId);
      String thisColumnFormat = result != null ? result.getColumnFormat() : null;

      if (result != null && thisColumnFormat != null) {
        if (columnFormat == null) {
          columnFormat = thisColumnFormat;
        } else if (!columnFormat.equals(thisColumnFormat)) {
          // ignore the column format if the values disagree
          return null;
        }
      }
    }

    return columnFormat;
  }

  /**
   * Non-indexed form: passes index -1, which makes the helper use the plain query name and ignore
   * levelBase.
   */
  public static String getCellColor(
      TableComposer composer, ComposeState state, QueryIds queryIds,
      DynamicColor color, String queryName, String levelsQueryName) {
    return _getCellColorHelper(
        composer, state, queryIds, color, queryName, levelsQueryName, -1, 0);
  }

  public static String getIndexedCellColor(
      TableComposer composer, ComposeState state, QueryIds queryIds,
      DynamicColor color, String queryName, String levelsQueryName,
      int index, int levelBase) {
    return _getCellColorHelper(
        composer, state, queryIds, color, queryName, levelsQueryName, index, levelBase);
  }

  /**
   * Precedence is a static color value, then thresholds when from-data is absent, then the
   * from-data cell. A missing query result yields null rather than an error, and an empty
   * resulting string also yields null.
   */
  private static String _getCellColorHelper(
      TableComposer composer, ComposeState state, QueryIds queryIds,
      DynamicColor color, String queryName, String levelsQueryName,
      int index, int levelBase) {

    if (color == null) {
      return null;
    }

    boolean isIndexed = (index > -1);
    String value = null;
    String position = color.getValue();
    ValueFromData fromData = color.getFromData();
    ValueFromThresholds fromThresholds = color.getFromThresholds();

    if (position != null) {
      // use a static color value
      value = position;
    } else if (fromData == null) {
      // not using the static color nor fromData, so its a threshold
      QueryResult queryResult;
      if (fromThresholds != null) {
        // get the color values from the data cell using thresholds
        if (isIndexed) {
          queryResult = getQueryResultAtIndex(composer, queryIds, queryName, index);
        } else {
          queryResult = getQueryResult(composer, queryIds, queryName);
        }
        if (queryResult == null) {
          return null;
        }
        // A negative data index is clamped to the first row.
        DisplayCell cell = queryResult.get(Math.max(0, state.getDataIndex()));
        if (!cell.isNullOrUnknown()) {
          if (cell.isNumeric()) {
            // applying thresholds to this cell value
            double cellValue = cell.asDouble();
            int levelIdx = 0;
            List<FromThresholdItem> items = fromThresholds.getItems();
            // Before walking, the item list is padded in place so values and thresholds alternate
            // and start and end with a value.
            _addDefaultQualitativeColors(composer, state, queryIds, items, index);
            // Each value item becomes the candidate color and each threshold decides whether to
            // stop there. Example: items c0, 10, c1, 20, c2 with cell 15: 15 is not below 10, so
            // c1 is taken and 15 < 20 stops the walk, giving c1.
            for (FromThresholdItem item : items) {
              if (item instanceof FromThresholdValue) {
                value = ((FromThresholdValue) item).getValue();
              } else if (item instanceof FromThresholdThreshold) {
                FromThresholdThreshold threshold = (FromThresholdThreshold) item;
                boolean isNotExceeded = thresholdNotExceeded(
                  composer, state, queryIds, threshold, cellValue,
                  levelsQueryName, levelBase + levelIdx);
                if (isNotExceeded) {
                  break;
                }
                levelIdx += 1;
              } else {
                // ignore
              }
            }
          } else {
            throw new BugError("cannot apply a threshold to a non-numeric column");
          }
        }
      } else {
        // If there is no value and no thresholds, what are you even doing here?
        throw new BugError(
            "color tag must specify a color value, a color from-data, or a color threshold");
      }
    } else {
      // use a color from the query cell
      QueryResult queryResult;
      if (isIndexed) {
        queryResult = getQueryResultAtIndex(composer, queryIds, queryName, index);
      } else {
        queryResult = getQueryResult(composer, queryIds, queryName);
      }
      if (queryResult == null) {
        return null;
      }
      // From-data colors use the cell's text as the color value, leaving null for null or unknown
      // cells.
      DisplayCell cell = queryResult.get(Math.max(0, state.getDataIndex()));
      if (!cell.isNullOrUnknown()) {
        value = cell.asString();
      }
    }

    if (value == null || value.equals("")) {
      return null;
    } else {
      return value;
    }
  }


  /**
   * Counts how many thresholds the data cell exceeds and maps that count to low, middle or high; a
   * missing result or null cell gives null, and value items are dropped before counting.
   */
  public static String getThresholdLevel(
      TableComposer composer, ComposeState state,
      ValueFromThresholds fromThresholds, QueryIds queryIds,
      String queryName, String levelQueryName) {

    QueryResult queryResult = getQueryResult(composer, queryIds, queryName);
    if (queryResult == null) {
      return null;
    }
    DisplayCell cell = queryResult.get(Math.max(0, state.getDataIndex()));
    if (!cell.isNullOrUnknown()) {
      if (cell.isNumeric()) {
        // applying thresholds to this cell value
        double cellValue = cell.asDouble();
        int levelIdx = 0;
        List<FromThresholdThreshold> items = fromThresholds.getItems().stream()
            .filter(item -> item instanceof FromThresholdThreshold)
            .map(item -> (FromThresholdThreshold) item).toList();
        for (FromThresholdThreshold item : items) {
          boolean isNotExceeded = thresholdNotExceeded(
              composer, state, queryIds, item, cellValue, levelQueryName, levelIdx);
          if (isNotExceeded) {
            break;
          }
          levelIdx += 1;
        }
        // Example with two thresholds: 0 exceeded gives low, 1 gives middle, 2 gives high; with
        // three thresholds 0 or 1 gives low and 2 or 3 gives high, since an odd count has no
        // middle.
        if (items.size() % 2 == 0
            && levelIdx == items.size() / 2) {
          return "middle";
        } else if (levelIdx < items.size() / 2.0) {
          return "low";
        } else {
          return "high";
        }
      } else {
        throw new BugError("cannot apply a threshold to a non-numeric column");
      }
    } else {
      return null;
    }
  }



  /**
   * Fills in default qualitative colors so the list alternates value, threshold, value and ends
   * with a value; values already at even positions are kept.
   */
  private static void _addDefaultQualitativeColors(
      TableComposer composer, ComposeState state, QueryIds queryIds,
      List<FromThresholdItem> items, int index) {

    // The good direction comes from the state's data attribute first, else from the first row of a
    // good-direction query; down or middle change the color ordering, and anything else uses the
    // default.
    String directionString = state.getData(Attributes.DATA_GOOD_DIRECTION);
    if (directionString == null) {
      QueryResult queryResult = (index > -1) ?
          getQueryResultAtIndex(composer, queryIds, "good-direction", index) :
          getQueryResult(composer, queryIds, "good-direction");
      if (queryResult != null && queryResult.getRowCount() > 0) {
        DisplayCell cell = queryResult.get(0);
        if (!cell.isNullOrUnknown()) {
          directionString = cell.asString();
        }
      }
    }

    long thresholdCount =
        items.stream().filter(item -> item instanceof FromThresholdThreshold).count();
    // One color per band: n thresholds split the range into n + 1 bands.
    List<String> qualitativeColorValues = Color.getQualitativeColors(
        (int) thresholdCount + 1,
        "down".equalsIgnoreCase(directionString),
        "middle".equalsIgnoreCase(directionString),
        state.getStyles());

    // insert default colors between the thresholds
    for (int i = 0; i < items.size(); i++) {
      // The list grows while the loop runs, so its size is re-read each pass. Example: t0, t1
      // becomes c0, t0, then c0, t0, c1, t1, and the step below appends c2.
      if (i % 2 == 0) {
        if (!(items.get(i) instanceof FromThresholdValue)) {
          items.add(i, new FromThresholdValue(qualitativeColorValues.get(i / 2)));
        }
      }
    }

    // append the high color, if missing
    if (items.size() % 2 == 0) {
      items.add(new FromThresholdValue(qualitativeColorValues.get(qualitativeColorValues.size() - 1)));
    }
  }



  /**
   * Returns true when the cell lies below the threshold, using a constant number if given, else
   * the level query at levelIdx for the current data row. A missing query or null cell returns
   * false, so that threshold counts as exceeded.
   */
  public static boolean thresholdNotExceeded(
      TableComposer composer, ComposeState state, QueryIds queryIds,
      FromThresholdThreshold threshold, double cellValue,
      String levelQueryName, int levelIdx) {

    double thresholdValue;
    Double constantValue = threshold.getNumber();
    if (constantValue != null) {
      // applying a constant valued threshold
      thresholdValue = constantValue;
    } else {

      if (queryIds == null) {
        return false;
      }
      OptionalInt queryId = queryIds.getQueryIdAtIndex(levelQueryName, levelIdx);
      QueryResult queryResult = composer.getQueryResults().getResult(queryId);
      if (queryResult == null) {
        return false;
      }
      DisplayCell cell = queryResult.get(Math.max(0, state.getDataIndex()));
      if (!cell.isNullOrUnknown()) {
        if (cell.isNumeric()) {
          thresholdValue = cell.asDouble();
        } else {
          throw new BugError("cannot apply a threshold using a non-numeric column");
        }
      } else {
        return false;
      }
    }

    // Equality counts as below only when the threshold's equal setting is "below"; otherwise an
    // equal value exceeds it.
    if ((cellValue < thresholdValue)
        || (cellValue == thresholdValue
            &&  "below".equalsIgnoreCase(threshold.getEqual()))) {
      return true;
    } else {
      return false;
    }
  }


  /**
   * Merges style attributes with later sources overriding earlier ones: resolved defaults, then
   * role styles, then the state's own styles. Returns null for an unstyled composer or when
   * nothing was set.
   */
  protected static Attributes getStyle(
      TableComposer composer, ComposeState state) {
    if (composer.isUnstyled()) {
      return null;
    }
    Attributes style = new Attributes();

    // add the default styles
    Attributes attributes =
        Attributes.resolveStyleAttributes(
            state.getStyleDefaults(), state.getParameterContext());
    style.putAll(attributes);

    // add styles for the state's roles
    style.putAll(composer.getRoleStyles(state.getRoles()));

    // add styles from any styles in the table cell display
    attributes =
        Attributes.resolveStyleAttributes(
            state.getStyles(), state.getParameterContext());
    style.putAll(attributes);

    return style.isEmpty() ? null : style;
  }

}
