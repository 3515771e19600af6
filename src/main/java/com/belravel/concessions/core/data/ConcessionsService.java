/*
 * Declares the concessions API endpoints as a Retrofit interface; each method returns a Single
 * that emits the decoded JSON body once or fails.
 */
package com.belravel.concessions.core.data;

import com.belravel.concessions.core.data.model.response.CartResponse;
import com.belravel.concessions.core.data.model.response.UnauthenticatedSystemResponse;
import com.belravel.concessions.core.data.model.response.UnauthenticatedSystemsResponse;
import com.belravel.concessions.core.data.model.response.VendorsResponse;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The concessions API, relative to the base URL the core manager is given.
 */
interface ConcessionsService {

    /**
     * The paths have no leading slash, so Retrofit appends them to the base URL's path, e.g. a
     * base of .../concessions/ gives .../concessions/vendors.
     */
    @GET("vendors")
    Single<VendorsResponse> getVendors();

    @GET("cart")
    Single<CartResponse> getCart();

    @GET("systems/unauthenticated")
    Single<UnauthenticatedSystemsResponse> getUnauthenticatedSystems();

    /**
     * The identifier is URL-encoded into this path segment.
     */
    @GET("systems/unauthenticated/{systemIdentifier}")
    Single<UnauthenticatedSystemResponse> getUnauthenticatedSystem(@Path("systemIdentifier") String systemIdentifier);
}
