/*
 * A one-column query for the start or end date of a time range on a source. makeDive works out
 * which time column to read and hands it, with the Time, the isEnd flag and the source's plan, to
 * QueryUtils.makeTimeRangeStartEndDive. Two queries are equal when their source, time and isEnd
 * all match.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.filesystem.GenericPath;
import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.Objects;
import java.util.Optional;

public class TimeRangeStartEndQuery implements Query {

	final Source source;
	final Time time;
	final boolean isEnd;

	public TimeRangeStartEndQuery(Source source, Time time, boolean isEnd) {
		this.source = source;
		this.time = time;
		this.isEnd = isEnd;
	}

	@Override
	public Optional<GenericPath> getReferencePathOverride() {
		return source.getReferencePathOverride();
	}

	@Override
	public DiveGrammar.Dive makeDive() throws DiError {

		// An explicit dimension on the Time takes precedence over the source's default time
		// dimension. A BugError is thrown when neither one exists.
		String timeDim = time.dimension.isPresent()
			? time.dimension.get().getColumnId()
			: source.getSourceInfo().defaultTimeDimension
				.orElseThrow(() -> new BugError("missing time dimension"))
				.toString();

		ExprGen gen = new ExprGen();
		Expression exprColumn = gen.call("value", gen.literal(timeDim));
		return QueryUtils.makeTimeRangeStartEndDive(time, exprColumn, isEnd, source.makeCplan());
	}

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public boolean equals(Object other) {

		if (other == null) {
			return false;
		} else if (other == this) {
			return true;
		} else if (other.getClass() != this.getClass()) {
			return false;
		}

		TimeRangeStartEndQuery otherQuery = (TimeRangeStartEndQuery)other;

		return (
			Objects.equals(this.source, otherQuery.source) &&
			Objects.equals(this.time, otherQuery.time) &&
			this.isEnd == otherQuery.isEnd
		);
	}

	@Override
	public int hashCode() {
		// The constant string mirrors toString, and the fields hashed match the ones equals
		// compares.
		return Objects.hash("period-start-end", this.source, this.time, this.isEnd);
	}

	@Override
	public String toString() {
		return "period-start-end";
	}
}
