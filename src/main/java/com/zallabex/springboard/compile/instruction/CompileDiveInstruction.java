/*
 * Compiles a dive instruction, which breaks data down by one or more dimensions. getChildStates
 * resolves each dimension's name and optional label key, hands them to a table axis state as
 * header labels, registers a dive query (plus a breaks query when the state already sits under a
 * dive) and returns a single child state whose parent dive is this one. applyExceptionBreadcrumbs
 * goes the other way: it pops one breadcrumb per dimension and turns each into an equality
 * exception filter on the state.
 */
package com.zallabex.springboard.compile.instruction;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.CompileState;
import com.zallabex.springboard.compile.SpringboardCompiler;
import com.zallabex.springboard.compile.query.QueryBuilder;
import com.zallabex.springboard.compile.query.QueryIds;
import com.zallabex.springboard.compile.table.TableAxisState;
import com.zallabex.springboard.data.query.BreaksQuery;
import com.zallabex.springboard.data.query.DiveQuery;
import com.zallabex.springboard.util.DiError;

import java.util.ArrayList;
import java.util.List;

final class CompileDiveInstruction
{
    static List<CompileState> getChildStates(SpringboardCompiler compiler_, CompileState compileState_, String path_, SpringboardGrammar.DiveInstruction instruction_) throws DiError
    {
        var dimensions = instruction_.getDimensions();

        var dimensionNames = new ArrayList<String>();
        var labelNames = new ArrayList<Name>();
        
        // labelNames stays index-aligned with dimensionNames; a null entry marks a dimension that
        // has no label key.
        for (var i = 0; i < dimensions.getDimensions().size(); ++i) {
            var dimension = dimensions.getDimensions().get(i);
            
            dimensionNames.add(dimension.getDimensionName(compileState_.getParameterContext()));
            
            var labelKey = dimension.getLabelKey();
            if (labelKey != null) {
                labelNames.add(new Name(labelKey.getKey()));
            } else {
                labelNames.add(null);
            }
        }

        // Only table axis states take header labels; for any other state the names collected above
        // are not passed on.
        if (compileState_ instanceof TableAxisState) {
            ((TableAxisState) compileState_).setHeaderLabels(labelNames, dimensionNames);
        }
        
        // The copy is taken before the parent dive is replaced, so the check below still sees the
        // incoming parent and the caller's own state keeps its previous parent.
        var childState = compileState_.copy();
        
        // Query ids are keyed by this instruction's path and the iterator ids of the incoming
        // state.
        QueryIds queryIds = compiler_.getQueryIdsMap().getInstruction(path_, compileState_.getIteratorIds());
        
        DiveQuery diveQuery = QueryBuilder.makeDiveQuery(compiler_, compileState_, instruction_);
        queryIds.setQueryId("dive", compiler_.getQueryMap().addQuery(diveQuery));
        
        // Nested dives also need the breaks of the parent dive
        if (childState.getParentDive().isPresent()) {
            // The breaks query is derived from this dive's query and stored under "breaks" next to
            // the "dive" id, only when a parent dive exists.
            BreaksQuery breaksQuery = QueryBuilder.makeBreaksQuery(diveQuery);
            queryIds.setQueryId("breaks", compiler_.getQueryMap().addQuery(breaksQuery));
        }

        childState.setParentDive(diveQuery);
        
        // A dive always yields exactly one child state.
        return List.of(childState);
    }
    
    static void applyExceptionBreadcrumbs(CompileState compileState_, SpringboardGrammar.DiveInstruction instruction_, List<String> breadcrumbs_)
    {
        var dimensions = instruction_.getDimensions().getDimensions();
        
        // Breadcrumbs are consumed from the end, so walk the dimensions backwards
        for (var i = dimensions.size() - 1; i >= 0; --i) {
            // Each dimension consumes one entry from the end of the shared list, so with
            // dimensions A, B and breadcrumbs [x, "a1", "b1"], B gets "b1", A gets "a1", and [x]
            // remains for the caller; too few entries makes remove throw
            // IndexOutOfBoundsException.
            var iteration = breadcrumbs_.remove(breadcrumbs_.size() - 1);
            _applyInternalFilter(compileState_, dimensions.get(i), iteration);
        }
    }
    
    private static void _applyInternalFilter(CompileState compileState_, SpringboardGrammar.DiveDimension dimension_, String iteration_)
    {
        var eg = new ExprGen();
        
        // The dimension's own expression is used when present; otherwise the value is read through
        // a value(...) call on the dimension name.
        Expression expression = dimension_.getExpression() != null ?
                dimension_.getExpression().getExpression(compileState_.getParameterContext()) :
                eg.call(
                        "value",
                        eg.literal(dimension_.getDimensionName(compileState_.getParameterContext()))
                );
        
        // The filter compares the expression with the breadcrumb text passed through _parse_as
        // along with the expression, adding the dimension's format as a third argument only when
        // one is set.
        Expression filter = dimension_.getFormat() != null ?
                eg.equal_op(
                        expression,
                        eg.call(
                                "_parse_as",
                                eg.literal(iteration_),
                                expression,
                                eg.literal(dimension_.getFormat().getFormat(compileState_.getParameterContext()))
                        )
                ) :
                eg.equal_op(
                        expression,
                        eg.call(
                                "_parse_as",
                                eg.literal(iteration_),
                                expression
                        )
                );
        
        compileState_.addExceptionFilter(filter);
    }
}
