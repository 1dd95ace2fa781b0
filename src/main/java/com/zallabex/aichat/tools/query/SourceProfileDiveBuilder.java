package com.zallabex.aichat.tools.query;

import com.zallabex.aichat.util.ToolArgUtils;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.grammars.DiveGrammar;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

// Compiles a source-profile tool request into a dive with a single summary window over the whole
// (optionally filtered) row set: a distinct count for every requested dimension, min and max for
// date dimensions, and each requested named measure as is. Reuses SourceQueryDiveBuilder's filter
// compilation and alias-uniqueness helpers. No project or database access happens here.
public final class SourceProfileDiveBuilder {

    /// One result column in compiled order: its display label and its column alias.
    public record ProfileColumn( String label, String alias ) {}

    /// Result of compiling a tool request: the dive and its columns.
    public record Compiled( DiveGrammar.Dive dive, List<ProfileColumn> columns ) {}

    private SourceProfileDiveBuilder() {}

    // Compiles the request. dimensionDataTypes maps dimension names to their data type strings;
    // it is passed on to filter compilation and decides which dimensions also get min and max
    // (date dimensions only).
    public static Compiled compile( DiveGrammar.InlineCplan sourceCplan, JSONObject args,
        Map<String, String> dimensionDataTypes ) throws Exception {
        DiveGrammar.Dive dive = new DiveGrammar.Dive();
        dive.setCplan( sourceCplan );

        DiveGrammar.SummaryWindow summaryWindow = new DiveGrammar.SummaryWindow();
        ExprGen gen = new ExprGen();
        LinkedHashSet<String> usedAliases = new LinkedHashSet<>();
        List<ProfileColumn> columns = new ArrayList<>();

        // Either array may come back null; the length checks below treat null and empty alike.
        JSONArray dimensions = ToolArgUtils.optNonEmptyArray( args, "dimensions" );
        JSONArray measures = ToolArgUtils.optNonEmptyArray( args, "measures" );
        boolean hasDimensions = dimensions != null && dimensions.length() > 0;
        boolean hasMeasures = measures != null && measures.length() > 0;
        // Only when both lists are missing or empty is the request rejected.
        if( !hasDimensions && !hasMeasures ) {
            throw new Exception( "At least one of \"dimensions\" or \"measures\" is required." );
        }

        // Per requested dimension: distinct count always, min/max only for date dimensions.
        if( hasDimensions ) {
            for( int i = 0; i < dimensions.length(); i++ ) {
                Object o = dimensions.get( i );
                // A non-string entry, such as an object, fails the whole request rather than being
                // skipped.
                if( !( o instanceof String dimension ) ) {
                    throw new Exception( "Invalid \"dimensions\" entry; expected a plain dimension name string." );
                }
                // Dimension columns go into the result before any measure columns, in request
                // order.
                _addDimensionProfile( dive, summaryWindow, gen, dimension, dimensionDataTypes, usedAliases, columns );
            }
        }

        // Each requested measure is a plain named measure, added as its own column.
        if( hasMeasures ) {
            for( int i = 0; i < measures.length(); i++ ) {
                Object o = measures.get( i );
                if( !( o instanceof String measure ) ) {
                    throw new Exception( "Invalid \"measures\" entry; expected a plain named-measure string "
                        + "-- ad-hoc aggregation isn't supported here, use source_query for that." );
                }
                // The measure name is both alias and label, so it must not clash with an earlier
                // one, including derived aliases like "region_distinct".
                SourceQueryDiveBuilder._requireUniqueAlias( usedAliases, measure );
                // No calc is added for a measure; the window column names the measure directly.
                summaryWindow.columnsAppend( new DiveGrammar.WindowColumn( measure ) );
                columns.add( new ProfileColumn( measure, measure ) );
            }
        }

        // Pre-aggregation filters, combined with "and" when there is more than one.
        JSONArray filters = ToolArgUtils.optNonEmptyArray( args, "filters" );
        if( filters != null && filters.length() > 0 ) {
            List<Expression> predicates = new ArrayList<>();
            for( int i = 0; i < filters.length(); i++ ) {
                // getJSONObject throws if a filter entry is not a JSON object.
                predicates.add( SourceQueryDiveBuilder._compileFilter( gen, filters.getJSONObject( i ), dimensionDataTypes ) );
            }
            // A single predicate is used as is rather than wrapped in a one-argument "and".
            Expression whereExpression = predicates.size() == 1
                ? predicates.get( 0 )
                : gen.call( "and", predicates );
            // Added before the summary window, so distinct counts, min, max and measures see only
            // the filtered rows.
            dive.operationsAppend( new DiveGrammar.DiveFilter( whereExpression ) );
        }

        dive.operationsAppend( summaryWindow );

        return new Compiled( dive, columns );
    }

    private static void _addDimensionProfile( DiveGrammar.Dive dive, DiveGrammar.SummaryWindow summaryWindow,
        ExprGen gen, String dimension, Map<String, String> dimensionDataTypes, Set<String> usedAliases,
        List<ProfileColumn> columns ) throws Exception {
        // For example, dimension "Region" gives alias "Region_distinct" and label "Region
        // distinct".
        String distinctAlias = dimension + "_distinct";
        SourceQueryDiveBuilder._requireUniqueAlias( usedAliases, distinctAlias );
        DiveGrammar.Calc distinctCalc = new DiveGrammar.Calc( distinctAlias );
        distinctCalc.setExpression( gen.call( "dimcount", gen.literal( dimension ) ) );
        dive.getCplan().columnOperationsAppend( distinctCalc );
        summaryWindow.columnsAppend( new DiveGrammar.WindowColumn( distinctAlias ) );
        columns.add( new ProfileColumn( dimension + " distinct", distinctAlias ) );

        // Min and max are only added for dimensions whose data type is exactly "date".
        boolean isDateDimension = "date".equals( dimensionDataTypes != null ? dimensionDataTypes.get( dimension ) : null );
        if( !isDateDimension ) { return; }
        Expression dimExpr = gen.call( "value", gen.literal( dimension ) );
        String minAlias = dimension + "_min";
        String maxAlias = dimension + "_max";
        // Both aliases are checked before either calc is added, so if a check throws, neither min
        // nor max has been added yet.
        SourceQueryDiveBuilder._requireUniqueAlias( usedAliases, minAlias );
        SourceQueryDiveBuilder._requireUniqueAlias( usedAliases, maxAlias );
        DiveGrammar.Calc minCalc = new DiveGrammar.Calc( minAlias );
        minCalc.setExpression( gen.call( "min", dimExpr ) );
        dive.getCplan().columnOperationsAppend( minCalc );
        summaryWindow.columnsAppend( new DiveGrammar.WindowColumn( minAlias ) );
        columns.add( new ProfileColumn( dimension + " min", minAlias ) );
        DiveGrammar.Calc maxCalc = new DiveGrammar.Calc( maxAlias );
        maxCalc.setExpression( gen.call( "max", dimExpr ) );
        dive.getCplan().columnOperationsAppend( maxCalc );
        summaryWindow.columnsAppend( new DiveGrammar.WindowColumn( maxAlias ) );
        columns.add( new ProfileColumn( dimension + " max", maxAlias ) );
    }
}
