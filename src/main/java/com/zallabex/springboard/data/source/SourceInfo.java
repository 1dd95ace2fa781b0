package com.zallabex.springboard.data.source;

import com.zallabex.spectre.Name;
import com.zallabex.springboard.data.query.TimeAnchor;

import java.util.Optional;

/**
 * Some basic information about a source.  Springboard reads this information by examining
 * cplan properties.
 */
public final class SourceInfo {

    /** The default time anchor, or none if time doesn't apply. */
    public final Optional<TimeAnchor> defaultTimeAnchor;
    /** The default time dimension, or none if not set. */
    public final Optional<Name> defaultTimeDimension;
    /** The optional AI Data Access string. */
    public final Optional<String> aiDataAccess;
    /** The description of the data. */
    public final Optional<String> description;

    /** Creates an instance with the given values. */
    public SourceInfo(Optional<TimeAnchor> defaultTimeAnchor,
                      Optional<Name> defaultTimeDimension,
                      Optional<String> aiDataAccess,
                      Optional<String> description) {
        this.defaultTimeAnchor = defaultTimeAnchor;
        this.defaultTimeDimension = defaultTimeDimension;
        this.aiDataAccess = aiDataAccess;
        this.description = description;
    }

    /** Creates an instance with no values.  For testing. */
    public static SourceInfo forTesting() {
        // All four values are empty, so time does not apply and no default dimension is set.
        return new SourceInfo(Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty());
    }

    @Override
    public String toString() {
        // Only the anchor and the dimension are printed; each absent value shows as "none", e.g.
        // "anchor:none dim:none" for forTesting().
        String anchor = "anchor:" + defaultTimeAnchor.map(TimeAnchor::toString).orElse("none");
        String dim = "dim:" + defaultTimeDimension.map(Name::toString).orElse("none");
        return anchor + " " + dim;
    }

}
