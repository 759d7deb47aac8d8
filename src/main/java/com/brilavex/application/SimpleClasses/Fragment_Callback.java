/*
 * Single-method callback that hands a Bundle back to its caller.
 */
package com.brilavex.application.SimpleClasses;

import android.os.Bundle;

public interface Fragment_Callback {
    public void Responce(Bundle bundle);
}
