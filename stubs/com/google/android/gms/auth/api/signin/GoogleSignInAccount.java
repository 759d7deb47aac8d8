// Stand-in for Google Sign-In's account, which cannot be had here.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * Unlike Play Services' account, this stub has no getDisplayName, getIdToken or getAccount.
 */
public class GoogleSignInAccount {

    final String id;
    final String email;
    final String given_name;
    final String family_name;
    final String photo_url;

    GoogleSignInAccount(String id, String email, String given_name, String family_name, String photo_url) {
        this.id = id;
        this.email = email;
        this.given_name = given_name;
        this.family_name = family_name;
        this.photo_url = photo_url;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getGivenName() {
        return given_name;
    }

    public String getFamilyName() {
        return family_name;
    }

    public Uri getPhotoUrl() {
        return photo_url == null ? null : Uri.parse(photo_url);
    }
}
