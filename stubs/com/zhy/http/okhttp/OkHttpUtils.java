/*
 * Builds and sends GET requests through one shared okhttp3 client, which initClient can swap.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Replacement for okhttputils 2.6.2's OkHttpUtils, which no registry here serves: the members that
 * ADInfoGetUtils calls, handing the work on to okhttp3. A built call is a GET of the url with the
 * added params as query parameters, sent asynchronously; its callback runs on okhttp3's thread.
 */
public class OkHttpUtils {
    private static OkHttpClient client = new OkHttpClient();

    /** Replaces the client that sends every request. */
    public static void initClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private String url;
        private final Map<String, String> params = new LinkedHashMap<>();

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public GetBuilder addParams(String key, String val) {
            params.put(key, val);
            return this;
        }

        public RequestCall build() {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
            return new RequestCall(client.newCall(new Request.Builder().url(urlBuilder.build()).build()));
        }
    }

    public static class RequestCall {
        private final Call call;

        RequestCall(Call call) {
            this.call = call;
        }

        public void execute(final StringCallback callback) {
            // These callbacks run directly on okhttp3's dispatcher thread, unlike okhttputils,
            // which hands them to Android's main thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onError(call, e, 0);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (ResponseBody body = response.body()) {
                        if (!response.isSuccessful()) {
                            callback.onError(call, new IOException("request failed, response code " + response.code()), 0);
                            return;
                        }
                        callback.onResponse(body.string(), 0);
                    } catch (IOException e) {
                        callback.onError(call, e, 0);
                    }
                }
            });
        }
    }
}
