// Stand-in for the Facebook SDK's access token, which cannot be had here: issued by the LoginManager
// stand-in for the account its sign-in screen returned, and carrying that account for the graph
// "me" request.
package com.facebook;

import android.os.Bundle;

public final class AccessToken {

    private static AccessToken current_access_token;

    private final String token;
    private final String user_id;
    final Bundle account;

    public AccessToken(String token, String userId, Bundle account) {
        this.token = token;
        this.user_id = userId;
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return user_id;
    }

    public static AccessToken getCurrentAccessToken() {
        return current_access_token;
    }

    /**
     * Kept in memory only here; the Facebook SDK also saves it and restores it on launch.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        current_access_token = accessToken;
    }
}
