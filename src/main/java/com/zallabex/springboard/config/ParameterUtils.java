/*
 * Builds a map from parameter name to ParameterState out of SpringboardGrammar parameter
 * definitions, resolving each one's values against a ParameterContext. It also rewraps
 * SpringboardGrammar parameter declarations as CommonGrammar declarations over new SDLTag
 * instances built from each declaration's SDL.
 */
package com.zallabex.springboard.config;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.CommonGrammar;
import com.zallabex.spectre.grammars.ParameterContext;
import com.zallabex.spectre.grammars.ParameterState;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.springboard.util.DiError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ParameterUtils {
    public static Map<Name,ParameterState> getParameterStates(SpringboardGrammar.Parameters params, ParameterContext context) throws DiError {
        // Null params give null rather than an empty map.
        if (params == null) return null;

        Map<Name,ParameterState> result = new HashMap<>();
        for (SpringboardGrammar.ParameterDefinition paramDef : params.getParameterDefinitions()) {
            Name name = new Name(paramDef.getName());
            // The state is built before the duplicate check, even for a repeated name. putIfAbsent
            // then returns the existing state, so a second definition named "region" makes this
            // throw a DiError.
            if (result.putIfAbsent(name, ParameterState.fromParameterValuesTag(paramDef.getValues(), context)) != null) {
                throw new DiError("Parameter \"" + name + "\" already defined");
            }
        }
        return result;
    }

    public static List<CommonGrammar.ParameterDeclaration> convertParameterDeclarationsToCommonGrammar(List<SpringboardGrammar.ParameterDeclaration> paramDecls) {
        // The result list keeps the order of the input declarations, and a null list fails with a
        // NullPointerException from stream().
        return paramDecls.stream()
               .map((SpringboardGrammar.ParameterDeclaration paramDecl) -> CommonGrammar.ParameterDeclaration.attach(new SDLTag(paramDecl.getSdl())))
               .collect(Collectors.toList());
    }
}
