package com.zallabex.diveline2;

/**
 * One user of the DiveLine configuration, as read by {@link DiveLineConnection#getUserInfos()}.
 */
public final class UserInfo {

    private String username;
    private String description;
    private String fullName;
    private String shortName;
    private String email;
    private int level;
    private boolean admin;
    private String authOverride;

    UserInfo(String username, String description, String fullName, String shortName, String email,
             int level, boolean admin, String authOverride) {
        this.username = username;
        this.description = description;
        this.fullName = fullName;
        this.shortName = shortName;
        this.email = email;
        this.level = level;
        this.admin = admin;
        this.authOverride = authOverride;
    }

    public String getUsername() {
        return username;
    }

    public String getDescription() {
        return description;
    }

    public String getFullName() {
        return fullName;
    }

    public String getShortName() {
        return shortName;
    }

    public String getEmail() {
        return email;
    }

    /**
     * 10 casual, 100 general, 1000 any other, 0 when disabled.
     */
    public int getLevel() {
        return level;
    }

    public boolean isAdmin() {
        return admin;
    }

    public String getAuthOverride() {
        return authOverride;
    }

    @Override
    public String toString() {
        return UserInfo.class.getSimpleName() + '[' + username + ']';
    }

}
