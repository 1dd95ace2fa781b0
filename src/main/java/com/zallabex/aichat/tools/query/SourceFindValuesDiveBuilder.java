package com.zallabex.aichat.tools.query;

import com.zallabex.aichat.util.ToolArgUtils;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.grammars.DiveGrammar;

import org.json.JSONObject;

// Compiles a "find values" tool request into a dive: a summary window over one dimension that
// counts rows per distinct value, sorted by count descending, optionally preceded by a filter
// keeping only values that contain a pattern. No project or database access happens here.
public final class SourceFindValuesDiveBuilder {

    // Alias of the row-count column.
    public static final String COUNT_ALIAS = "count";

    /// Result of compiling a tool request: the dive and the row limit to apply to its result.
    public record Compiled( DiveGrammar.Dive dive, int limit ) {}

    private SourceFindValuesDiveBuilder() {}

    // Compiles the request. Throws if the dimension name is missing. The limit defaults to 50 and
    // is capped at 500.
    public static Compiled compile( DiveGrammar.InlineCplan sourceCplan, JSONObject args ) throws Exception {
        // optString with a null default gives null when "dim" is absent or JSON null, so only
        // those cases are rejected here.
        String column = args.optString( "dim", null );
        if( column == null ) {
            throw new Exception( "Missing parameter dim - expected a dimension name" );
        }
        String contains = args.optString( "pattern", null );

        DiveGrammar.Dive dive = new DiveGrammar.Dive();
        dive.setCplan( sourceCplan );

        DiveGrammar.SummaryWindow summaryWindow = new DiveGrammar.SummaryWindow();
        ExprGen gen = new ExprGen();
        summaryWindow.dimensionsAppend( new DiveGrammar.SummaryWindowDimension( column ) );

        // An empty pattern is treated like no pattern, so no filter is added.
        if( contains != null && !contains.isEmpty() ) {
            // Keep only rows whose value contains the pattern.
            Expression valExpr = gen.call( "value", gen.literal( column ) );
            Expression containsExpr = gen.greater_than_op(
                gen.call( "index", valExpr, gen.literal( contains ) ), gen.literal( 0L ) );
            // This filter is appended before the summary window at the end, so the counts cover
            // only the rows that passed it.
            dive.operationsAppend( new DiveGrammar.DiveFilter( containsExpr ) );
        }

        // The calc is registered on the cplan and the window refers to it by the same alias, so
        // both must use COUNT_ALIAS.
        DiveGrammar.Calc calc = new DiveGrammar.Calc( COUNT_ALIAS );
        calc.setExpression( gen.call( "count" ) );
        dive.getCplan().columnOperationsAppend( calc );
        summaryWindow.columnsAppend( new DiveGrammar.WindowColumn( COUNT_ALIAS ) );

        DiveGrammar.WindowSort sort = new DiveGrammar.WindowSort();
        sort.columnsAppend( COUNT_ALIAS );
        // get(0) is the column just appended, the only one; reverse makes the sort descending.
        sort.getColumns().get( 0 ).setReverse( true );
        summaryWindow.operationsAppend( sort );

        dive.operationsAppend( summaryWindow );
        // For example, a missing limit gives 50, 20 stays 20, and 800 is cut to 500.
        int enforcedLimit = Math.min( ToolArgUtils.optPositiveInt( args, "limit", 50 ), 500 );
        return new Compiled( dive, enforcedLimit );
    }
}
