package com.zallabex.forma2.log;

import java.util.HashSet;
import java.util.Set;

/**
 * Base class for all event logs. Adds debug logging which is not necessarily
 * needed for other logs.
 */
public abstract class EventLogBase extends LogBase {

    /**
     * List of enabled debug tags.
     */
    private String debugTags = "";

    /**
     * Set enabled debug tags.
     */
    private Set<String> debugTagSet = new HashSet<>();

    /**
     * Constructs new instance of event log.
     *
     * @param columns Columns.
     */
    protected EventLogBase(String[] columns) {
        super(columns);
    }

    /**
     * Sets list of enabled debug tags.
     *
     * @param debugTags Comma separated list of tags. Tag names should not
     * contain commas or any white space characters themselves. If '*' is
     * included, all debug messages are logged.
     */
    public void setDebugTags(String debugTags) {
        // Null is treated as an empty list.
        if (debugTags == null) {
            debugTags = "";
        }
        this.debugTags = debugTags;
        debugTagSet.clear();
        // Each tag is trimmed, so "a, b" enables "a" and "b". An empty list leaves only the empty
        // tag in the set, so no named tag is enabled.
        for (String tag : debugTags.split(",")) {
            debugTagSet.add(tag.trim());
        }
    }

    /**
     * List of currently enabled debug tags.
     *
     * @return Comma separated list of tags.
     */
    public String getDebugTags() {
        return debugTags;
    }

    /**
     * Checks whether logging of level debug has been enabled for certain tag.
     *
     * @param tag Debug tag. A null or empty tag is always enabled.
     * @return Whether debug tags has been enabled.
     */
    public boolean isDebugEnabled(String tag) {
        // A tag is enabled if it is null or empty, if "*" is listed, or if it is listed exactly.
        // The comparison is case sensitive.
        return tag == null || tag.equals("") || debugTagSet.size() > 0 && (debugTagSet.contains("*") || debugTagSet.contains(tag));
    }

}
