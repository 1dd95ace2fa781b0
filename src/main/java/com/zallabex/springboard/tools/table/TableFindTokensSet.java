/*
 * Splits search text into tokens and tests them as substrings against the text a cell displays.
 * Each test yields a Result that holds one match flag per token. A row's cell results are merged
 * by OR-ing the flags, so a token found in any cell counts. The operator then combines the flags,
 * and tokenize always chooses AND. Cells that are skipped or have no searchable text give
 * Result.EMPTY, which merges as an identity and never matches.
 */
package com.zallabex.springboard.tools.table;

import com.zallabex.springboard.compose.table.ComposedCell;
import com.zallabex.springboard.compose.table.ComposedTable;
import com.zallabex.springboard.compose.table.display.ComposedCellDisplay;
import com.zallabex.springboard.compose.table.display.ComposedChartCellDisplay;
import com.zallabex.springboard.compose.table.display.ComposedTextCellDisplay;
import com.zallabex.springboard.compose.table.display.chart.ComposedAlertChart;
import com.zallabex.springboard.util.BugError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TableFindTokensSet {
	protected static enum Operator {
		AND,
		OR
	};
	
	private static class Token {
		final String text;
		
		Token(String text) {
			this.text = text;
		}
		
		@Override
		public boolean equals(Object other) {
			if (! (other instanceof Token)) {
				return false;
			}
			
			Token other_token = (Token)other;
			
			return this.text.equals(other_token.text);
		}
	}
	
	private static class Result {
		private final TableFindTokensSet _tokensSet;
		/**
		 * Parallel to the token list, index for index; the constructor rejects a length mismatch.
		 */
		private final boolean[] _matches;
		
		Result(TableFindTokensSet tokensSet, boolean[] matches) {
			this._tokensSet = tokensSet;
			this._matches = matches;
			
			if (this._tokensSet._tokens.size() != this._matches.length) {
				throw new BugError("TableFindTokensSet.Result must have a token set and a matches list of equal lengths");
			}
		}
		
		private Result() {
			this._tokensSet = null;
			this._matches = null;
		}
		
		/**
		 * Sentinel compared by identity; it has no tokens or flags, so each method checks for it
		 * before touching fields.
		 */
		static final Result EMPTY = new Result();
		
		/**
		 * Both sides must carry token lists with equal texts in the same order; the flags are then
		 * OR-ed element by element.
		 */
		Result mergeWith(Result other) {
			if (this == Result.EMPTY) {
				return other;
			}
			
			if (other == Result.EMPTY) {
				return this;
			}
			
			if (this._tokensSet._tokens.size() != other._tokensSet._tokens.size()) {
				throw new BugError("merged instances of TableFindTokensSet.Result are incompatible");
			}
			
			for (int i = 0; i < this._tokensSet._tokens.size(); i++) {
				if (! this._tokensSet._tokens.get(i).equals(other._tokensSet._tokens.get(i))) {
					throw new BugError("merged instances of TableFindTokensSet.Result are incompatible");
				}
			}
			
			boolean[] merged = new boolean[this._matches.length];
			
			for (int i = 0; i < this._matches.length; i++) {
				merged[i] = this._matches[i] || other._matches[i];
			}
			
			return new Result(this._tokensSet, merged);
		}
		
		/**
		 * With AND and no tokens, no flag is false, so an empty search matches every cell that
		 * produced a real Result.
		 */
		boolean value() {
			if (this == Result.EMPTY) {
				return false;
			}
			
			if (this._tokensSet._operator == Operator.AND) {
				for (int i = 0; i < this._matches.length; i++) {
					if (! this._matches[i]) {
						return false;
					}
				}
				return true;
				
			} else if (this._tokensSet._operator == Operator.OR) {
				for (int i = 0; i < this._matches.length; i++) {
					if (this._matches[i]) {
						return true;
					}
				}
				return false;
				
			} else {
				throw new BugError("unrecognized TableFindTokensSet operator");
			}
		}
	}
	
	private final Operator _operator;
	private final List<Token> _tokens;
	
	private TableFindTokensSet(Operator operator, List<Token> tokens) {
		this._operator = operator;
		this._tokens = Collections.unmodifiableList(tokens);
	}
	
	/**
	 * Spaces end a token except inside double quotes; a quoted phrase becomes one token without
	 * its quotes. Outside a phrase, a doubled quote adds a literal quote. Example: red "dark blue"
	 * gives the tokens red and dark blue. Each space outside quotes adds the current token even
	 * when it is empty.
	 */
	protected static TableFindTokensSet tokenize(String spec) {
		List<Token> tokens = new ArrayList<Token>();
		
		int quoteStart = -1;
		
		String rawToken = "";
		
		for (int i = 0; i < spec.length(); i++) {
			char ch = spec.charAt(i);
			
			if (ch == '"') {
				if (quoteStart != -1) {
					// if in quote mode, catch closing quote
					quoteStart = -1;
					// Drops the opening quote that was stored at the start of rawToken.
					String text = rawToken.substring(1);
					tokens.add(new Token(text));
					rawToken = "";
					continue;
				}
				
				// A quote as the last character has nothing to enclose and is kept as a literal.
				if (spec.length() > i + 1) {
					if (spec.charAt(i + 1) == '"') {
						rawToken += "\"";
						i++;
					} else {
						rawToken += "\"";
						quoteStart = i;
					}
				} else {
					rawToken += "\"";
				}
			} else {
				if (ch == ' ' && quoteStart == -1) {
					// if we encounter whitespace outside of a quote token, end the token 
					tokens.add(new Token(rawToken));
					rawToken = "";
				} else {
					rawToken += ch;
				}
			}
		}
		
		// An unclosed quoted phrase reaches here with its opening quote still attached.
		if (! rawToken.isEmpty()) {
			// add the final token
			tokens.add(new Token(rawToken));
		}
		
		return new TableFindTokensSet(Operator.AND, tokens);
	}
	
	protected boolean matchesRow(ComposedTable composedTable, List<ComposedCell> cells, TableFindOptions findOptions) {
		if (cells.isEmpty()) {
			return false;
		}
		
		int row = cells.get(0).row;
		// Body rows run from firstBodyRow up to, but not including, firstBodyRow plus the body row
		// count; a first body row of 2 with 3 body rows accepts rows 2 to 4.
		if (findOptions.bodyRowsOnly
				&& ((row < composedTable.firstBodyRow) || (row >= (composedTable.firstBodyRow + composedTable.bodyRows.size()))))
		{
			return false;
		}
		
		// A row can match when no single cell does: with the tokens red and large, cells "red" and
		// "large" merge to all flags true.
		return cells.stream()
				.reduce(
					Result.EMPTY,
						(result, cell) -> result.mergeWith(this._matchesCellHelper(composedTable, cell, findOptions)),
					(result1, result2) -> result1.mergeWith(result2))
				.value();
	}
	
	protected boolean matchesCell(ComposedTable composedTable, ComposedCell cell, TableFindOptions findOptions) {
		Result result = this._matchesCellHelper(composedTable, cell, findOptions);
		
		return result.value();
	}
	
	private Result _matchesCellHelper(ComposedTable composedTable, ComposedCell cell, TableFindOptions findOptions) {
		// Repeats the body-row check so findCells, which calls matchesCell directly, also skips
		// rows outside the body.
		if (findOptions.bodyRowsOnly
				&& ((cell.row < composedTable.firstBodyRow) || (cell.row >= (composedTable.firstBodyRow + composedTable.bodyRows.size()))))
		{
			return Result.EMPTY;
		}
		
		return this._matchesCellDisplay(cell.display, findOptions);
	}
	
	private Result _matchesString(String str, TableFindOptions findOptions) {
		// Without case sensitivity, both the cell text and each token are lowercased, so "Red"
		// matches "rED".
		str = (findOptions.caseSensitive ? str : str.toLowerCase());
		
		boolean[] matches = new boolean[_tokens.size()];
		
		for (int i = 0; i < this._tokens.size(); i++) {
			matches[i] = str.contains(findOptions.caseSensitive ? this._tokens.get(i).text : this._tokens.get(i).text.toLowerCase());
		}
		
		return new Result(this, matches);
	}
	
	/*
	 * Only text cells and alert charts showing a value are searched; any other
	 * display yields an empty result, which never matches.
	 */
	private Result _matchesCellDisplay(ComposedCellDisplay cellDisplay, TableFindOptions findOptions) {
		if (cellDisplay instanceof ComposedTextCellDisplay) {
			return this._matchesTextCell((ComposedTextCellDisplay)cellDisplay, findOptions);
		}
		
		if (cellDisplay instanceof ComposedChartCellDisplay) {
			return this._matchesChartCell((ComposedChartCellDisplay)cellDisplay, findOptions);
		}
		
		// TODO - catch remaining cell types
		return Result.EMPTY;
	}
	
	private Result _matchesTextCell(ComposedTextCellDisplay textDisplay, TableFindOptions findOptions) {
		// A text cell with no value is not searched at all, so it is not matched against an empty
		// string.
		if (textDisplay.value == null) {
			return Result.EMPTY;
		}
		
		return this._matchesString(textDisplay.value.asString(), findOptions);
	}
	
	private Result _matchesChartCell(ComposedChartCellDisplay chartDisplay, TableFindOptions findOptions) {
		if (chartDisplay.chart instanceof ComposedAlertChart) {
			return this._matchesAlertChart((ComposedAlertChart)chartDisplay.chart, findOptions);
		}
		
		// TODO - catch remaining chart types
		return Result.EMPTY;
	}
	
	private Result _matchesAlertChart(ComposedAlertChart alertChart, TableFindOptions findOptions) {
		// An alert chart's value is searched only while it is shown.
		if (!alertChart.showValue || alertChart.value == null) {
			return Result.EMPTY;
		}
		
		return this._matchesString(alertChart.value.asString(), findOptions);
	}
}
