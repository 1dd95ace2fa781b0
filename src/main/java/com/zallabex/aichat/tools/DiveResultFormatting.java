package com.zallabex.aichat.tools;

import com.zallabex.aichat.tools.query.SourceQueryDiveBuilder;
import com.zallabex.diveassist.DisplayCell;
import com.zallabex.diveassist.DiveResult;
import com.zallabex.diveassist.DiveTable;
import com.zallabex.output.markdown.MarkdownTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared formatting of a {@link DiveResult} -- primary grid plus optional
 * totals row -- as a markdown table with an explicit
 * "N rows shown of M" footer.
 */
public final class DiveResultFormatting
{
	private DiveResultFormatting()
	{
	}

	/**
	 * Formats a DiveResult (primary grid + optional totals row) as markdown
	 * with a footer stating how many rows are shown out of the total.
	 * <p>
	 * Column headers are the compiled display aliases; a column absent
	 * from a given table renders as an empty cell. Reads cells back by
	 * column <em>name</em> rather than assuming index correspondence, so
	 * each table is free to order its columns however it likes.
	 *
	 * @param heading   the table heading.
	 * @param result    the query result.
	 * @param compiled  the compiled query.
	 * @return formatted markdown text.
	 */
	public static String formatTable(String heading, DiveResult result, SourceQueryDiveBuilder.Compiled compiled)
	{
		List<String> aliases = compiled.columnAliases();
		long totalRows = result.getRowCount();
		// Rows shown is the limit clamped to what remains after the offset, and never less than 0.
		// With total 120 and limit 50: offset 100 gives 20, and offset 150 gives 0.
		int shown = (int) Math.max(0, Math.min(compiled.limit(), totalRows - compiled.offset()));
		MarkdownTable table = new MarkdownTable(aliases);

		// Primary rows are read starting at the offset, so the result's row indices count from the
		// start of the query.
		for (List<String> row : formatRowCells(result, compiled.columnNames(), compiled.offset(), shown)) {
			table.addRow(row);
		}

		// Totals come from the first aux table; render its rows under the primary grid.
		if (compiled.totalsRow() && result.getAuxTableCount() > 0) {
			// Every totals row is read from row 0, ignoring limit and offset. Totals rows are not
			// counted in the footer's "shown" number.
			DiveTable totals = result.getAuxTable(0);
			for (List<String> row : formatRowCells(totals, compiled.columnNames(), 0,
				(int) totals.getRowCount())) {
				table.addRow(row);
			}
		}

		StringBuilder sb = new StringBuilder();
		sb.append("### ").append(heading).append("\n");
		sb.append(table).append("\n");
		sb.append("\n").append(shown).append(shown == 1 ? " row" : " rows").append(" shown")
			.append(" of ").append(totalRows);

		return sb.toString();
	}

	/**
	 * Returns {@code true} if the query matched nothing, so the caller can
	 * append {@link #emptyMatchNote()}.
	 * <p>
	 * An empty primary grid counts as matching nothing when
	 * {@code includeEmpty} is set. When the compiled query carries a
	 * {@code matchedCountAlias}, that column's value is looked up by name
	 * and a value of 0 means nothing really matched.
	 *
	 * @param result            the query result.
	 * @param compiled          the compiled query.
	 * @param includeEmpty      whether an empty primary grid counts as
	 *                          matching nothing.
	 * @return {@code true} if the query matched nothing; {@code false} otherwise.
	 */
	public static boolean matchedNothing(DiveResult result, SourceQueryDiveBuilder.Compiled compiled, boolean includeEmpty)
	{
		// An empty grid counts only when includeEmpty is set. Otherwise the matched-count column
		// decides, and a missing column (-1) never reads as 0.
		if (result.getRowCount() == 0 && includeEmpty) {
			return true;
		}

		if (compiled.matchedCountAlias() != null) {
			return _matchedCount(result, compiled.matchedCountAlias()) == 0;
		}

		return false;
	}

	/**
	 * An explicit notice that nothing matched, telling the caller what to
	 * check next.
	 */
	public static String emptyMatchNote()
	{
		return " -- nothing matched the filters. A filter value may not exist"
			+ " in the source (e.g. a dimension value spelled or capitalized"
			+ " differently, or a date range with no data); grouping by that"
			+ " dimension to list its actual values can confirm what's there"
			+ " before concluding the data is missing.";
	}

	/**
	 * Returns a trailing note on how to see more when fewer rows are shown
	 * than the result holds; otherwise an empty string.
	 */
	public static String truncationNote(DiveResult result, SourceQueryDiveBuilder.Compiled compiled)
	{
		long totalRows = result.getRowCount();
		int shown = (int) Math.max(0, Math.min(compiled.limit(), totalRows - compiled.offset()));

		// An offset alone also triggers this note. With total 120, offset 100 and limit 50, 20
		// rows are shown, which is fewer than 120.
		if (shown < totalRows) {
			return " -- narrow with a filter, add a group-by dimension, or pass a larger limit to see more.";
		}

		return "";
	}

	/**
	 * Formats the per-filter diagnostic counts for a query that returned
	 * nothing, followed by a statement about what the counts imply: a
	 * filter reading 0 likely has a bad value, while all filters matching
	 * on their own suggests a legitimately empty intersection.
	 * <p>
	 * Each count is read from the first row of the column named by the
	 * corresponding count alias; a missing column shows as "?".
	 *
	 * @param result      the diagnostic query result.
	 * @param diagnostics the compiled diagnostic queries.
	 * @return formatted note text.
	 */
	public static String formatFilterDiagnostics(DiveResult result, SourceQueryDiveBuilder.FilterDiagnostics diagnostics)
	{
		int columns = result.getColumnCount();
		Map<String, Integer> columnIndexByName = new HashMap<>();

		for (int i = 0; i < columns; i++) {
			columnIndexByName.put(result.getColumnName(i), i);
		}

		// display returns one list per column, and only the first row of each is read.
		List<List<DisplayCell>> columnCells = result.display(0, 1, 0, columns);
		List<String> descriptions = diagnostics.descriptions();
		List<String> aliases = diagnostics.countAliases();
		List<String> parts = new ArrayList<>();
		boolean anyFailed = false;

		for (int i = 0; i < aliases.size(); i++) {
			Integer columnIndex = columnIndexByName.get(aliases.get(i));
			String countText = "?";
			boolean failed = false;

			if (columnIndex != null && !columnCells.get(columnIndex).isEmpty()) {
				DisplayCell cell = columnCells.get(columnIndex).get(0);
				countText = formatCell(cell);
				// Only a non-null zero marks a filter as failed. A null count renders as "0" below
				// but does not set anyFailed.
				failed = !cell.isNull() && cell.asDouble() == 0;
			}

			anyFailed |= failed;
			parts.add(descriptions.get(i) + " -> " + (countText.isEmpty() ? "0" : countText) + " matching record(s)");
		}

		StringBuilder sb = new StringBuilder();
		sb.append(" -- nothing matched all filters together. Checked each filter");
		sb.append(" alone against the unfiltered data: ").append(String.join("; ", parts)).append(".");

		if (anyFailed) {
			sb.append(" The filter(s) reading 0 above likely have a value that");
			sb.append(" doesn't exist as given -- use source_find_values on that");
			sb.append(" dimension to confirm before retrying.");
		} else {
			sb.append(" Every filter matches records on its own, so this looks like");
			sb.append(" a legitimate empty intersection -- no records satisfy");
			sb.append(" all of them together -- rather than a bad filter value.");
		}

		return sb.toString();
	}

	private static long _matchedCount(DiveResult result, String matchedCountAlias)
	{
		int columnCount = result.getColumnCount();

		for (int i = 0; i < columnCount; i++) {
			if (matchedCountAlias.equals(result.getColumnName(i))) {
				List<List<DisplayCell>> cells = result.display(0, 1, i, 1);

				if (cells.isEmpty() || cells.get(0).isEmpty()) {
					return -1;
				}

				// The value is truncated to long. -1 above means the count is unknown.
				return (long) cells.get(0).get(0).asDouble();
			}
		}

		return -1;
	}

	/**
	 * Pivots a {@link DiveTable}'s native column-major {@code display}
	 * output to row-major {@code List<List<String>>}, ordered by the
	 * given column names. Reads cells by column <em>name</em>, so the
	 * table's own column ordering is irrelevant. A requested column
	 * absent from the table renders as an empty cell.
	 */
	public static List<List<String>> formatRowCells(DiveTable table, List<String> columnNames,
		long startRow, int numRows)
	{
		// Zero or negative counts return before display is called, which covers offsets past the
		// end.
		if (numRows <= 0) {
			return List.of();
		}

		int columnCount = table.getColumnCount();
		Map<String, Integer> columnIndexByName = new HashMap<>();

		for (int i = 0; i < columnCount; i++) {
			columnIndexByName.put(table.getColumnName(i), i);
		}

		// The result is column-major: columnCells.get(column).get(row).
		List<List<DisplayCell>> columnCells = table.display(startRow, numRows, 0, columnCount);
		List<List<String>> rows = new ArrayList<>();

		for (int row = 0; row < numRows; row++) {
			List<String> current = new ArrayList<>();

			for (String name : columnNames) {
				Integer columnIndex = columnIndexByName.get(name);

				current.add(columnIndex != null ? formatCell(columnCells.get(columnIndex).get(row)) : "");
			}

			rows.add(current);
		}

		return rows;
	}

	public static String formatCell(DisplayCell cell)
	{
		if (cell.isNull()) {
			return "";
		}

		return cell.asString();
	}
}
