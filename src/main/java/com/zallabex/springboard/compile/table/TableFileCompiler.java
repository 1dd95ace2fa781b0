/*
 * Compiles a whole table file in one pass. It builds the parameter context from the file's
 * declarations and the given values, adds the default macro environment, and starts a fresh
 * CompileState. It then runs a TableCompiler over the table specification. Problems inside the
 * table are collected into the error list instead of being thrown, and the list is returned
 * together with the queries.
 */
package com.zallabex.springboard.compile.table;

import com.zallabex.macro.MacroEnvironment;
import com.zallabex.spectre.DiTimer;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.ParameterContext;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.CompileState;
import com.zallabex.springboard.compile.CompiledQueries;
import com.zallabex.springboard.config.ParameterUtils;
import com.zallabex.springboard.data.source.SourceManager;
import com.zallabex.springboard.util.DiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TableFileCompiler {

	public static CompiledTableFile compileTable(
		SpringboardGrammar.SpringboardTableFile xmlFile,
		SourceManager sourceManager,
		Map<Name, List<String>> parameterValues
	) {
		try (DiTimer timer = new DiTimer()) {
			ParameterContext paramContext = ParameterContext.makeInitialContext(
				ParameterUtils.convertParameterDeclarationsToCommonGrammar(xmlFile.getParameterDeclarations()),
				parameterValues,
				Map.of()
			);
			paramContext = paramContext.withMacroEnv(MacroEnvironment.DEFAULT);
			
			CompileState state = new CompileState(paramContext);
			
			CompiledQueries queries = new CompiledQueries();
			// This list is shared with the compiler, which appends to it while compiling, so the
			// result sees every error added.
			List<DiError> errors = new ArrayList<DiError>();

			TableCompiler compiler = new TableCompiler(
				sourceManager,
				xmlFile.getDefinitions(),
				xmlFile.getSpecification().getTableCellOverrides(),
				queries,
				errors
			);
			
			compiler.compileTable(state, xmlFile.getSpecification());
			
			timer.stop("Compiled table to " + queries.queryMap.getQueryCount() + " queries");
			
			return new CompiledTableFile(queries, errors);
		}
	}
	
}
