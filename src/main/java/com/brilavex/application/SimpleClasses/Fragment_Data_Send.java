/*
 * Single-method listener that receives a string passed through onDataSent.
 */
package com.brilavex.application.SimpleClasses;

public interface Fragment_Data_Send {
    void onDataSent(String data);
}
