/*
 * Builds one Retrofit client for the given base URL, decoding JSON with Gson and returning RxJava
 * 2 Singles, and forwards each request method to it unchanged.
 */
package com.belravel.concessions.core.data;

import com.belravel.concessions.core.data.model.response.CartResponse;
import com.belravel.concessions.core.data.model.response.UnauthenticatedSystemResponse;
import com.belravel.concessions.core.data.model.response.UnauthenticatedSystemsResponse;
import com.belravel.concessions.core.data.model.response.VendorsResponse;

import io.reactivex.Single;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Requests to the concessions API. Each call is a cold Single; HTTP errors arrive as
 * retrofit2.HttpException, which ConcessionsSingleObserver turns into UI.
 */
public class DataManager {

    /**
     * Built once per DataManager; ConcessionsCoreManager.initialize replaces the whole manager to
     * point at a different URL.
     */
    private final ConcessionsService service;

    public DataManager(String baseUrl) {
        service = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ConcessionsService.class);
    }

    /**
     * Nothing is sent until the Single is subscribed, and each subscription sends its own request.
     */
    public Single<VendorsResponse> getVendors() {
        return service.getVendors();
    }

    public Single<CartResponse> getCart() {
        return service.getCart();
    }

    public Single<UnauthenticatedSystemResponse> getUnauthenticatedSystem(String systemIdentifier) {
        return service.getUnauthenticatedSystem(systemIdentifier);
    }

    public Single<UnauthenticatedSystemsResponse> getUnauthenticatedSystems() {
        return service.getUnauthenticatedSystems();
    }
}
