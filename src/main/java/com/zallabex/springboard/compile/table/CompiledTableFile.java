/*
 * Compiled result of a table file, holding only the compiled queries and the errors gathered
 * during compilation.
 */
package com.zallabex.springboard.compile.table;

import com.zallabex.springboard.compile.CompiledFile;
import com.zallabex.springboard.compile.CompiledQueries;
import com.zallabex.springboard.util.DiError;

import java.util.List;

public class CompiledTableFile extends CompiledFile {

	public CompiledTableFile(CompiledQueries queryMap, List<DiError> errors) {
		super(queryMap, errors);
	}
	
}
