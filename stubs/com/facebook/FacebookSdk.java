// Stand-in for the Facebook SDK's set-up entry point, which cannot be had here: the stand-ins need
// no set-up, so it does nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context applicationContext) {
    }
}
