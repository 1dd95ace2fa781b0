/*
 * Wraps a source as a query with exactly one output column, whose dive is built by
 * QueryUtils.makeTimeAnchorDive from the source's plan; the reference path override is taken from
 * the source.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.filesystem.GenericPath;
import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.springboard.util.DiError;

import java.util.Objects;
import java.util.Optional;

public class TimeAnchorQuery implements Query {

    final Source source;

    public TimeAnchorQuery(
        Source source_
    ) {
        source = source_;
    }

    @Override
    public Optional<GenericPath> getReferencePathOverride() {
        return source.getReferencePathOverride();
    }

    @Override
    public DiveGrammar.Dive makeDive() throws DiError {
        return QueryUtils.makeTimeAnchorDive(source.makeCplan());
    }

    @Override
    public int getColumnCount() {
        return 1;
    }
    
    @Override
	public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
		final TimeAnchorQuery rhs = (TimeAnchorQuery) obj;
		return Objects.equals(source, rhs.source);
    }

    /**
     * A fixed tag is hashed along with the source. Equality depends only on the source, so two of
     * these queries over equal sources are interchangeable.
     */
    @Override
	public int hashCode() {
        return Objects.hash("time-anchor", source);
    }

    @Override
	public String toString() {
        return "time-anchor";
    }
}
