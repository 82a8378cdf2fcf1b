/*
 * Sends synchronous HTTP GET and POST calls to the portal through one shared OkHttp client,
 * building each URL by appending the given path to the base URL and returning the raw response.
 */
package com.solvonix.kvc.util.http;

import com.solvonix.kvc.util.Constants;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Blocking portal calls for background threads; path is relative to Constants.URL.BASE_URL. The
 * caller reads the response, whatever its status code.
 */
public class MasterIdClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client serves all calls so connections are pooled; execute() blocks, so neither method
     * may run on Android's main thread.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static Response get(String path) throws IOException {
        Request request = new Request.Builder().url(Constants.URL.BASE_URL + path).get().build();
        return client.newCall(request).execute();
    }

    public static Response post(String path, String json) throws IOException {
        Request request = new Request.Builder()
                .url(Constants.URL.BASE_URL + path)
                .post(RequestBody.create(JSON, json))
                .build();
        // Only network failures throw IOException; an HTTP error status such as 500 still returns
        // a Response normally.
        return client.newCall(request).execute();
    }
}
