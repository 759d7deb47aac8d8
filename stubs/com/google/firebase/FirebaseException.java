// Stand-in for Firebase's base exception (firebase-common), which cannot be had here: the sign-in
// stand-ins fail their calls with it, carrying a message like the real service's.
package com.google.firebase;

public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }
}
