package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * Replacement for okhttputils 2.6.2's StringCallback, which no registry here serves: what a request
 * built by OkHttpUtils reports back when it is done.
 */
public abstract class StringCallback {

    /** Called for a network error and for a failure response alike. */
    public abstract void onError(Call call, Exception e, int id);

    /** Called with the body of a successful response. */
    public abstract void onResponse(String response, int id);
}
