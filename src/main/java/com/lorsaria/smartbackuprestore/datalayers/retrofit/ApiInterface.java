/*
 * Declares three Retrofit calls: fetching ad data by app key, posting a consent selection as a
 * request body, and fetching consent data with arbitrary query parameters taken from a map.
 */
package com.lorsaria.smartbackuprestore.datalayers.retrofit;

import com.lorsaria.smartbackuprestore.datalayers.model.AdDataResponse;
import com.lorsaria.smartbackuprestore.datalayers.model.Consent;
import com.lorsaria.smartbackuprestore.datalayers.model.ConsentResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiInterface {

    @GET("/app/getAds")
    Call<AdDataResponse> getServerAdsUsingAppKey(@Query("appKey") String appKey);



    /**
     * Without a leading slash, this path resolves relative to the base URL's path, unlike the
     * other two.
     */
    @POST("consent/policy-button")
    Call<ConsentResponse> postSelection(@Body HashMap<String, Object> consentObject);


    @GET("/consent/privacy-policy")
    Call<Consent> getConsent(@QueryMap HashMap<String, Object> consentObject);

}
