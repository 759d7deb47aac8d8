// Stand-in for Firebase Authentication, which cannot be had here: signs in with the credentials of
// the phone and Facebook stand-ins and keeps the signed-in user. The task is the served
// play-services Task; a rejected credential fails it with a FirebaseException.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private volatile FirebaseUser current_user;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return current_user;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        try {
            // Runs on the caller's thread, so the task is already complete on return, unlike
            // Firebase, which completes it later.
            current_user = credential.signIn();
            source.setResult(new AuthResult(current_user));
        } catch (FirebaseException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    public void signOut() {
        current_user = null;
    }
}
