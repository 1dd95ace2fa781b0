/*
 * Combines a vertical and a horizontal dive that share their first sharedDimensionCount dimensions
 * into one query. The query's window has the vertical dive's dimensions followed by the horizontal
 * dive's non-shared ones. The public constructor builds that window from the vertical dive's
 * window. The private constructor checks the counts and hands the total to the parent class with
 * an empty map and list. makeDive wraps the crossed input of both dives in a detail dive.
 * makeDiveForMeasureQuery first joins that input with the measure query's inner dive.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.filesystem.GenericPath;
import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.springboard.util.ArrayUtils;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public class CrossDiveQuery extends DiveQueryBase{

    public final int sharedDimensionCount;
    public final DiveQueryBase verticalDive;
    public final DiveQueryBase horizontalDive;

    private CrossDiveQuery(int sharedDimensionCount, DiveQueryBase verticalDive, DiveQueryBase horizontalDive, Window window){
        // _countDimensions runs before the parent class is constructed, so bad counts throw before
        // any field is set.
        super(window, _countDimensions(sharedDimensionCount, verticalDive, horizontalDive), Map.of(), List.of());
        this.sharedDimensionCount = sharedDimensionCount;
        this.verticalDive = verticalDive;
        this.horizontalDive = horizontalDive;
    }

    /**
     * Example: vertical has 3 dimensions, horizontal has 4, and 2 are shared, so a=1, b=2 and the
     * total is 2+1+2=5. That equals the 3 vertical dimensions plus the 2 horizontal extras that
     * the public constructor appends.
     */
    private static int _countDimensions(int sharedDimensionCount, DiveQueryBase verticalDive, DiveQueryBase horizontalDive){
        var a = verticalDive.window.dimensions.size() - sharedDimensionCount;
        var b = horizontalDive.window.dimensions.size() - sharedDimensionCount;
        if (a < 0 || b < 0){
            throw new BugError("invalid cross dimensions");
        }
        return sharedDimensionCount + a + b;
    }

    public CrossDiveQuery(int sharedDimensionCount, DiveQueryBase verticalDive, DiveQueryBase horizontalDive){
        this(
            sharedDimensionCount,
            verticalDive, horizontalDive,
            verticalDive.window.withMoreDimensions(
                _makeMoreDimensions(sharedDimensionCount, verticalDive, horizontalDive)
            )
        );
    }

    /**
     * For horizontal dimensions [d,e,f,g] and a shared count of 2, this yields [f,g]. A shared
     * count above the horizontal size makes subList throw here, before the count check in the
     * private constructor runs.
     */
    private static List<Dimension> _makeMoreDimensions(int sharedDimensionCount, DiveQueryBase verticalDive, DiveQueryBase horizontalDive){
        return horizontalDive.window.dimensions.subList(sharedDimensionCount, horizontalDive.window.dimensions.size());
    }

    /**
     * The combined column ids are derived from both dives' ids and the shared count by the same
     * helper family used to build the crossed input.
     */
    List<String> getDimensionIdsFromParent(){
        final var a = this.verticalDive.window.getDimensionIds();
        final var b = this.horizontalDive.window.getDimensionIds();
        return QueryUtils.makeCrossDiveInputColumnIds(this.sharedDimensionCount, a, b);
    }

    DiveGrammar.DiveInput makeDiveInput() throws DiError{
        final var a = this.verticalDive.makeDiveInput();
        final var b = this.horizontalDive.makeDiveInput();
        final var aIds = this.verticalDive.window.getDimensionIds();
        final var bIds = this.horizontalDive.window.getDimensionIds();
        // Each side's input is paired with its own dimension ids, so the helper can align the
        // first sharedDimensionCount ids of both sides.
        return QueryUtils.makeCrossDiveInput(this.sharedDimensionCount, a, aIds, b, bIds);
    }

    public DiveGrammar.Dive makeDive() throws DiError{
        return QueryUtils.makeDetailDive(
            this.makeDiveInput(),
            this.getOutputColumnIds()
        );
    }

    /**
     * The horizontal dive, the vertical dive and this query's own window source must all report
     * the same override, where empty equals empty; otherwise this throws.
     */
    public Optional<GenericPath> getReferencePathOverride(){
        final var a = this.horizontalDive.getReferencePathOverride();
        final var b = this.verticalDive.getReferencePathOverride();
        final var c = this.window.source.getReferencePathOverride();
        if (!(a.equals(b) && b.equals(c))){
            throw new BugError("unimplemented: cross dive query with different reference URLS" +
                " (" + a + " vs " + b + " vs " + c + ")");
        }
        return a;
    }

    /**
     * This builds the same crossed input as makeDiveInput.
     */
    DiveGrammar.DiveInput makeParentDiveInput() throws DiError{
        final var a = this.verticalDive.makeDiveInput();
        final var b = this.horizontalDive.makeDiveInput();
        final var aIds = this.verticalDive.window.getDimensionIds();
        final var bIds = this.horizontalDive.window.getDimensionIds();
        return QueryUtils.makeCrossDiveInput(this.sharedDimensionCount, a, aIds, b, bIds);
    }

    /**
     * The crossed input is joined with the measure's inner dive, using the crossed dimension ids
     * on one side and the measure's dimension ids followed by its output columns on the other. The
     * detail dive then keeps only the measure's output columns.
     */
    DiveGrammar.Dive makeDiveForMeasureQuery(MeasureQuery query) throws DiError{
        return QueryUtils.makeDetailDive(
            QueryUtils.makeJoinDiveInput(
                this.makeDiveInput(),
                this.getDimensionIdsFromParent(),
                QueryUtils.makeDiveInput(query.makeInnerDive()),
                ArrayUtils.concat(
                    query.window.getDimensionIds(),
                    query.getOutputColumnIds()
                )
            ),
            query.getOutputColumnIds()
        );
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
        var o = (CrossDiveQuery)other;
        // equalsDiveQueryBase covers the parent fields, and the three cross-specific fields are
        // compared after it.
        return this.equalsDiveQueryBase(o) &&
            Objects.equals(this.sharedDimensionCount, o.sharedDimensionCount) &&
            Objects.equals(this.verticalDive, o.verticalDive) &&
            Objects.equals(this.horizontalDive, o.horizontalDive);
    }

    public int hashCode(){
        // The "cross-dive" tag is mixed into the hash together with the parent hash and the three
        // cross fields.
        return Objects.hash(
            "cross-dive",
            super.hashCode(),
            this.sharedDimensionCount,
            this.verticalDive,
            this.horizontalDive
        );
    }

    public String toString(){
        return "cross (" + this.verticalDive + ") with (" + this.horizontalDive + ") " + super.toString();
    }
}
