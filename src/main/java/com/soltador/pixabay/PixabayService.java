/*
 * Retrofit interface whose single GET to api sends every filter map entry as a query parameter.
 */
package com.soltador.pixabay;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface PixabayService {

    @GET("api")
    Call<ResponseImage> getImages(@QueryMap Map<String, String> filter);
}
