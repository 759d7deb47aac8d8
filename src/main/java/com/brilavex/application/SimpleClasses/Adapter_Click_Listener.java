/*
 * Listener that reports a clicked item's view, its position and an associated object.
 */
package com.brilavex.application.SimpleClasses;

import android.view.View;

public interface Adapter_Click_Listener {
    public void onItemClick(View v, int pos, Object str);

}
