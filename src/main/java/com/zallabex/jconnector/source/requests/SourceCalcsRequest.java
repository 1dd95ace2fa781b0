/*
 * Builds "calcs" metadata dive requests through SourceMetadataRequest and turns the tabular result
 * into one CalcInfo per row. getSourceCalcs first finds its fixed columns by case-insensitive
 * header name and throws SafeBugError if a required one is absent. It then scans again for the
 * optional description and category columns and for free-form note columns. Next it fetches the
 * whole result as column-major cells and reads each row into typed fields, using _optCell to
 * normalise the optional values. The request builders and the parser share no state; the parser
 * expects a result laid out like that metadata output.
 */
package com.zallabex.jconnector.source.requests;

import com.zallabex.diveassist.DisplayCell;
import com.zallabex.diveassist.DiveAssistUtil;
import com.zallabex.diveassist.DiveResult;
import com.zallabex.jconnector.util.SafeBugError;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.DiveGrammar.DiveRequest;
import com.zallabex.spectre.grammars.DiveGrammar.InlineCplan;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;

/** A specialized calculations request; builds a metadata dive over the source
 * calcs and parses its result into CalcInfo records.
 */
public class SourceCalcsRequest {

    /**
     * One extra metadata value for a calc: label is the result column's header as returned, and
     * text is that row's cell after _optCell trimming and truncation.
     */
    public record MetadataNote(
        String label,
        String text
    ) {}

    /**
     * Lower-case headers that the parser reads as fixed fields; any other header, compared after
     * toLowerCase, may become a note column.
     */
    private static final Set<String> STRUCTURAL_COLUMNS = Set.of(
        "name", "label", "column type", "format", "suggested dimension",
        "required dimensions", "default usage", "summary type",
        "automatically generated", "description", "category"
    );
    private static final int MAX_NOTE_LENGTH = 8_000;
    /**
     * Limits how many note columns are collected, taken in result column order; unknown columns
     * after the twelfth are ignored.
     */
    private static final int MAX_NOTES = 12;

    /**
     * One parsed calc row. The text fields may be null, requiredDimensions is null when its cell
     * is null or cannot be parsed as a JSON array, and notes is never null but may be empty.
     */
    public static record CalcInfo(
        Name name,
        String label,
        String type,
        boolean suggestedDimension,
        String format,
        String summaryType,
        List<String> requiredDimensions,
        String defaultUsage,
        boolean automaticallyGenerated,
        String description,
        String category,
        List<MetadataNote> notes
    ) {}

    /** Returns a request that lists the source calcs of the given table.
     */
    public static DiveRequest getSourceCalcsRequest(Path p) {
        // The Path overload also sets Column Order to "preserve" on the flow input and uses
        // NO_REFERENCE_PATH.
        return SourceMetadataRequest.getSourceMetadataRequest(p, "calcs");
    }

    /** Given a cplan and reference point, returns a request that lists the
     * source calcs.
     */
    public static DiveRequest getSourceCalcsRequest(
        InlineCplan cplan, String referencePoint
    ) {
        return SourceMetadataRequest.getSourceMetadataRequest(
            cplan, "calcs", referencePoint
        );
    }

    /** Synthesizes a List<CalcInfo> from a dive/middleware result.
     */
    public static List<CalcInfo> getSourceCalcs(DiveResult middlewareResult) {
        List<CalcInfo> out = new ArrayList<>();

        int colCount = middlewareResult.getColumnCount();
        int nameCol = -1;
        int labelCol = -1;
        int columnTypeCol = -1;
        int suggestedDimCol = -1;
        int formatCol = -1;
        int summaryTypeCol = -1;
        int requiredDimensionsCol = -1;
        int defaultUsageCol = -1;
        int automaticallyGeneratedCol = -1;

        // Headers are matched case-insensitively; if a header repeats, the last matching column
        // wins.
        for (int colNo = 0; colNo < colCount; ++colNo) {
            String s = middlewareResult.getColumnName(colNo);
            if (s.equalsIgnoreCase("Name")) {
                nameCol = colNo;
            }
            else if (s.equalsIgnoreCase("Label")) {
                labelCol = colNo;
            }
            else if (s.equalsIgnoreCase("Column Type")) {
                columnTypeCol = colNo;
            }
            else if (s.equalsIgnoreCase("Suggested Dimension")) {
                suggestedDimCol = colNo;
            }
            else if (s.equalsIgnoreCase("Format")) {
                formatCol = colNo;
            }
            else if (s.equalsIgnoreCase("Summary Type")) {
                summaryTypeCol = colNo;
            }
            else if (s.equalsIgnoreCase("Required Dimensions")) {
                requiredDimensionsCol = colNo;
            }
            else if (s.equalsIgnoreCase("Default Usage")) {
                defaultUsageCol = colNo;
            }
            else if (s.equalsIgnoreCase("Automatically Generated")) {
                automaticallyGeneratedCol = colNo;
            }
        }
        // Default Usage is not part of this check, so its column may be missing and is treated
        // below as absent.
        if (   nameCol == -1 || labelCol == -1 || columnTypeCol == -1
            || suggestedDimCol == -1 || formatCol == -1 || summaryTypeCol == -1
            || requiredDimensionsCol == -1 || automaticallyGeneratedCol == -1)
        {
            throw new SafeBugError("missing properties column");
        }
        // Optional metadata columns are discovered by name, not position, so
        // outputs without them keep working.
        int descriptionCol = -1;
        int categoryCol = -1;
        // The LinkedHashMap keeps notes in column order; for example, extra headers Owner then
        // Note give notes [Owner, Note] for every row that fills both.
        Map<String, Integer> noteCols = new LinkedHashMap<>();
        for (int colNo = 0; colNo < colCount; ++colNo) {
            String s = middlewareResult.getColumnName(colNo);
            if (s.equalsIgnoreCase(DiveAssistUtil.DESCRIPTION_METADATA)) {
                descriptionCol = colNo;
            } else if (s.equalsIgnoreCase("Category")) {
                categoryCol = colNo;
            } else if (   !STRUCTURAL_COLUMNS.contains(s.toLowerCase())
                       && noteCols.size() < MAX_NOTES) {
                // Description and category are also in STRUCTURAL_COLUMNS, so they never become
                // notes.
                noteCols.put(s, colNo);
            }
        }

        long rowCount = middlewareResult.getRowCount();
        // display returns one list per column, so a cell is addressed as cells.get(col).get(row);
        // all rows and columns are fetched in one call.
        List<List<DisplayCell>> cells
            = middlewareResult.display(0, rowCount, 0, colCount);
        for (int row = 0; row < rowCount; ++row) {
            // Name is read without a null check, while the other text fields turn a null cell into
            // a null field rather than its string form.
            String name = cells.get(nameCol).get(row).toString();
            String label = cells.get(labelCol).get(row).isNull()
                ? null
                : cells.get(labelCol).get(row).toString();
            String columnType = cells.get(columnTypeCol).get(row).isNull()
                ? null
                : cells.get(columnTypeCol).get(row).toString();
            // Only a value spelling True, in any case, gives true; any other text gives false.
            boolean suggestedDimension = cells.get(suggestedDimCol).get(row)
                    .toString().equalsIgnoreCase("True");
            String format = cells.get(formatCol).get(row).isNull()
                ? null
                : cells.get(formatCol).get(row).toString();
            String summaryType = cells.get(summaryTypeCol).get(row).isNull()
                ? null
                : cells.get(summaryTypeCol).get(row).toString();

            List<String> requiredDimensions = null;
            if (!cells.get(requiredDimensionsCol).get(row).isNull()) {
                try {
                    // The cell holds JSON array text, and each element becomes its string, with
                    // null elements kept as null; for example, ["Region","Year"] yields [Region,
                    // Year].
                    JSONArray arr = new JSONArray(
                        cells.get(requiredDimensionsCol).get(row).toString());
                    requiredDimensions = arr.toList().stream()
                        .map(x -> Objects.toString(x, null)).toList();
                }
                catch (Throwable t) {
                    // A parse failure leaves this one field null instead of failing the whole
                    // list.
                    requiredDimensions = null;
                }
            }

            String defaultUsage = null;
            // Both a missing column and a null cell give null.
            if (   defaultUsageCol != -1
                   && !cells.get(defaultUsageCol).get(row).isNull())
            {
                defaultUsage = cells.get(defaultUsageCol).get(row).toString();
            }
            // With no such column the flag is false; otherwise the same True test as
            // suggestedDimension applies.
            boolean automaticallyGenerated = automaticallyGeneratedCol == -1
                ? false
                : cells.get(automaticallyGeneratedCol).get(row).toString()
                    .equalsIgnoreCase("True");

            String description = _optCell(cells, descriptionCol, row);
            String category = _optCell(cells, categoryCol, row);
            // Only note columns with non-blank text in this row produce a MetadataNote, so rows
            // can differ in note count.
            List<MetadataNote> notes = new ArrayList<>();
            for (Map.Entry<String, Integer> e : noteCols.entrySet()) {
                String text = _optCell(cells, e.getValue(), row);
                if (text != null) {
                    notes.add(new MetadataNote(e.getKey(), text));
                }
            }
            out.add(new CalcInfo(
                new Name(name), label, columnType, suggestedDimension, format,
                summaryType, requiredDimensions, defaultUsage,
                automaticallyGenerated, description, category, notes
            ));
        }
        return out;
    }

    // NULL when the column is absent or the cell is null/blank; otherwise the
    // trimmed text, truncated to MAX_NOTE_LENGTH.
    private static String _optCell(
        List<List<DisplayCell>> cells, int col, int row
    ) {
        // A negative col marks an optional column that was not found in the result.
        if (col < 0 || cells.get(col).get(row).isNull()) {
            return null;
        }
        String s = cells.get(col).get(row).toString().trim();
        if (s.isEmpty()) {
            return null;
        }
        // For example, a trimmed value of 9,000 characters keeps its first 8,000.
        return s.length() > MAX_NOTE_LENGTH
            ? s.substring(0, MAX_NOTE_LENGTH)
            : s;
    }
}
