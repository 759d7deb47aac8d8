/*
 * Callback interface that Upload_Service stores; it hands over a string result through
 * ShowResponce.
 */
package com.brilavex.application.Services;

public interface ServiceCallback {
    public void ShowResponce(String result);
}
