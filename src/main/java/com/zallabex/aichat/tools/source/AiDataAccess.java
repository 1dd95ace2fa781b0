package com.zallabex.aichat.tools.source;

import com.zallabex.diveassist.DiveResult;
import com.zallabex.spectre.Name;

import java.util.Map;
import java.util.Optional;

/**
 * Levels of source-data access an AI assistant is allowed to use, ordered from least to most
 * permissive. The level can be set through the "AI Data Access" table system property.
 * <ul>
 *   <li>{@link #NONE}: the source is not usable at all.</li>
 *   <li>{@link #METADATA}: the AI can learn the source's schema (dimensions, measures and their
 *       descriptions, definitions and references) but no data query is run against it.</li>
 *   <li>{@link #ALL}: the AI can query the source's data.</li>
 * </ul>
 */
public enum AiDataAccess {
    /**
     * The declaration order is the permission order: atLeast and min compare ordinals, so
     * reordering these constants changes access decisions.
     */
    NONE,
    METADATA,
    ALL;

    /// True if this level equals or exceeds the requested one ({@link #ALL} includes
    /// {@link #METADATA}).
    public boolean atLeast( final AiDataAccess requested ) {
        // For example, METADATA.atLeast(NONE) is true and METADATA.atLeast(ALL) is false.
        return this.ordinal() >= requested.ordinal();
    }

    /// Returns the more restrictive of the two levels.
    public static AiDataAccess min( final AiDataAccess a, final AiDataAccess b ) {
        // Equal levels return a; min(ALL, METADATA) gives METADATA.
        return a.ordinal() <= b.ordinal() ? a : b;
    }

    /// Parses a raw property string, case-insensitively. "all" and "true" mean {@link #ALL},
    /// "metadata" and "false" mean {@link #METADATA}. {@code Optional.empty()} means the property
    /// is unset ({@code null}, empty or "default"), so the caller applies its own default.
    public static Optional<AiDataAccess> parse( final String raw )
    {
        // The value is not trimmed, so " all " reaches the default branch and becomes NONE.
        final String norm = raw == null ? "" : raw.toLowerCase();
        return switch( norm )
        {
            case "all", "true" -> Optional.of( ALL );
            case "metadata", "false" -> Optional.of( METADATA );
            // explicitly unset
            case "default", "" -> Optional.empty();
            // "none" and any unrecognized value are treated conservatively as NONE.
            default -> Optional.of( NONE );
        };
    }

    // The table system property holding the access level.
    private static final Name PROP_AI_DATA_ACCESS = new Name( "AI Data Access" );

    /// Reads the level from the result's table system properties, falling back to
    /// {@link #METADATA} when it is unset.
    public static AiDataAccess fromDiveResult( final DiveResult dive ) {
        final Map<?, ?> props = dive.getTableSystemProperties();
        // A null property map and an unset property both fall back to METADATA, while an
        // unrecognized value gives NONE.
        return parse( props != null ? (String) props.get( PROP_AI_DATA_ACCESS ) : null ).orElse( METADATA );
    }
}
