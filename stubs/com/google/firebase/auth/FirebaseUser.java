// Stand-in for Firebase Authentication's user, which cannot be had here. Its uid stays the same for
// the same account (the provider and the account's own id), as a real Firebase uid does.
package com.google.firebase.auth;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Firebase's user is abstract and has many more getters, such as getEmail and getDisplayName; this
 * stub has two.
 */
public class FirebaseUser {

    private final String uid;
    private final String phone_number;

    FirebaseUser(String account_key, String phone_number) {
        this.uid = UUID.nameUUIDFromBytes(account_key.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").substring(0, 28);
        this.phone_number = phone_number;
    }

    public String getUid() {
        return uid;
    }

    public String getPhoneNumber() {
        return phone_number;
    }
}
