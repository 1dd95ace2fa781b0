/*
 * Query producing a single measure column over a window, optionally tied to a parent dive query
 * whose window must have the same number of dimensions. With a parent, makeDive hands the work to
 * the parent. addWindowColumn then either adds the measure directly into the parent's builder,
 * when both query bases are equal, or joins a separate inner dive through a window lookup. Without
 * a parent, the query builds its own dive from the base builder plus the measure column.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.filesystem.GenericPath;
import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

public class MeasureQuery extends QueryBase {


	public final Optional<DiveQueryBase> parent;
	public final Measure measure;

	public MeasureQuery(Optional<DiveQueryBase> parent, Window window, Measure measure)
	{
		super(window);
		// No parent counts as zero dimensions. A parentless query over a window with, say, two
		// dimensions therefore throws.
		int dimensionCount= parent.map(p -> p.window.dimensions.size()).orElse(0);
		if (window.dimensions.size() != dimensionCount) {
			throw new BugError("dimensions don't match parent");
		}
		this.parent = parent;
		this.measure = measure;
		// A measure with a scope name can only be used on a source that has scopes.
		if (!window.source.hasScopes() && this.measure.requiresScopes()) {
			throw new BugError("cannot reference scopes in this source");
		}
	}

	public MeasureQuery(Window window, Measure measure)
	{
		this(Optional.empty(), window, measure);
	}

	public MeasureQuery(DiveQueryBase parent, Measure measure)
	{
		this(Optional.of(parent), parent.window, measure);
	}
	public MeasureQuery(DiveQueryBase parent, Window window, Measure measure)
	{
		this(Optional.of(parent), window, measure);
	}

	/**
	 * Called only with a parent present; without one it throws BugError.
	 */
	String addWindowColumn(DiveBuilder builder) throws DiError
	{
		DiveQueryBase parentQuery = this.parent
				.orElseThrow(() -> new BugError("no parent"));
		// When the bases are equal, the measure is computed in the parent's own dive, and no
		// lookup is needed.
		if (this.equalsQueryBase(parentQuery)) {
			this.measure.addWindowColumn(builder, window.source);
		} else {
			DiveGrammar.DiveInput diveInput = QueryUtils.makeDiveInput(this.makeInnerDive());
			DiveGrammar.WindowLookup lookupOp = new DiveGrammar.WindowLookup(diveInput);
			// Dimensions are paired by position: the parent's i-th column id is keyed to this
			// window's i-th. The constructor's size check keeps both lists the same length.
			for (int i = 0; i < window.dimensions.size(); i++) {
				Dimension parentDimension = parentQuery.window.dimensions.get(i);
				Dimension childDimension = window.dimensions.get(i);
				lookupOp.lookupKeysAppend(parentDimension.getColumnId(), childDimension.getColumnId());
			}
			// Only the measure column is brought across from the inner dive.
			lookupOp.lookupColumnsAppend(this.measure.measureId());
			builder.addWindowColumnOperation(lookupOp);
		}
		return this.measure.measureId();
	}

	@Override
	protected DiveBuilder makeDiveBuilder() throws DiError
	{
		DiveBuilder builder = super.makeDiveBuilder();
		this.measure.addWindowColumn(builder, window.source);
		return builder;
	}
	@Override
	List<String> getOutputColumnIds()
	{
		return List.of(measure.measureId());
	}

	@Override
	public int getColumnCount()
	{
		return 1;
	}

	@Override
	DiveGrammar.DiveInput makeDiveInput() throws DiError
	{
		return QueryUtils.makeDiveInput(this.makeDive());
	}

	@Override
	public DiveGrammar.Dive makeDive() throws DiError
	{
		if (this.parent.isPresent()) {
			return this.parent.get().makeDiveForMeasureQuery(this);
		}
		return this.makeInnerDive();
	}

	@Override
	public Optional<GenericPath> getReferencePathOverride()
	{
		// With a parent, both reference paths must be equal, including the case where both are
		// empty; otherwise this throws.
		if (this.parent.isPresent()) {
			Optional<GenericPath> self = this.window.source.getReferencePathOverride();
			Optional<GenericPath> parent = this.parent.get()
					.getReferencePathOverride();
			if (self.equals(parent)) {
				return self;
			}
			throw new BugError("unimplemented: cross measure query with different reference URLS ("
					+ self + " vs " + parent + ")");
		}
		return this.window.source.getReferencePathOverride();
	}

	@Override
	public boolean equals(Object other)
	{
		if (other == null) return false;
		if (other == this) return true;
		if (other.getClass() != this.getClass()) return false;

		MeasureQuery rhs = (MeasureQuery) other;
		return this.equalsQueryBase(rhs)
				&& Objects.equals(this.parent, rhs.parent)
				&& Objects.equals(this.measure, rhs.measure);
	}

	@Override
	public int hashCode()
	{
		// Mixes in the base hash so that queries differing only in window hash apart.
		return Objects.hash("measure", super.hashCode(), this.parent, this.measure);
	}

	@Override
	public String toString()
	{
		return super.toString()
				+ " measure " + this.measure;
	}

}
