// Stand-in for Google Sign-In's options, which cannot be had here: whether the email is asked for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);

    final boolean request_email;

    private GoogleSignInOptions(boolean request_email) {
        this.request_email = request_email;
    }

    /**
     * Unlike Play Services' builder, this one has no requestIdToken, requestProfile or
     * requestScopes, and no no-argument constructor.
     */
    public static final class Builder {

        private boolean request_email;

        public Builder(GoogleSignInOptions options) {
            request_email = options.request_email;
        }

        public Builder requestEmail() {
            request_email = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(request_email);
        }
    }
}
