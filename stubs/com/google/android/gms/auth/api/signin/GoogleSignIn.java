// Stand-in for Google Sign-In (play-services-auth), which cannot be had here. The sign-in screen is
// absent: the result Intent it would return carries the account in the EXTRA_* extras (EXTRA_ID at
// least); without them the task fails with ApiException(Status 12501, sign-in cancelled) as the
// real one does when the user backs out. A signed-in account is kept in the app's preferences and
// given back by getLastSignedInAccount, as the real client does.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GoogleSignIn {

    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String SIGN_IN_ACTIVITY = "com.google.android.gms.auth.api.signin.internal.SignInHubActivity";
    public static final String EXTRA_REQUEST_EMAIL = "request_email";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_GIVEN_NAME = "given_name";
    public static final String EXTRA_FAMILY_NAME = "family_name";
    public static final String EXTRA_PHOTO_URL = "photo_url";

    private static final int SIGN_IN_CANCELLED = 12501;
    private static final String PREFS = "google_sign_in";

    private static Context app_context;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        app_context = activity.getApplicationContext();
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains(EXTRA_ID)) {
            return null;
        }
        return new GoogleSignInAccount(prefs.getString(EXTRA_ID, null), prefs.getString(EXTRA_EMAIL, null),
                prefs.getString(EXTRA_GIVEN_NAME, null), prefs.getString(EXTRA_FAMILY_NAME, null),
                prefs.getString(EXTRA_PHOTO_URL, null));
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        if (data == null || TextUtils.isEmpty(data.getStringExtra(EXTRA_ID))) {
            source.setException(new ApiException(new Status(SIGN_IN_CANCELLED)));
            return source.getTask();
        }
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(EXTRA_ID), data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_GIVEN_NAME), data.getStringExtra(EXTRA_FAMILY_NAME),
                data.getStringExtra(EXTRA_PHOTO_URL));
        // The account is saved only after getClient has run in this process, so an account read
        // from the Intent before that is not given back later by getLastSignedInAccount, unlike
        // the real sign-in, which stores it either way.
        if (app_context != null) {
            app_context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString(EXTRA_ID, account.id).putString(EXTRA_EMAIL, account.email)
                    .putString(EXTRA_GIVEN_NAME, account.given_name).putString(EXTRA_FAMILY_NAME, account.family_name)
                    .putString(EXTRA_PHOTO_URL, account.photo_url).apply();
        }
        source.setResult(account);
        return source.getTask();
    }
}
