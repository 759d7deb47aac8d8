/*
 * Callback contract that delivers list results, success responses or failure messages.
 */
package com.brilavex.application.SimpleClasses;

import java.util.ArrayList;

public interface API_CallBack {
    void ArrayData(ArrayList arrayList);

    void OnSuccess(String responce);

    void OnFail(String responce);
}
