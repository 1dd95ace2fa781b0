/*
 * Builds text cells from query results, style and links. Each shorter makeTextCell overload fills
 * the missing arguments with null and calls the next one, ending in the full version. That version
 * settles the data format and, when labels must not repeat, the axis to suppress. compose and
 * composeOverrideDisplay collect link definitions and turn them into ComposedLinks; conditional
 * links are checked against query results, and URLs are built for web pages, DI pages and
 * documents. Both then share a routine that fetches the "text" query value and its column format
 * and resolves text and background colours from fallback displays.
 */
package com.zallabex.springboard.compose.table.display;

import com.zallabex.diveassist.DisplayCell;
import com.zallabex.diveassist.DisplayCellType;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.query.QueryIds;
import com.zallabex.springboard.compose.ComposeState;
import com.zallabex.springboard.compose.table.TableAxis;
import com.zallabex.springboard.compose.table.TableComposedLineInternal;
import com.zallabex.springboard.compose.table.TableComposer;
import com.zallabex.springboard.config.Attributes;
import com.zallabex.springboard.data.runner.QueryResult;
import com.zallabex.springboard.util.ArrayUtils;
import com.zallabex.springboard.util.BugError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ComposeTextCellDisplay {

  /**
   * Produces a cell with no value, format, links or colours, only style and repeat settings.
   */
  static ComposedTextCellDisplay makeTextCell(TableComposer composer, ComposeState state, TableComposedLineInternal tceLine, TableComposedLineInternal otherTceLine) {
    return makeTextCell(composer, state, tceLine, otherTceLine, null);
  }


  static ComposedTextCellDisplay makeTextCell(TableComposer composer, ComposeState state, TableComposedLineInternal tceLine, TableComposedLineInternal otherTceLine, DisplayCell cellText) {
    return makeTextCell(composer, state, tceLine, otherTceLine, cellText, null);
  }


  static ComposedTextCellDisplay makeTextCell(TableComposer composer, ComposeState state, TableComposedLineInternal tceLine, TableComposedLineInternal otherTceLine, DisplayCell cellText, String sText) {
    return makeTextCell(composer, state, tceLine, otherTceLine, cellText, sText, null, null, null);
  }


  static ComposedTextCellDisplay makeTextCell(TableComposer composer, ComposeState state, TableComposedLineInternal tceLine, TableComposedLineInternal otherTceLine, DisplayCell cellText, String sText, List<ComposedLink> linkList, String sTextColor, String sTextBackgroundColor) {
    // The style and the data format come from the compose state. A data format set there wins over
    // any format passed in as sText.
    Attributes style = ComposeCellDisplay.getStyle(composer, state);
    String sDataFormat = state.getData(Attributes.DATA_FORMAT);
    // A string cell gets no query column format. It only gets a format if the state supplies one.
    if (cellText != null && cellText.getType() == DisplayCellType.DCT_STRING)
      sText = null;
    TableAxis repeat = null;
    // repeat stays null unless the style sets repeat-labels to "no".
    if (style != null && style.containsKey(Attributes.STYLE_REPEAT_LABELS) && style.get(Attributes.STYLE_REPEAT_LABELS).equals("no")) {
      // If only this line has a label key, repeats are suppressed along ROW, and if only the other
      // line has one, along COLUMN. Otherwise the display priorities decide, with ties going to
      // ROW. For example, priorities 1 and 2 give ROW.
      if (tceLine.labelKey != null && otherTceLine.labelKey == null)
        repeat = TableAxis.ROW;
      else if (otherTceLine.labelKey != null && tceLine.labelKey == null)
        repeat = TableAxis.COLUMN;
      else {
        int iTextPriority = ComposeCellDisplay.getCellDisplayPriority(tceLine.display);
        int iOtherTextPriority = ComposeCellDisplay.getCellDisplayPriority(otherTceLine.display);
        repeat = iTextPriority <= iOtherTextPriority ? TableAxis.ROW : TableAxis.COLUMN;
      }
    }

    return new ComposedTextCellDisplay(cellText, style, sDataFormat != null ? sDataFormat : sText, repeat, linkList, sTextColor, sTextBackgroundColor);
  }



  /**
   * Holds a query result cell together with the column format of that result.
   */
  private static class ValueAndFormat {

    private final DisplayCell valueCell;
    private final String sDataFormat;

    private ValueAndFormat(DisplayCell cell, String sFormat) {
      valueCell = cell;
      sDataFormat = sFormat;
    }
  }


  /**
   * Returns null when the composer has no result for the named query. The data index is clamped to
   * zero before the row is read.
   */
  private static ValueAndFormat _getQueryValueAndFormat(TableComposer composer, ComposeState state, QueryIds queryIds, String sQueryName) {
    QueryResult result = ComposeCellDisplay.getQueryResult(composer, queryIds, sQueryName);
    if (result == null)
      return null;
    DisplayCell cell = result.get(Math.max(0, state.getDataIndex()));
    return new ValueAndFormat(cell, result.getColumnFormat());
  }


  static ComposedTextCellDisplay compose(TableComposer composer, ComposeState state, TableComposedLineInternal tceLine, TableComposedLineInternal otherTceLine, SpringboardGrammar.TextCellDisplay displayText, TableComposedLineInternal labeledTceLine, TableComposedLineInternal labelTceLine) {

    QueryIds queryIds = ComposeCellDisplay.getCellQueryIds(composer, state, tceLine.instructionId, otherTceLine.instructionId);

    // Links from the other line come before this line's links. Conditional results are used in
    // this same order.
    List<SpringboardGrammar.Link> linkRefs = new ArrayList<>();
    if (otherTceLine.display instanceof SpringboardGrammar.TextCellDisplay)
      linkRefs.addAll(((SpringboardGrammar.TextCellDisplay)otherTceLine.display).getLinks());
    if (tceLine.display instanceof SpringboardGrammar.TextCellDisplay)
      linkRefs.addAll(((SpringboardGrammar.TextCellDisplay)tceLine.display).getLinks());
    List<ComposedLink> linkList = _getComposedCellLinks(composer, state, tceLine, otherTceLine, linkRefs, queryIds);
    // An empty list is turned into null so that the cell carries no links.
    if (linkList.size() <= 0)
      linkList = null;

    return _composeFromQueryIds(composer, state, tceLine, otherTceLine, displayText, queryIds, linkList);
  }


  static ComposedTextCellDisplay composeOverrideDisplay(TableComposer composer, ComposeState state, TableComposedLineInternal tceLine, TableComposedLineInternal otherTceLine, String sOverrideId, SpringboardGrammar.TextCellDisplay displayText) {
    QueryIds queryIds = ComposeCellDisplay.getOverrideQueryIds(composer, state, sOverrideId);
    // Override cells use only the links of the override display.
    List<ComposedLink> linkList = _getComposedCellLinks(composer, state, tceLine, otherTceLine, displayText.getLinks(), queryIds);
    if (linkList.size() <= 0)
      linkList = null;
    return _composeFromQueryIds(composer, state, tceLine, otherTceLine, displayText, queryIds, linkList);
  }


  private static ComposedTextCellDisplay _composeFromQueryIds(TableComposer composer, ComposeState state, TableComposedLineInternal tceLine, TableComposedLineInternal otherTceLine, SpringboardGrammar.TextCellDisplay displayText, QueryIds queryIds, List<ComposedLink> linkList) {

    // A null result makes both the value cell and its format null in the final cell.
    ValueAndFormat valueAndFormat = _getQueryValueAndFormat(composer, state, queryIds, "text");
    boolean bHasValue = valueAndFormat != null;
    String sTextColor = null;
    // The text colour is taken from the display itself, then the other line's text display, then
    // this line's. The first non-null one wins.
    SpringboardGrammar.CellColor color = displayText.getColor();
    if (color == null && otherTceLine.display instanceof SpringboardGrammar.TextCellDisplay)
      color = ((SpringboardGrammar.TextCellDisplay)otherTceLine.display).getColor();
    if (color == null && tceLine.display instanceof SpringboardGrammar.TextCellDisplay)
      color = ((SpringboardGrammar.TextCellDisplay)tceLine.display).getColor();
    if (color != null)
      sTextColor = ComposeCellDisplay.getCellColor(composer, state, queryIds, color, "text-color", "text-color-thresholds");
    String sTextBackgroundColor = null;
    // The background colour follows the same order of fallbacks as the text colour.
    SpringboardGrammar.DynamicColor dynamicColor = displayText.getBackgroundColor();
    if (dynamicColor == null && otherTceLine.display instanceof SpringboardGrammar.TextCellDisplay)
      dynamicColor = ((SpringboardGrammar.TextCellDisplay)otherTceLine.display).getBackgroundColor();
    if (dynamicColor == null && tceLine.display instanceof SpringboardGrammar.TextCellDisplay)
      dynamicColor = ((SpringboardGrammar.TextCellDisplay)tceLine.display).getBackgroundColor();
    if (dynamicColor != null)
      sTextBackgroundColor = ComposeCellDisplay.getCellColor(composer, state, queryIds, dynamicColor, "text-background-color", "text-background-color-thresholds");
    return makeTextCell(composer, state, tceLine, otherTceLine, bHasValue ? valueAndFormat.valueCell : null, bHasValue ? valueAndFormat.sDataFormat : null, linkList, sTextColor, sTextBackgroundColor);
  }


  private static List<ComposedLink> _getComposedCellLinks(TableComposer composer, ComposeState state, TableComposedLineInternal tceLine, TableComposedLineInternal otherTceLine, List<SpringboardGrammar.Link> linkRefs, QueryIds queryIds) {
    List<ComposedLink> linkResults = new ArrayList<>();

    // Names and values are joined in the same order, other line first, so index i pairs dimension
    // i with its value.
    List<String> dimensions = ArrayUtils.concat(otherTceLine.state.getDimensionNames(), tceLine.state.getDimensionNames());
    List<String> dimensionValues = ArrayUtils.concat(otherTceLine.state.getDimensionValues(), tceLine.state.getDimensionValues());

    // conditionalRef moves forward only for conditional links that reach the result lookup. It
    // also moves forward when that result turns out to be null.
    for (int linkIndex = 0, conditionalRef = 0; linkIndex < linkRefs.size(); ++linkIndex) {
      SpringboardGrammar.Link linkRef = linkRefs.get(linkIndex);

      // conditional links are skipped unless their condition result is true
      if (linkRef.getConditional() != null) {
        // With no query ids or no "link-conditionals" list, every conditional link is dropped.
        if (queryIds == null)
          continue;
        List<Integer> iarrConditionalIds = queryIds.getQueryIds("link-conditionals");
        if (iarrConditionalIds == null)
          continue;
        QueryResult resultCond = composer.getQueryResults().getResult(iarrConditionalIds.get(conditionalRef++));
        if (resultCond == null)
          continue;
        DisplayCell cell = resultCond.get(Math.max(0, state.getDataIndex()));
        // Links are dropped on a null or unknown cell, a false boolean or a numeric zero. Other
        // values keep the link, so 0.0 drops it and 3 keeps it.
        if (cell.isNullOrUnknown())
          continue;
        else if (cell.isBoolean() && !cell.asBoolean())
          continue;
        else if (cell.isNumeric() && cell.asDouble() == 0)
          continue;
      }

      if (linkRef.getLinkType() instanceof SpringboardGrammar.WebPageLink) {
        // The link name and URL are resolved through the parameter context.
        linkResults.add(new ComposedLink(linkRef.getName(state.getParameterContext()), ((SpringboardGrammar.WebPageLink)linkRef.getLinkType()).getUrl(state.getParameterContext()), "web-page"));
      }
      else if (linkRef.getLinkType() instanceof SpringboardGrammar.DiPageLinkBase) {
        SpringboardGrammar.DiPageLinkBase linkBase = (SpringboardGrammar.DiPageLinkBase)linkRef.getLinkType();
        // DI page links with no base URL are dropped without error.
        if (linkBase.getUrl() != null) {
         String sPageType = null;
          if (linkBase instanceof SpringboardGrammar.DiveportPageLink)
            sPageType = "diveport-page";
          else if (linkBase instanceof SpringboardGrammar.DivetabPageLink)
            sPageType = "divetab-page";
          else
            throw new BugError("unrecognized di page link type \"" + linkBase.getSdl().getName() + "\"");
          linkResults.add(new ComposedLink(linkRef.getName(state.getParameterContext()), _getLinkFullUrl(linkBase.getUrl(), linkBase.getPage(state.getParameterContext()), linkBase.getPassParameters(), dimensions, dimensionValues), sPageType));
        }
      }
      else if (linkRef.getLinkType() instanceof SpringboardGrammar.DiveportDocumentLink) {
        SpringboardGrammar.DiveportDocumentLink diveportDocument = (SpringboardGrammar.DiveportDocumentLink)linkRef.getLinkType();

        // The base stays as macro text here and is not resolved in this method.
        String sUrlBase = "$(DOCUMENTS_DOWNLOAD_URI)";
        String sEncodedRepository, sEncodedPath;
        try {
          // URLEncoder uses form encoding, so "a b/c" becomes "a+b%2Fc" and a nested path stays a
          // single URL segment.
          sEncodedRepository = URLEncoder.encode(diveportDocument.getRepository(state.getParameterContext()), "UTF-8");
          sEncodedPath = URLEncoder.encode(diveportDocument.getPath(state.getParameterContext()), "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
          // UTF-8 support is required of every JVM, so this exception is treated as a bug.
          throw new BugError(e);
        }
        String sUrl = sUrlBase + "/" + sEncodedRepository + "/" + sEncodedPath;
        linkResults.add(new ComposedLink(linkRef.getName(state.getParameterContext()), sUrl, "diveport-document"));
      }
    }
    return linkResults;
  }


  /**
   * The base URL is used as given, and the page and every key and value are encoded. For example,
   * page "Sales Q1" with region=[East] gives base?page=Sales+Q1&dive-key=region&dive-value=East.
   */
  private static String _getLinkFullUrl(String sUrlBase, String sPage, List<SpringboardGrammar.PassParameter> passParameters, List<String> dimensions, List<String> dimensionValues) {
    try {
      String sEncodedUrlBase = sUrlBase;
      String sEncodedPage = URLEncoder.encode(sPage, "UTF-8");
      String sUrl = sEncodedUrlBase + "?page=" + sEncodedPage;
      if (passParameters != null) {
        for (SpringboardGrammar.PassParameter passParameter : passParameters) {
          String sEncodedParameterKey = URLEncoder.encode(passParameter.getName(), "UTF-8");
          // An all-values parameter adds only its key. A parameter with neither all-values nor any
          // values throws BugError, naming its origin.
          if (passParameter.getAllValues()) {
            sUrl += "&dive-allvalues-key=" + sEncodedParameterKey;
          }
          else if (passParameter.getParameterValues().size() > 0) {
            List<SpringboardGrammar.ParameterValue> parameterValues = passParameter.getParameterValues();
            for (SpringboardGrammar.ParameterValue parameterValue : parameterValues) {
              sUrl += "&dive-key=" + sEncodedParameterKey + "&dive-value=" + URLEncoder.encode(parameterValue.getValue(), "UTF-8");
            }
          }
          else
            throw new BugError(passParameter.getOrigin() + ": pass-parameter tag must have a specified value list or an all-values selection");
        }
      }

      // dimensions of the cell not already passed explicitly are passed with their current values
      if (dimensions.size() > 0) {
        // Matching uses Name equality, so a dimension given as an explicit pass parameter is not
        // passed a second time.
        List<Name> specifiedPassParameterNames = passParameters != null
          ? passParameters.stream().map((passParam) -> new Name(passParam.getName())).toList()
          : new ArrayList<>();
        // If a dimension name appears twice, the later value wins. HashMap gives no fixed order,
        // so the order of these parameters in the URL can vary.
        Map<Name, String> unspecifiedPassParamValues = new HashMap<>();

        for (int i = 0; i < dimensions.size(); ++i) {

          Name name = new Name(dimensions.get(i));
          if (specifiedPassParameterNames.contains(name))
            continue;

          unspecifiedPassParamValues.put(name, dimensionValues.get(i));
        }

        for (Name passParam : unspecifiedPassParamValues.keySet()) {
          sUrl += "&dive-key=" + URLEncoder.encode(String.valueOf(passParam), "UTF-8") + "&dive-value=" + URLEncoder.encode(String.valueOf(unspecifiedPassParamValues.get(passParam)), "UTF-8");
        }
      }

      return sUrl;
    }
    catch (UnsupportedEncodingException e) {
      throw new BugError(e);
    }
  }
}
