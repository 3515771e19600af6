package com.belravel.ycticketpurchase_sdk_core.core.data.remote

import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.CheckoutOfferRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.FilteredOffersRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.HoldOneClickTicketsRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.HoldSpecificTicketsRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.OneClickOfferRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.ReleaseHeldOfferRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.TicketingServiceTicketRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.TicketsPurchaseRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.YCPurchaseUserRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.CheckoutOfferResponse
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.ConfigInfoResponse
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.Event
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.FilteredOffersResponse
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.HoldOneClickTicketsResponse
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.HoldSpecificTicketsResponse
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.OneClickOfferResponse
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.PaymentMethodsResponse
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.TicketPurchaseResponse
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.TicketingServiceTicketResponse
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.YCPurchaseUser

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

internal interface YCTicketPurchaseService {

    /**
     * Requests the app config information.
     *
     * @return [ConfigInfoResponse].
     * @see ConfigInfoResponse
     */
    @GET("config")
    suspend fun requestConfigInfo(): Response<ConfigInfoResponse>

    /**
     * Requests payment methods.
     *
     * @return [PaymentMethodsResponse].
     * @see PaymentMethodsResponse
     */
    @GET("tickets/payment-methods")
    suspend fun requestPaymentMethods(): Response<PaymentMethodsResponse>

    /**
     * Requests the event info.
     *
     * @param eventId The id of the hosting event.
     * @return [Event].
     * @see Event
     */
    @GET("event/{eventID}")
    suspend fun getEventInfo(
        @Path("eventID") eventId: String
    ): Response<Event>


    /**
     * Gets the filtered offers for purchase.
     *
     * @param filteredOffersRequest The filtered offers request.
     * @return The filtered offers for purchase.
     * @see FilteredOffersRequest
     * @see FilteredOffersResponse
     */
    @POST("tickets/filtered")
    suspend fun getFilteredOffers(
        @Body filteredOffersRequest: FilteredOffersRequest
    ): Response<FilteredOffersResponse>


    /**
     * Gets the best offers matching the attendee and passed in criteria.
     *
     * @param oneClickOfferRequest The item containing the selected offer to purchase.
     * @return The oneClickOfferResponse.
     * @see OneClickOfferRequest
     * @see OneClickOfferResponse
     */
    @POST("tickets/oneclick")
    suspend fun getOneClickOffer(
        @Body oneClickOfferRequest: OneClickOfferRequest
    ): Response<OneClickOfferResponse>

    /**
     * Holds a specific set of tickets - checking if they are available to purchase.
     *
     * @param holdSpecificTicketsRequest The item containing the event ID, offer ID and quantity.
     * @return A holdSpecificTicketsResponse.
     * @see HoldSpecificTicketsRequest
     * @see HoldSpecificTicketsResponse
     */
    @POST("tickets/hold-specific")
    suspend fun requestSpecificTicketsHold(
        @Body holdSpecificTicketsRequest: HoldSpecificTicketsRequest
    ): Response<HoldSpecificTicketsResponse>

    /**
     * Holds a one click set of tickets - by first selecting a ticket offer matching the purchase criteria and then holds it.
     *
     * @param holdOneClickTicketsRequest The item containing the event ID and quantity.
     * @return A holdOneClickTicketsResponse.
     * @see HoldOneClickTicketsRequest
     * @see HoldOneClickTicketsResponse
     */
    @POST("tickets/hold-one-click")
    suspend fun requestOneClickTicketsHold(
        @Body holdOneClickTicketsRequest: HoldOneClickTicketsRequest
    ): Response<HoldOneClickTicketsResponse>

    /**
     * Checkout the selected offer to be purchased.
     *
     * @param checkoutOfferRequest The item containing the selected offer to purchase.
     * @return A checkoutOfferResponse.
     * @see CheckoutOfferResponse
     */
    @POST("tickets/checkout")
    suspend fun checkoutSelectedOffer(
        @Body checkoutOfferRequest: CheckoutOfferRequest
    ): Response<CheckoutOfferResponse>


    /**
     * Returns the payload containing any data needing to be passed to the dialogue box during the checkout flow.
     *
     * @param userRequest The user request information.
     * @return [YCPurchaseUser].
     * @see YCPurchaseUser
     */
    @POST("user")
    suspend fun requestUserInfo(
        @Body userRequest: YCPurchaseUserRequest
    ): Response<YCPurchaseUser>


    /**
     * Buys the final list of tickets
     *
     * @param ticketsPurchaseRequest the final list of tickets to purchase.
     * @return A ticketsPurchaseResponse.
     * @see TicketsPurchaseRequest
     * @see TicketPurchaseResponse
     */
    @POST("tickets/purchase")
    suspend fun purchaseTickets(
        @Body ticketsPurchaseRequest: TicketsPurchaseRequest
    ): Response<TicketPurchaseResponse>

    /**
     * Releases any tickets being held due to various actions.
     *
     * @param releaseHeldOfferRequest the list of offers to release
     * @see ReleaseHeldOfferRequest
     */
    @POST("tickets/release")
    suspend fun releaseHeldTickets(
        @Body releaseHeldOfferRequest: ReleaseHeldOfferRequest
    ): Response<Unit>

    /**
     * Gets a ticket url from the ticketing service.
     *
     * @param ticketingServiceTicketRequest ticketingServiceTicketRequest containing the type of page asset and tag to be passed.
     * @return ticketingServiceTicketResponse.
     * @see TicketingServiceTicketRequest
     * @see TicketingServiceTicketResponse
     */
    @POST("ticket")
    fun getTicketingServiceTicket(
        @Body ticketingServiceTicketRequest: TicketingServiceTicketRequest
    ): Call<TicketingServiceTicketResponse>

}
