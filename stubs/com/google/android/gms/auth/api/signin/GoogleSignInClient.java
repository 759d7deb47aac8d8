// Stand-in for Google Sign-In's client, which cannot be had here: its sign-in intent targets the
// Google sign-in screen, which is absent here (see GoogleSignIn for what its result must carry).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

/**
 * Play Services' client also offers signOut, revokeAccess and silentSignIn; this stub has none of
 * them.
 */
public class GoogleSignInClient {

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.SIGN_IN_ACTION).setClassName(context, GoogleSignIn.SIGN_IN_ACTIVITY)
                .putExtra(GoogleSignIn.EXTRA_REQUEST_EMAIL, options.request_email);
    }
}
