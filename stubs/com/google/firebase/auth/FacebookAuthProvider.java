// Stand-in for Firebase Authentication's Facebook provider, which cannot be had here: its credential
// signs in only with the access token the Facebook stand-in issued for the signed-in account.
package com.google.firebase.auth;

import com.facebook.AccessToken;
import com.google.firebase.FirebaseException;

/**
 * Firebase's class also defines PROVIDER_ID and FACEBOOK_SIGN_IN_METHOD; this stub does not.
 */
public class FacebookAuthProvider {

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential() {
            @Override
            FirebaseUser signIn() throws FirebaseException {
                AccessToken current = AccessToken.getCurrentAccessToken();
                if (current == null || !current.getToken().equals(accessToken)) {
                    throw new FirebaseException("The supplied auth credential is malformed or has expired.");
                }
                return new FirebaseUser("facebook:" + current.getUserId(), null);
            }
        };
    }
}
