/*
 * Holds one DiveLine user for reading. The constructor is package-private, so instances are made
 * only within this package, and getUsername returns the name given.
 */
package com.zallabex.diveline2;

/**
 * One user of the DiveLine configuration, as read by {@link DiveLineConnection#getUserInfos()}.
 */
public final class UserInfo {

    private String username;

    UserInfo(String username, String description, String fullName, String shortName, String email,
             int level, boolean admin, String authOverride) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

}
