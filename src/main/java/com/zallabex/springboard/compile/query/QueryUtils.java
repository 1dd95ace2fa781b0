/*
 * Reads data attributes from a CompileState by name and resolves them against the state's
 * parameter context, returning them as text, a Name or a parsed Expression. The optional forms
 * return null when the attribute is unset, and the required forms throw. Every parse or
 * substitution failure becomes a DiError that names the attribute.
 */
package com.zallabex.springboard.compile.query;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.SpectreError;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.ExpressionParser;
import com.zallabex.springboard.compile.CompileState;
import com.zallabex.springboard.util.DiError;

import java.io.IOException;

class QueryUtils {

	//Get a fully expanded data string from the selected macro attribute name
	//Returns null if the macro attribute is not set
	public static String getDataString(CompileState state, Name dataName) throws DiError {
		String rawString = state.getData(dataName);
		if (rawString == null) {
			return null;
		}
		try {
			return state.getParameterContext().apply(null, rawString);
		} catch (SpectreError e) {
			throw new DiError("Error in \"" + dataName + "\" data attribute: " + e.getMessage(), e);
		}
	}
	
	//Same as getDataString(), but throws a DiError if not found
	public static String getDataStringRequired(CompileState state, Name dataName) throws DiError {
		String dataString = getDataString(state, dataName);
		if (dataString == null) {
			throw new DiError("The \"" + dataName + "\" data attribute was not set");
		} else {
			return dataString;
		}
	}
	
	/**
	 * Builds the Name from the already expanded string, so parameters are substituted before the
	 * name is formed.
	 */
	public static Name getDataName(CompileState state, Name dataName) throws DiError {
		String dataString = getDataString(state, dataName);
		if (dataString == null) {
			return null;
		} else {
			return new Name(dataString);
		}
	}
	
	public static Name getDataNameRequired(CompileState state, Name dataName) throws DiError {
		// Never returns null, because getDataStringRequired throws when the attribute is unset.
		return new Name(getDataStringRequired(state, dataName));
	}
	
	/**
	 * The raw text is parsed before the parameter context is applied, and the context is applied
	 * to the expression tree, not to the text as in getDataString.
	 */
	public static Expression getDataExpression(CompileState state, Name dataName) throws DiError {
		String rawText = state.getData(dataName);
		if (rawText == null) {
			return null;
		}
		
		Expression expr;
		try {
			expr = ExpressionParser.parseExpression(rawText);
		} catch (SpectreError | IOException e) {
			throw new DiError("Error in \"" + dataName + "\" data attribute: " + e.getMessage(), e);
		}
		
		try {
			expr = state.getParameterContext().apply(expr);
		} catch (SpectreError e) {
			throw new DiError("Error in \"" + dataName + "\" data attribute: " + e.getMessage(), e);
		}
		
		return expr;
	}

	
}
