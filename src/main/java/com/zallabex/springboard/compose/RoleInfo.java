package com.zallabex.springboard.compose;

import com.zallabex.spectre.Name;
import com.zallabex.springboard.config.Attributes;

import java.util.Set;

/**
 * Role attribute holder class.
 */
public class RoleInfo {

    /**
     * Role names.
     */
    public final Set<Name> roles;

    /**
     * data and style attributes associated with these roles.
     */
    public final Attributes attributes;

    /**
     * Creates a new instance.
     *
     * @param roles role names.
     * @param attributes data and style attributes.
     */
    RoleInfo (Set<Name> roles, Attributes attributes) {
        // Both references are kept as given, so later changes to the caller's set or table show
        // through here.
        this.roles = roles;
        this.attributes = attributes;
    }
}
