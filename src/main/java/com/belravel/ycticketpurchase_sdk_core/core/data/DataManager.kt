/*
 * Sends the SDK's purchase-flow requests through a Retrofit service and turns each response into
 * either its expected body or a parsed error. initialize must run before any request method,
 * because it creates the lateinit service that every call except requestSeatingChartConfig uses.
 * Every request passes through the same interceptor logic, which appends client query parameters
 * and sets headers from YCTicketPurchaseCoreManager. On a 401 that interceptor may fetch a
 * ticketing ticket through getTicketingServiceTicket and retry once. The ticket lives in
 * YCTicketPurchaseCoreManager.mYCPurchaseTicketingTicket: the interceptor reads it on each request
 * and getTicketingServiceTicket overwrites it, while callers receive Any and must test the
 * result's type.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data

import android.os.Build
import android.util.Log

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.belravel.ycticketpurchase_sdk_core.core.YCTicketPurchaseCoreManager
import com.belravel.ycticketpurchase_sdk_core.core.data.event.NetworkEvent
import com.belravel.ycticketpurchase_sdk_core.core.data.model.YCPurchaseErrorUtils
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.CheckoutOfferRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.FilteredOffersRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.HoldOneClickTicketsRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.HoldSpecificTicketsRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.OneClickOfferRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.ReleaseHeldOfferRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.TicketingServiceTicketRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.TicketsPurchaseRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.YCPurchaseUserRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.AuthenticationRequiredResponse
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
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.YCPurchaseSeatingChart
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.YCPurchaseUser
import com.belravel.ycticketpurchase_sdk_core.core.data.remote.MoshiArrayListJsonAdapter
import com.belravel.ycticketpurchase_sdk_core.core.data.remote.YCTicketPurchaseGenericService
import com.belravel.ycticketpurchase_sdk_core.core.data.remote.YCTicketPurchaseService

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request

import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Holds one service instance for the whole process; a later initialize replaces it, so calls made
 * after that go to the new base URL.
 */
object DataManager {
    /**
     * Set only by initialize; any request method that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mYCTicketPurchaseService: YCTicketPurchaseService
    private var mBaseUrl: String? = null
    /**
     * Read through a getter, so the system property is looked up on every access and a change
     * applies to the next seating-chart request; the default is used when the property is unset.
     */
    private val SEATING_CHART_URL get() = System.getProperty("ycpurchase.seatingChartUrl", "https://resources-us.chartcdn.example")
    /**
     * Sent by the interceptor as the sdk_version query parameter on every request.
     */
    internal val SDK_VERSION: String = "1.0.72"
    private val TAG = DataManager::class.qualifiedName

    /**
     * Must be called before any other request method; Retrofit throws IllegalArgumentException for
     * a base URL whose path does not end in a slash.
     */
    fun initialize(baseUrl: String) {
        mBaseUrl = baseUrl
        mYCTicketPurchaseService = generateYCTicketPurchaseService(baseUrl)
    }

    private fun generateYCTicketPurchaseService(baseUrl: String): YCTicketPurchaseService {

        // Redirects are not followed, so a 3xx reaches the request methods unchanged. Since
        // Retrofit's isSuccessful covers only 200 to 299, a 302 goes through parseError. A read
        // that waits more than 60 seconds for data fails.
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(generateInterceptor())
            .followRedirects(false)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()

        // Moshi consults factories in the order they were added, so
        // MoshiArrayListJsonAdapter.FACTORY gets the first chance at each type before the
        // reflective Kotlin adapter.
        val moshi = Moshi.Builder()
            .add(MoshiArrayListJsonAdapter.FACTORY)
            .add(KotlinJsonAdapterFactory())
            .build()

        val retro = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(okHttpClient)
            .build()

        return retro.create(YCTicketPurchaseService::class.java)
    }

    /**
     * Same client and Moshi settings as the main service, but with a lenient converter that
     * accepts JSON the strict one rejects. A fresh client and service are built on every call, not
     * cached.
     */
    private fun generateYCTicketPurchaseGenericService(baseUrl: String): YCTicketPurchaseGenericService {
        val okHttpClient =
            OkHttpClient.Builder()
                .addInterceptor(generateInterceptor())
                .followRedirects(false)
                .readTimeout(60, TimeUnit.SECONDS)
                .build()

        val moshi = Moshi.Builder()
            .add(MoshiArrayListJsonAdapter.FACTORY)
            .add(KotlinJsonAdapterFactory())
            .build()

        val retro = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi).asLenient())
            .client(okHttpClient)
            .build()

        return retro.create(YCTicketPurchaseGenericService::class.java)
    }

    /**
     * Added with addInterceptor as an application interceptor, which OkHttp allows to call
     * chain.proceed more than once; the single retry below relies on that.
     */
    private fun generateInterceptor(): Interceptor {
        return object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): okhttp3.Response {

                val originalHttpUrl = chain.request().url
                // Appends rather than replaces: a request to offers?page=1 is sent as
                // offers?page=1&os=Android&ff=mobile&os_version=<Build.VERSION.RELEASE>&sdk_version=<SDK_VERSION>.
                val url = originalHttpUrl.newBuilder()
                    .addQueryParameter("os", "Android")
                    .addQueryParameter("ff", "mobile")
                    .addQueryParameter("os_version", Build.VERSION.RELEASE)
                    .addQueryParameter("sdk_version", SDK_VERSION)
                    .build()

                // header() replaces any earlier value for the same name, so each of these headers
                // appears once. The builder is kept so the retry below reuses the same URL and
                // headers.
                val requestBuilder: Request.Builder =
                    chain.request().newBuilder()
                        .header("Content-Type", "application/json")
                        .header("Accept", "*/*")
                        .header(
                            "X-BelraVel-AppID",
                            YCTicketPurchaseCoreManager.mHostAppId
                        )
                        .header(
                            "X-BelraVel-DeviceID",
                            YCTicketPurchaseCoreManager.mHostDeviceId
                        )
                        .url(url)
                // Logs only whether a ticket is stored, not its value.
                Log.v(
                    "testing",
                    "before setting the header: " +
                        if (YCTicketPurchaseCoreManager.mYCPurchaseTicketingTicket.isNullOrEmpty()) "no ticket" else "ticket present"
                )
                // The ticket header is sent only when a non-empty ticket is stored; a null or
                // empty ticket leaves it off.
                if (!YCTicketPurchaseCoreManager.mYCPurchaseTicketingTicket.isNullOrEmpty()) {
                    requestBuilder.header(
                        "X-BelraVel-Ticket",
                        YCTicketPurchaseCoreManager.mYCPurchaseTicketingTicket!!
                    )
                }
                val request = requestBuilder.build()
                val response = chain.proceed(request)

                // on 401, fetch a ticketing ticket and retry the request once
                if (response.code == NetworkEvent.UNAUTHORIZED) {
                    // Parses with the shared Moshi from YCTicketPurchaseCoreManager, not with the
                    // converter built for the service.
                    val adapter: JsonAdapter<AuthenticationRequiredResponse> =
                        YCTicketPurchaseCoreManager.mMoshi.adapter(AuthenticationRequiredResponse::class.java)

                    // peekBody copies at most 1000 bytes without consuming the body, so when the
                    // 401 is returned unchanged, the request methods can still read errorBody. A
                    // JSON null body yields null here.
                    val authenticationRequiredResponse =
                        adapter.fromJson(response.peekBody(1000).source())
                    Log.v(
                        TAG,
                        "response, authenticationRequiredResponse $authenticationRequiredResponse"
                    )


                    // The nullable equals with ignoreCase treats a null response or null type as
                    // not equal, so neither branch runs and the 401 is returned. Matching ignores
                    // letter case.
                    if (authenticationRequiredResponse?.requiredAuthenticationType.equals(
                            "SSO_FEATURE_REQUIRED",
                            true
                        )
                    ) {
                        Log.v("DataManager", "inside SSO_FEATURE_REQUIRED")
                        Log.v(TAG, "inside SSO_FEATURE_REQUIRED.")
                        // In this branch a ticket is fetched only when the user already has a
                        // non-empty SSO ticket; otherwise the 401 goes back unchanged.
                        if (!YCTicketPurchaseCoreManager.userSSOTicket.ssoTicket.isNullOrEmpty()) {
                            Log.v(TAG, "user sso ticket empty, requesting ticketing ticket and make new network call.")
                            // Blocks this OkHttp thread until the ticket call finishes. That call
                            // uses the same service, so it also passes through this interceptor
                            // and carries the same query parameters and headers.
                            getTicketingServiceTicket()
                            if (YCTicketPurchaseCoreManager.mYCPurchaseTicketingTicket != null) {
                                // The first response is closed before proceed is called again so
                                // its connection is released for the retry; without a ticket it is
                                // returned unread below.
                                response.close()
                                // requestBuilder is reused, and header() replaces any earlier
                                // ticket, so the retry carries exactly one X-BelraVel-Ticket
                                // holding the newly fetched value.
                                val newRequest = requestBuilder.header(
                                    "X-BelraVel-Ticket",
                                    YCTicketPurchaseCoreManager.mYCPurchaseTicketingTicket!!
                                )
                                    .build()
                                // proceed hands the request to the next link in the chain, not
                                // back into this interceptor, so a second 401 reaches the caller
                                // with no further retry.
                                return chain.proceed(newRequest)
                            }
                        }
                    } else if (authenticationRequiredResponse?.requiredAuthenticationType.equals(
                            "TICKET",
                            true
                        )
                    ) {
                        Log.v(TAG, "inside TICKET required.")
                        // Unlike the SSO branch, this one requests a ticket without first checking
                        // the user's SSO ticket.
                        getTicketingServiceTicket()
                        // Without a ticket the first 401 goes back to the caller.
                        if (YCTicketPurchaseCoreManager.mYCPurchaseTicketingTicket != null) {
                            response.close()
                            val newRequest = requestBuilder.header(
                                "X-BelraVel-Ticket",
                                YCTicketPurchaseCoreManager.mYCPurchaseTicketingTicket!!
                            )
                                .build()
                            return chain.proceed(newRequest)
                        }
                    }
                }
                // Reached for any non-401 response, for a 401 of another authentication type, and
                // when no ticket could be obtained.
                return response
            }
        }
    }

    /**
     * Blocking wrapper so the synchronous interceptor can wait for a ticket. Only a 2xx updates
     * the stored ticket, and a 2xx with no body or no ticket sets it to null. Any other status
     * leaves the stored value as it was. The call is executed, not queued on the client's
     * dispatcher, whose slots for the host may all be held by interceptors waiting here.
     */
    fun getTicketingServiceTicket() {

        // The request body carries the whole userSSOTicket object held by
        // YCTicketPurchaseCoreManager.
        val ticketingServiceRequest = TicketingServiceTicketRequest(YCTicketPurchaseCoreManager.userSSOTicket)

        // runBlocking holds the calling thread until the block finishes; Dispatchers.IO only moves
        // where the work runs, and the caller still waits.
        runBlocking (Dispatchers.IO) {
            // execute() returns a response for any HTTP status and throws only on I/O failure.
            // Because it sits before the try, such an exception propagates out of runBlocking to
            // the caller.
            val response: Response<TicketingServiceTicketResponse> =
                mYCTicketPurchaseService.getTicketingServiceTicket(ticketingServiceTicketRequest = ticketingServiceRequest).execute()
            try {
                if (response.isSuccessful) {
                    val ticket = response.body()
                    // The interceptor reads this field right after this method returns, so a null
                    // stored here means the original 401 is handed back.
                    YCTicketPurchaseCoreManager.mYCPurchaseTicketingTicket = ticket?.ticket
                } else {
                    Log.d(TAG, " :Error: ${response.code()}")
                }
            } catch (e: HttpException) {
                Log.e(TAG, " :Exception: ${e.message()}")
            } catch (e: Throwable) {
                Log.e(TAG, " :Exception: ${e.stackTrace}")
            }
        }
    }

    /**
     * Returns the OneClickOfferResponse on a 2xx whose body parsed, otherwise the result of
     * YCPurchaseErrorUtils.parseError. A 2xx with no body, such as a 204, fails the is check and
     * takes the error path.
     */
    suspend fun getOneClickOffer(oneClickOfferRequest: OneClickOfferRequest): Any {
        val response = mYCTicketPurchaseService.getOneClickOffer(oneClickOfferRequest = oneClickOfferRequest)

        if (response.isSuccessful && response.body() is OneClickOfferResponse) {
            return response.body()!!
        }  else {
            // TODO: check for null safety
            val ycPurchaseError = YCPurchaseErrorUtils.parseError(response)
            Log.e(TAG, " : getOneClickOffer API Error ${ycPurchaseError.mCode} title ${ycPurchaseError.mTitle} message ${ycPurchaseError.mMessage}")

            return ycPurchaseError
        }
    }

    /**
     * Same pattern as getOneClickOffer: the FilteredOffersResponse on success, otherwise the
     * parsed error.
     */
    suspend fun getFilteredOffers(filteredOffersRequest: FilteredOffersRequest): Any {
        val response = mYCTicketPurchaseService.getFilteredOffers(filteredOffersRequest = filteredOffersRequest)
        return if (response.isSuccessful && response.body() is FilteredOffersResponse) response.body()!!
        else {
            // TODO: check for null safety
            val ycPurchaseError = YCPurchaseErrorUtils.parseError(response)
            Log.e(TAG, " : getOneClickOffer API Error ${ycPurchaseError.mCode} title ${ycPurchaseError.mTitle} message ${ycPurchaseError.mMessage}")

            ycPurchaseError
        }
    }

    /**
     * Returns the Event for eventId, or the parsed error when the status is outside 200 to 299 or
     * the body is absent.
     */
    suspend fun getEventInfo(eventId: String): Any {
        val response = mYCTicketPurchaseService.getEventInfo(eventId = eventId)
        return if (response.isSuccessful && response.body() is Event) response.body()!!
        else {
            // TODO: check for null safety
            val ycPurchaseError = YCPurchaseErrorUtils.parseError(response)
            Log.e(TAG, " : getOneClickOffer API Error ${ycPurchaseError.mCode} title ${ycPurchaseError.mTitle} message ${ycPurchaseError.mMessage}")

            ycPurchaseError
        }
    }

    /**
     * Has three outcomes: the hold response on success, an AuthenticationRequiredResponse on a
     * 401, and the parsed error otherwise. The nullable return covers fromJson, which yields null
     * when the error body is the JSON literal null.
     */
    suspend fun requestOneClickTicketsHold(holdOneClickTicketsRequest: HoldOneClickTicketsRequest): Any? {
        val response = mYCTicketPurchaseService.requestOneClickTicketsHold(holdOneClickTicketsRequest = holdOneClickTicketsRequest)

        if (response.isSuccessful && response.body() is HoldOneClickTicketsResponse) {
            Log.d(TAG, "requestOneClickTicketsHold is successful")
            return response.body()!!
        } else if (response.code() == NetworkEvent.UNAUTHORIZED) {
            val adapter: JsonAdapter<AuthenticationRequiredResponse> =
                YCTicketPurchaseCoreManager.mMoshi.adapter(AuthenticationRequiredResponse::class.java)
            // A 401 here is one the interceptor returned without retrying, or the result of its
            // single retry. The interceptor only peeked, so the error body is still unread, and
            // Retrofit sets errorBody on non-2xx responses.
            return adapter.fromJson(response.errorBody()!!.source())
        } else {
            // TODO: check for null safety
            val ycPurchaseError = YCPurchaseErrorUtils.parseError(response)
            Log.e(TAG, " : requestOneClickTicketsHold API Error ${ycPurchaseError.mCode} title ${ycPurchaseError.mTitle} message ${ycPurchaseError.mMessage}")

            return ycPurchaseError
        }
    }

    /**
     * Mirrors requestOneClickTicketsHold for a specific-seat hold, with the same three outcomes.
     */
    suspend fun requestSpecificTicketsHold(holdSpecificTicketsRequest: HoldSpecificTicketsRequest): Any? {
        val response = mYCTicketPurchaseService.requestSpecificTicketsHold(holdSpecificTicketsRequest = holdSpecificTicketsRequest)

        if (response.isSuccessful && response.body() is HoldSpecificTicketsResponse) {
            Log.d(TAG, "requestSpecificTicketsHold is successful")
            return response.body()!!
        } else if (response.code() == NetworkEvent.UNAUTHORIZED) {
            val adapter: JsonAdapter<AuthenticationRequiredResponse> =
                YCTicketPurchaseCoreManager.mMoshi.adapter(AuthenticationRequiredResponse::class.java)
            return adapter.fromJson(response.errorBody()!!.source())
        }
        else {
            // TODO: check for null safety
            val ycPurchaseError = YCPurchaseErrorUtils.parseError(response)
            Log.e(TAG, " : requestOneClickTicketsHold API Error ${ycPurchaseError.mCode} title ${ycPurchaseError.mTitle} message ${ycPurchaseError.mMessage}")

            return ycPurchaseError
        }
    }

    /**
     * Reports nothing to the caller: the status is only logged, and a failed release still returns
     * normally.
     */
    suspend fun releaseHeldTickets(releaseHeldOfferRequest: ReleaseHeldOfferRequest) {
        val response: Response<Unit> =
            mYCTicketPurchaseService.releaseHeldTickets(releaseHeldOfferRequest = releaseHeldOfferRequest)
        Log.v(TAG, "releaseHeldTickets: " + response.code())

    }

    /**
     * Returns the CheckoutOfferResponse, or the parsed error for a non-2xx status or a missing
     * body.
     */
    suspend fun checkoutSelectedOffer(checkoutOfferRequest: CheckoutOfferRequest): Any {
        val response = mYCTicketPurchaseService.checkoutSelectedOffer(checkoutOfferRequest = checkoutOfferRequest)
        return if (response.isSuccessful && response.body() is CheckoutOfferResponse) response.body()!!
        else {
            // TODO: check for null safety
            val ycPurchaseError = YCPurchaseErrorUtils.parseError(response)
            Log.e(TAG, " : checkoutSelectedOffer API Error ${ycPurchaseError.mCode} title ${ycPurchaseError.mTitle} message ${ycPurchaseError.mMessage}")

            ycPurchaseError
        }
    }

    /**
     * Same three outcomes as the hold requests: PaymentMethodsResponse, a possibly null
     * AuthenticationRequiredResponse on a 401, or the parsed error.
     */
    suspend fun requestPaymentMethods(): Any? {
        val response = mYCTicketPurchaseService.requestPaymentMethods()
        return if (response.isSuccessful && response.body() is PaymentMethodsResponse) response.body()!!
        else if (response.code() == NetworkEvent.UNAUTHORIZED) {
            val adapter: JsonAdapter<AuthenticationRequiredResponse> =
                YCTicketPurchaseCoreManager.mMoshi.adapter(AuthenticationRequiredResponse::class.java)
            adapter.fromJson(response.errorBody()!!.source())
        }
        else {
            // TODO: check for null safety
            val ycPurchaseError = YCPurchaseErrorUtils.parseError(response)
            Log.e(TAG, " : requestPaymentMethods API Error ${ycPurchaseError.mCode} title ${ycPurchaseError.mTitle} message ${ycPurchaseError.mMessage}")

            ycPurchaseError
        }
    }

    /**
     * Returns the ConfigInfoResponse or the parsed error; a 401 here is handled like any other
     * error.
     */
    suspend fun requestConfigInfo(): Any {
        val response = mYCTicketPurchaseService.requestConfigInfo()
        return if (response.isSuccessful && response.body() is ConfigInfoResponse) response.body()!!
        else {
            // TODO: check for null safety
            val ycPurchaseError = YCPurchaseErrorUtils.parseError(response)
            Log.e(TAG, " : requestConfigInfo API Error ${ycPurchaseError.mCode} title ${ycPurchaseError.mTitle} message ${ycPurchaseError.mMessage}")

            ycPurchaseError
        }
    }

    /**
     * On success this returns the Int status code, such as 200 or 201, not the
     * TicketPurchaseResponse body, so callers test for Int. The body must still be present and
     * parse for this branch to be taken.
     */
    suspend fun purchaseTickets(ticketsPurchaseRequest: TicketsPurchaseRequest): Any {
        val response = mYCTicketPurchaseService.purchaseTickets(ticketsPurchaseRequest = ticketsPurchaseRequest)
        return if (response.isSuccessful && response.body() is TicketPurchaseResponse) response.code()
        else {
            // TODO: check for null safety
            val ycPurchaseError = YCPurchaseErrorUtils.parseError(response)
            Log.e(TAG, " : purchaseTickets API Error ${ycPurchaseError.mCode} title ${ycPurchaseError.mTitle} message ${ycPurchaseError.mMessage}")

            ycPurchaseError
        }
    }

    /**
     * Uses the lenient service on SEATING_CHART_URL, so it does not depend on initialize, but its
     * requests still go through the interceptor with the same headers and query parameters. A new
     * client and service are built per call.
     */
    suspend fun requestSeatingChartConfig(): Any {
        // different base  url for seating chart config
        val service = generateYCTicketPurchaseGenericService(SEATING_CHART_URL)
        val response = service.getTicketingPurchaseSeatingChart()
        return if (response.isSuccessful && response.body() is YCPurchaseSeatingChart)
            response.body()!!
        else {
            // TODO: check for null safety
            val ycPurchaseError = YCPurchaseErrorUtils.parseError(response)
            Log.e(TAG, " : requestSeatingChartConfig API Error ${ycPurchaseError.mCode} title ${ycPurchaseError.mTitle} message ${ycPurchaseError.mMessage}")

            ycPurchaseError
        }
    }

    /**
     * Returns the YCPurchaseUser for userRequest, or the parsed error for a non-2xx status or a
     * missing body.
     */
    suspend fun requestUserInfo(userRequest: YCPurchaseUserRequest): Any {
        val response = mYCTicketPurchaseService.requestUserInfo(userRequest = userRequest)
        return if (response.isSuccessful && response.body() is YCPurchaseUser) response.body()!!
        else {
            // TODO: check for null safety
            val ycPurchaseError = YCPurchaseErrorUtils.parseError(response)
            Log.e(TAG, " : requestUserInfo API Error ${ycPurchaseError.mCode} title ${ycPurchaseError.mTitle} message ${ycPurchaseError.mMessage}")

            ycPurchaseError
        }
    }
}
