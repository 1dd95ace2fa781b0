/*
 * Immutable name and optional description of a group, created only within its package.
 */
package com.zallabex.diveline2;

import org.apache.commons.lang3.StringUtils;

public final class GroupInfo {

    private String name;
    private String description;

    GroupInfo(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        // A null description is reported as an empty string.
        return StringUtils.defaultString(description);
    }

    @Override
    public String toString() {
        return GroupInfo.class.getSimpleName() + '[' + name + ']';
    }

}
