/*
 * Builds a range dive that relates a dive query to its parent dive, and it always reports two
 * output columns. The constructor takes the parent from toDive and throws when there is none.
 * makeDive chooses between two forms. When the parent has window operations, it builds a lookup
 * dive that pairs the parent's input and ids with toDive's input and ids. Otherwise it builds a
 * target-only dive from toDive alone. Both forms use the "__row" prefix.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.filesystem.GenericPath;
import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

public final class BreaksQuery implements Query{

    public final DiveQuery toDive;
    public final DiveQueryBase fromDive;

    private static final String ROW_PREFIX = "__row";

    public BreaksQuery(DiveQuery toDive){
        this.toDive = toDive;
        this.fromDive = this.toDive.parent.orElseThrow(() -> {
            return new BugError("no parent");
        });
    }

    /**
     * Both dives must report equal overrides, and two empty Optionals count as equal; any mismatch
     * throws.
     */
    public Optional<GenericPath> getReferencePathOverride(){
        final var a = this.fromDive.getReferencePathOverride();
        final var b = this.toDive.getReferencePathOverride();
        if (!a.equals(b)){
            throw new BugError("unimplemented: breaks query with different reference URLS" +
                " (" + a + " vs " + b + ")");
        }
        return a;
    }

    public DiveGrammar.Dive makeDive() throws DiError{
        // Without window operations on the parent, the parent's own input is never built, and only
        // toDive's input and matching ids are used.
        if (!this.isLookupNecessary()){
            final var toIds = this.toDive.getDimensionIdsToMatchParent();
            return QueryUtils.makeRangeTargetDive(
                this.toDive.makeDiveInput(),
                toIds,
                ROW_PREFIX
            );
        }
        final var fromIds = this.toDive.getDimensionIdsFromParent();
        final var toIds = this.toDive.getDimensionIdsToMatchParent();
        return QueryUtils.makeRangeLookupDive(
            this.fromDive.makeDiveInput(),
            fromIds,
            this.toDive.makeDiveInput(),
            toIds,
            ROW_PREFIX
        );
    }

    public int getColumnCount(){
        return 2;
    }

    private boolean isLookupNecessary(){
        return !this.fromDive.windowOperations.isEmpty();
    }

    public boolean equals(Object other){
        if (other == null){
            return false;
        }
        if (other == this){
            return true;
        }
        if (other.getClass() != this.getClass()){
            return false;
        }
        var o = (BreaksQuery)other;
        // Only toDive is compared, because fromDive is always derived from toDive's parent.
        return Objects.equals(this.toDive, o.toDive);
    }

    public int hashCode(){
        // The constant keyword changes the hash from that of toDive alone while keeping it
        // consistent with equals.
        return Objects.hash(KEYWORD, this.toDive);
    }

    private static final String KEYWORD = "breaks";

    public String toString(){
        return KEYWORD + " from (" + this.fromDive + ") to (" + this.toDive + ")";
    }
}
