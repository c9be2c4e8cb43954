package com.jalrevan.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit service of the app. The base URL is the System property
 * "jalrevan.api.base" when set, else the web service's own address; the service is built again
 * whenever that value changes.
 */
public class ApiClient {

    public static final String BASE_URL_PROPERTY = "jalrevan.api.base";
    public static final String DEFAULT_BASE_URL = "https://backend.example/index.php/web_service_user/";

    private static ApiInterface apiInterface = null;
    private static String builtForUrl = null;

    public static synchronized ApiInterface getClient() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        // Retrofit needs a base URL ending in "/" for relative paths to land under it.
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        if (apiInterface == null || !baseUrl.equals(builtForUrl)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiInterface = retrofit.create(ApiInterface.class);
            builtForUrl = baseUrl;
        }
        return apiInterface;
    }
}
