package com.zallabex.aichat.skill.explain;

/**
 * Everything the explain skill needs to know about one clicked cell and
 * the row holding it, resolved into the {@code rows}/{@code measures}/
 * {@code filters} strings source_query itself accepts.
 *
 * @param baseTableDescription Markdown describing the rows shown around
 *        the clicked cell (base summarized table).
 * @param rows                 rows spec accepted by source_query for
 *        {@code source} (group-by dimensions, comma separated) for the
 *        row shown around the cell.
 * @param measures             measures spec accepted by source_query for
 *        {@code source}.
 * @param targetMeasureAlias   the measure alias the user actually
 *        clicked on, within {@code measures} -- the one cell the
 *        analyst is being asked to explain.
 * @param filters              filters spec accepted by source_query for
 *        {@code source}.  Includes both the row's own dimension values
 *        and any page-level filtering (e.g. active QuickView selection)
 *        already narrowing the data -- the analyst keeps these by
 *        default but may deliberately leave them out (e.g. to compare
 *        against a broader baseline).
 * @param rowMarkdown          Markdown table containing ONLY the single
 *        row the clicked cell belongs to (same columns as the full base
 *        table), for showing just that row's own values rather than the
 *        whole table.
 */
public record ExplainSelection(String baseTableDescription, String rows, String measures,
	String targetMeasureAlias, String filters, String rowMarkdown)
{
}
