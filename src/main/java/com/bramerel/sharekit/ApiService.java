/*
 * Retrofit interface with three GET endpoints; paths resolve against the base URL of the Retrofit
 * instance that creates it, and a returned Call runs only once it is executed or enqueued.
 */
package com.bramerel.sharekit;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiService {
    @GET("mobilestores/https/cross_promo_photoapps/cross_promo_photo_apps.json")
    Call<CrossPromotionList> getMyJSON();

    @GET("mobilestores/https/cross_promo_photoapps/verison.json")
    Call<VersionList> getVersion();

    @GET("mobilestores/https/cross_promo_fitness/cross_promo_health_fitness_firstscreen.json")
    Call<CrossPromotionListHealthApp> getMyJSONHealthApp();
}
