package com.zallabex.springboard.data.query;

import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.springboard.util.ArrayUtils;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * A source together with an optional filter, an optional time restriction and
 * the dimensions to dive on.
 */
public final class Window {
	public final Source source;
	/**
	 * Added to the dive as a DiveFilter operation.
	 */
	public final Optional<Expression> filter;
	public final Optional<Time> time;
	public final List<Dimension> dimensions;

	/**
	 * Column name every window uses for its time restriction in the dive.
	 */
	private static final String TIME_COL = "__time";

	public Window(
		Source source,
		Optional<Expression> filter,
		Optional<Time> time,
		List<Dimension> dimensions
	) {
		this.source = source;
		this.filter = filter;
		this.time = time;
		// The time is applied as a plain dive filter, so a complex time is rejected at
		// construction.
		if (time.map(Time::isComplex).orElse(false)) {
			throw new BugError("cannot use a time comparison in a dive filter");
		}
		// List.copyOf gives an unmodifiable copy, so later changes to the caller's list cannot
		// alter equals or hashCode. Null elements throw NullPointerException.
		this.dimensions = List.copyOf(dimensions);

		// Dimensions that need scopes are only allowed on sources that have them.
		if (!source.hasScopes()) {
			if (dimensions.stream().anyMatch(Dimension::requiresScopes)) {
				throw new BugError("cannot reference scopes in this source");
			}
		}
	}

	public Window(
		Source source,
		List<Dimension> dimensions
	) {
		this(source, Optional.empty(), Optional.empty(), dimensions);
	}

	public Window withFilter(Expression newFilter) {
		return new Window(source, Optional.of(newFilter), time, dimensions);
	}

	public Window withTime(Time newTime) {
		return new Window(source, filter, Optional.of(newTime), dimensions);
	}

	public Window withMoreDimensions(List<Dimension> dimensions_) {
		// New dimensions go after the existing ones. The result is therefore a child of this
		// window with numAdditionalDimensions equal to this window's dimension count.
		return new Window(source, filter, time, ArrayUtils.concat(dimensions, dimensions_));
	}


	List<String> getDimensionIds() {
		return QueryUtils.dimensionIds(dimensions);
	}

	DiveBuilder makeDiveBuilder() throws DiError {
		var diveBuilder = new DiveBuilder(source);
		for (var dim : dimensions) {
			dim.addToDive(diveBuilder);
		}

		filter.ifPresent((value) -> diveBuilder.addDiveOperation(
				new DiveGrammar.DiveFilter(value)
		));

		if (time.isPresent()) {
			time.get().addToDive(diveBuilder, TIME_COL, source);
		}

		return diveBuilder;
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

		Window otherWindow = (Window)other;
		return (
			Objects.equals(this.source, otherWindow.source) &&
			Objects.equals(this.filter, otherWindow.filter) &&
			Objects.equals(this.time, otherWindow.time) &&
			Objects.equals(this.dimensions, otherWindow.dimensions)
		);
	}

	/**
	 * Checks whether this Window matches the ancestor window in source, filter and time,
	 * and whether this Window's dimensions start with the ancestor's dimensions.
	 *
	 * @param ancestorWindow The Window that may or may not be an ancestor of this Window.
	 * @param numAdditionalDimensions Number of leading dimensions of this window compared
	 *     against the ancestor window's dimensions.
	 * @return Whether this Window matches the ancestor Window in source, filter and time,
	 *     and its first `numAdditionalDimensions` dimensions equal the ancestor's dimensions.
	 */
	public boolean isChildOf(Window ancestorWindow, int numAdditionalDimensions) {
		// Example: dimensions (a,b,c) against an ancestor with (a,b) and a count of 2 gives true.
		// A count larger than this window's dimension count throws IndexOutOfBoundsException.
		return (
			Objects.equals(this.source, ancestorWindow.source) &&
			Objects.equals(this.filter, ancestorWindow.filter) &&
			Objects.equals(this.time, ancestorWindow.time) &&
			Objects.equals(
				this.dimensions.subList(0, numAdditionalDimensions),
				ancestorWindow.dimensions
			)
		);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.source, this.filter, this.time, this.dimensions);
	}

	@Override
	public String toString() {
		String timeString = time.map((t) -> " " + t).orElse("");
		String filterString = filter.map((f) -> " where `" + f + "`").orElse("");
		String dimString = (
				dimensions.stream()
					.map(Object::toString)
					.collect(Collectors.joining(","))
		);
		return source + timeString + filterString +
			(dimString.isEmpty() ? "" : " dive on (" + dimString + ")");
	}
}
