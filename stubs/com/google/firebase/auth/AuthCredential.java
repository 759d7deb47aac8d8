// Stand-in for Firebase Authentication's credential type, which cannot be had here: what a
// provider hands to FirebaseAuth.signInWithCredential.
package com.google.firebase.auth;

/**
 * Has no getProvider or getSignInMethod, which Firebase's AuthCredential has.
 */
public abstract class AuthCredential {

    abstract FirebaseUser signIn() throws com.google.firebase.FirebaseException;
}
