/*
 * Single-method callback that hands a string response back to its caller.
 */
package com.brilavex.application.SimpleClasses;

public interface Callback {
    public void Responce(String resp);

}
