// Stand-in for the Facebook SDK's profile of the signed-in account, which cannot be had here.
package com.facebook;

public final class Profile {

    private static Profile current_profile;

    private final String id;

    public Profile(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public static Profile getCurrentProfile() {
        return current_profile;
    }

    /**
     * Kept in memory only here; the SDK also caches it.
     */
    public static void setCurrentProfile(Profile profile) {
        current_profile = profile;
    }
}
