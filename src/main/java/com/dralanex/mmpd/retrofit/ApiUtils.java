/*
 * Creates an APIService from the Retrofit client for BASE_URL; the private constructor keeps the
 * class static-only.
 */
package com.dralanex.mmpd.retrofit;

public class ApiUtils {

    public static final String BASE_URL = "http://api.example/ahkamerozeh/";

    private ApiUtils() {
    }

    public static APIService getAPIService() {
        return RetrofitClient.getClient(BASE_URL).create(APIService.class);
    }

}
