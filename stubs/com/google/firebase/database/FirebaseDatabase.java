// Stand-in for the Firebase Realtime Database client, which cannot be had here: the app only
// takes its instance and never reads or writes through it.
package com.google.firebase.database;

/**
 * Has no getReference, unlike Firebase's database class.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }
}
