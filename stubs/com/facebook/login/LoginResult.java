// Stand-in for the Facebook SDK's login result, which cannot be had here.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken access_token;

    public LoginResult(AccessToken accessToken) {
        this.access_token = accessToken;
    }

    public AccessToken getAccessToken() {
        return access_token;
    }
}
