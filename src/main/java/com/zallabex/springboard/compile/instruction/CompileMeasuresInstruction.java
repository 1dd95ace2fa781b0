/*
 * Compiles a measures instruction into one child state per measure, each a copy of the incoming
 * state with the measure name appended to its iterator ids and stored as the measure data
 * attribute. A measure that fails is recorded as an error and skipped, so the result can hold
 * fewer states than there are measures. applyExceptionBreadcrumbs pops a single breadcrumb and
 * sets it as the measure.
 */
package com.zallabex.springboard.compile.instruction;

import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.CompileState;
import com.zallabex.springboard.compile.SpringboardCompiler;
import com.zallabex.springboard.config.Attributes;
import com.zallabex.springboard.util.DiError;

import java.util.ArrayList;
import java.util.List;

final class CompileMeasuresInstruction
{
    static List<CompileState> getChildStates(SpringboardCompiler compiler_, CompileState compileState_, String path_, SpringboardGrammar.MeasuresInstruction instruction_) throws DiError
    {
        var result = new ArrayList<CompileState>();
        var measures = instruction_.getMeasures().getMeasures();
        
        for (var i = 0; i < measures.size(); ++i)
        {
            var measure = measures.get(i);
            
            // Declared outside the try so the error location can use the name when it resolved;
            // otherwise the 1-based position is used, e.g. a failing third measure reads "path,
            // measure 3".
            String measureId = null;
            
            try {
                measureId = measure.getMeasureName(compileState_.getParameterContext());
                
                // Each measure gets its own copy so iterator ids and data set for one measure
                // never leak into its siblings.
                var newState = compileState_.copy();
                
                newState.addIteratorId(measureId);
                newState.setData(Attributes.DATA_MEASURE, measureId);
                
                result.add(newState);
            } catch (Exception e) {
                compiler_.addError(DiError.at(path_ + ", measure " + (measureId != null ? measureId : Integer.toString(i + 1)), e));
            }
        }
        
        return result;
    }
    
    static void applyExceptionBreadcrumbs(CompileState compileState_, SpringboardGrammar.MeasuresInstruction instruction_, List<String> breadcrumbs_)
    {
        // Exactly one breadcrumb is consumed from the end; an empty list makes remove throw
        // IndexOutOfBoundsException.
        var measureId = breadcrumbs_.remove(breadcrumbs_.size() - 1);
        compileState_.setData(Attributes.DATA_MEASURE, measureId);
    }
}
