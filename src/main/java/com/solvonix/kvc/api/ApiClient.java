package com.solvonix.kvc.api;

import com.solvonix.kvc.util.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit clients on the portal's base URL, each built once: getClient() maps JSON bodies with
 * Gson, getClientForString() hands bodies over as raw Strings.
 */
public class ApiClient {

    private static Retrofit retrofit;
    private static Retrofit retrofitForString;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.URL.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static synchronized Retrofit getClientForString() {
        if (retrofitForString == null) {
            retrofitForString = new Retrofit.Builder()
                    .baseUrl(Constants.URL.BASE_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();
        }
        return retrofitForString;
    }
}
