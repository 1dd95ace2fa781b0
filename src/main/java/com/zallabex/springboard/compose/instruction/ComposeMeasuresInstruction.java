/*
 * Expands a measures instruction into one child state per listed measure, built only when asked
 * for. Each child copies the parent state and labels it with the encoded measure name. The name is
 * also added as an iterator id, so later query lookups resolve per measure.
 * measuresBreadcrumbsMatch compares the last entry of two breadcrumb trails.
 */
package com.zallabex.springboard.compose.instruction;

import com.zallabex.macro.MacroSource;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compose.ComposeState;
import com.zallabex.springboard.compose.SpringboardComposer;
import com.zallabex.springboard.config.Attributes;
import com.zallabex.springboard.util.DiError;

import java.util.List;
import java.util.Optional;

final class ComposeMeasuresInstruction {
    static ChildStates getChildStates(SpringboardComposer composer, ComposeState state, String instructionId, SpringboardGrammar.MeasuresInstruction instruction) {
        var measures = instruction.getMeasures().getMeasures();
        return new ChildStates(measures.size()) {
            @Override
            public Optional<ComposeState> get(int index) {
                // Declared outside the try, so the error message can name the measure if the
                // failure happens after the name was resolved.
                String input = null;
                try {
                    var measure = measures.get(index);
                    input = MacroSource.encodeString(measure.getMeasureName(state.getParameterContext()));
                    var labelKey = measure.getLabelKey();
                    var subState = state.copy();
                    subState.addIteratorId(input);
                    subState.setLabel(Attributes.DATA_MEASURE,input);

                    if (labelKey != null) {
                        subState.setLabel(new Name(labelKey.getKey()), input);
                    } else {
                        subState.addAutoLabel(input);
                    }

                    return Optional.of(subState);
                } catch (Exception e) {
                    // Without a resolved name, the message uses a 1-based position, so a failure
                    // on the third measure reports "measure 3". The child is then returned as
                    // empty.
                    composer.addError(DiError.at(instructionId+", measure "+(input != null ? input : Integer.toString(index+1)),e));
                    return Optional.empty();
                }
            }
        };
    }

    static boolean measuresBreadcrumbsMatch(List<String> breadcrumb0, List<String> breadcrumb1) {
        // The compared entry is removed from both lists whether or not they match, and an empty
        // list makes remove throw.
        var a = breadcrumb0.remove(breadcrumb0.size() - 1);
        var b = breadcrumb1.remove(breadcrumb1.size() - 1);
        if (!a.equals(b))
            return false;

        return true;
    }
}
