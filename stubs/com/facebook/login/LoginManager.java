// Stand-in for the Facebook SDK's login manager, which cannot be had here. It starts the Facebook
// sign-in screen (absent here) for result with LOGIN_REQUEST_CODE; the CallbackManager hands that
// result back: RESULT_OK carrying the account in the EXTRA_* extras signs in (access token, then
// profile) and answers onSuccess, RESULT_CANCELED answers onCancel, anything else onError.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {

    public static final int LOGIN_REQUEST_CODE = 0xface;
    public static final String LOGIN_ACTIVITY = "com.facebook.FacebookActivity";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_FIRST_NAME = "first_name";
    public static final String EXTRA_LAST_NAME = "last_name";

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent().setClassName(activity, LOGIN_ACTIVITY)
                .putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            Bundle account = data == null ? null : data.getExtras();
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode == Activity.RESULT_OK && account != null && !TextUtils.isEmpty(account.getString(EXTRA_ID))) {
                // The token string is a random UUID here, not one Facebook issued, and it holds no
                // permissions or expiry.
                AccessToken token = new AccessToken(UUID.randomUUID().toString(), account.getString(EXTRA_ID), account);
                AccessToken.setCurrentAccessToken(token);
                // the SDK fetches the profile with a Graph request after sign-in, so it is not there
                // yet when onSuccess runs
                new Handler(Looper.getMainLooper()).postDelayed(() -> Profile.setCurrentProfile(new Profile(token.getUserId())), 300);
                callback.onSuccess(new LoginResult(token));
            } else {
                callback.onError(new FacebookException("Unexpected call to LoginManager.onActivityResult"));
            }
            return true;
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
