package com.belravel.ycticketpurchase_sdk_core.core.data.remote

import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.YCPurchaseSeatingChart

import retrofit2.Response
import retrofit2.http.GET

/**
 * The path starts with '/', so Retrofit resolves it from the host root and drops any path in the
 * base URL.
 */
interface YCTicketPurchaseGenericService {

    /**
     * Gets the seating chart information.
     *
     * @return The seating chart information.
     * @see YCPurchaseSeatingChart
     */
    @GET("/temp/nhl-pit/ticketing/json/seating-chart.json")
    suspend fun getTicketingPurchaseSeatingChart(): Response<YCPurchaseSeatingChart>

}
