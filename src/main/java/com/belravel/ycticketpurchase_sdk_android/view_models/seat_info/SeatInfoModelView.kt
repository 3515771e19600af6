/*
 * Holds the state for a seat selection and ticket purchase screen as LiveData and plain
 * properties, and starts each network request in viewModelScope so it is cancelled when the view
 * model is cleared. Some methods run a fetcher on Dispatchers.IO, test the untyped result against
 * the expected response type and publish it. Others hand this view model to a helper object, so
 * its internal fields are the state those helpers share with the UI. Event info, config, payment
 * methods and seating chart requests all report a YCPurchaseAPIError through
 * displayReceivedAPIError.
 */
package com.belravel.ycticketpurchase_sdk_android.view_models.seat_info

import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.belravel.wallet.core.data.paymentmethod.PaymentMethod
import com.belravel.wallet.core.data.paymentmethod.PaymentMethods
import com.belravel.wallet.core.network.WalletRequestUtil
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.CurrentEventState
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.OffersFilter
import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.PaymentCardOption
import com.belravel.ycticketpurchase_sdk_core.core.data.YCPurchaseAPIError
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.FilteredOffersRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.HoldOneClickTicketsRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.HoldSpecificTicketsRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.OneClickOfferRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.ReleaseHeldOfferRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.AuthenticationRequiredResponse
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.ConfigInfoResponse
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.Event
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.FilteredOffersResponse
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.HoldOneClickTicketsResponse
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.HoldSpecificTicketsResponse
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.Offer
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.OneClickOfferResponse
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.PaymentMethodsResponse
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.YCPurchaseSeatingChart

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class SeatInfoModelView : ViewModel() {
    internal val TAG = SeatInfoModelView::class.java.simpleName
    internal val eventInfoResponse = MutableLiveData<Event>()
    /**
     * Written only by splitEventNames, which leaves it unset when the description holds no
     * delimiter.
     */
    internal val eventInfoHomeTeam = MutableLiveData<String?>()
    internal val eventInfoAwayTeam = MutableLiveData<String?>()
    internal var oneClickOfferResponse = MutableLiveData<OneClickOfferResponse>()
    internal var oneClickOfferCount = MutableLiveData<Int>()

    /**
     * These four are plain properties rather than LiveData, so changing them notifies no observer.
     */
    internal var oneClickOfferToken: String? = null
    internal var oneClickOfferPriceEach: Double? = null
    internal var oneClickOfferMaxSeats: Int? = null
    internal var oneClickOfferSection: String? = null
    internal var holdOneClickTicketResponse = MutableLiveData<HoldOneClickTicketsResponse>()

    internal var refreshInProgress = MutableLiveData<Boolean>()
    internal var ssoErrorResponse = MutableLiveData<AuthenticationRequiredResponse>()
    internal var displayOneClickAPIError = MutableLiveData<YCPurchaseAPIError>()

    // Filtered offers
    internal var offerFilter: OffersFilter? = null
    internal var filteredOffersResponse = MutableLiveData<FilteredOffersResponse>()
    internal var filteredOffersSeatCount = MutableLiveData<Int>()
    internal var filteredOfferToken: String? = null
    internal var sortedFilteredOffers: List<Offer>? = null
    internal var selectedFilteredOffer = MutableLiveData<Offer>()

    // Hold Specific Tickets
    internal var holdSpecificTicketsResponse = MutableLiveData<HoldSpecificTicketsResponse>()

    internal var isAlternateOneClickOffer = false
    internal var isAlternateOffer = false

    // Payment Options
    internal val paymentMethodsResponse = MutableLiveData<PaymentMethodsResponse>()
    internal val YCWalletPaymentMethods = MutableLiveData<PaymentMethods>()
    internal val googlePayPaymentMethod = MutableLiveData<PaymentMethod>()
    internal val selectedPaymentMethod = MutableLiveData<PaymentCardOption>()

    // Seating Chart
    internal val seatingChart = MutableLiveData<YCPurchaseSeatingChart?>()
    internal val displayReceivedAPIError = MutableLiveData<YCPurchaseAPIError>()
    internal var paymentSSOErrorResponse = MutableLiveData<AuthenticationRequiredResponse>()


    fun requestEventInfo() {
        viewModelScope.launch {
            // The fetch runs on the IO dispatcher, and execution then resumes in viewModelScope,
            // so the LiveData below can be set with value rather than postValue.
            val result = withContext(Dispatchers.IO) { EventInfoFetcher()() }
            if (result is Event) {
                // CurrentEventState is updated before the LiveData, so observers that react to
                // eventInfoResponse by reading CurrentEventState see the new event.
                CurrentEventState.setEvent(result)
                eventInfoResponse.value = result
            } else {
                (result as? YCPurchaseAPIError)?.let {
                    Log.v(TAG, "Event Info API response.")
                    displayReceivedAPIError.value = it
                }
            }
        }
    }

    fun splitEventNames(eventDescription: String) {
        // As a regex, the "." after "vs" matches any single character, and "|" makes "@" a second
        // separator.
        val delimiters = "vs.|@"
        // For example, "Lions vs. Bears" splits into "Lions " and " Bears", and after trimming,
        // home is Lions and away is Bears. "Bears @ Lions" gives home Bears and away Lions. Any
        // parts after the second are ignored.
        val eventNames = eventDescription.split(delimiters.toRegex())
        // A description with no separator yields one part, so both team LiveData keep their
        // previous values.
        if (eventNames.size > 1) {
            eventInfoAwayTeam.value = eventNames[1].trim()
            eventInfoHomeTeam.value = eventNames[0].trim()
        }
    }

    /**
     * The default request is built at each call from the current CurrentEventState.eventId, with a
     * count of 2 and the other two arguments null.
     */
    fun requestOneClickOfferInfo(
        mOneClickOfferRequest: OneClickOfferRequest = OneClickOfferRequest(
            CurrentEventState.eventId, null, 2, null
        )
    ) {
        // The count is published synchronously, before the request coroutine starts.
        oneClickOfferCount.value = mOneClickOfferRequest.count
        viewModelScope.launch {
            // The loader receives this view model, so it can write the one-click fields declared
            // above.
            OneClickOfferInfoLoader(this@SeatInfoModelView, mOneClickOfferRequest).load()
        }
    }

    fun holdOneClickOffer(mHoldOneClickTicketsRequest: HoldOneClickTicketsRequest) {
        viewModelScope.launch {
            // The hold helper receives this view model, and its response LiveData is
            // holdOneClickTicketResponse.
            OneClickOfferHold(this@SeatInfoModelView, mHoldOneClickTicketsRequest)()
        }
    }

    // Filtered Offers request
    fun requestFilteredOffersInfo(mFilteredOfferRequest: FilteredOffersRequest) {
        viewModelScope.launch {
            // The loader receives this view model, which holds the filtered offer fields such as
            // filteredOffersResponse and sortedFilteredOffers.
            FilteredOffersInfoLoader(this@SeatInfoModelView, mFilteredOfferRequest)()
        }
    }

    // Hold Specific Tickets
    fun holdSpecificTicketsRequest(mHoldSpecificTicketsRequest: HoldSpecificTicketsRequest) {
        viewModelScope.launch {
            SpecificTicketsHold(this@SeatInfoModelView, mHoldSpecificTicketsRequest)()
        }
    }

    // Config Info request
    fun requestConfigInfo() {
        viewModelScope.launch {
            // A successful config is stored only in CurrentEventState, and no LiveData here
            // changes on success.
            val result = withContext(Dispatchers.IO) { ConfigInfoFetcher()() }
            if (result is ConfigInfoResponse) {
                CurrentEventState.setConfigInfo(result)
            } else {
                (result as? YCPurchaseAPIError)?.let {
                    Log.v(TAG, "Config API response.")
                    displayReceivedAPIError.value = it
                }
            }
        }
    }

    // Release Held Offer request
    fun releaseHeldOffer(mReleaseHeldOfferRequest: ReleaseHeldOfferRequest) {
        viewModelScope.launch {
            // Unlike the other helpers, HeldOfferRelease is not given this view model, and
            // whatever it produces is not published here.
            HeldOfferRelease(mReleaseHeldOfferRequest)()
        }
    }

    fun requestPaymentMethods() {
        viewModelScope.launch {
            // The result can be one of three types, and each is routed to its own LiveData below.
            val result = withContext(Dispatchers.IO) { fetchPaymentMethods() }
            if (result is PaymentMethodsResponse) {
                paymentMethodsResponse.value = result
            } else if (result is AuthenticationRequiredResponse) {
                paymentSSOErrorResponse.value = result
            } else {
                (result as? YCPurchaseAPIError)?.let {
                    Log.v(TAG, "Ticketing Payment methods API response.")
                    displayReceivedAPIError.value = it
                }
            }
        }
    }

    fun requestYCWalletPaymentMethods(walletServiceId: String) {
        viewModelScope.launch {
            try {
                // The call is made directly in the coroutine, not inside
                // withContext(Dispatchers.IO), and any result that is not PaymentMethods is
                // ignored.
                val result = WalletRequestUtil.getPaymentMethods(walletServiceId)
                if (result is PaymentMethods) {
                    YCWalletPaymentMethods.value = result
                }
            } catch (e: Exception) {
                // A thrown exception is only logged, so YCWalletPaymentMethods keeps its previous
                // value.
                Log.v(TAG, "requestYCWalletPaymentMethods exception: $e")
            }
        }
    }

    fun requestSeatingChartConfig() {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) { fetchSeatingChartConfig() }
            if (result is YCPurchaseSeatingChart) {
                // The LiveData type allows null, but this path only ever assigns a non-null chart.
                seatingChart.value = result
            } else {
                (result as? YCPurchaseAPIError)?.let {
                    Log.v(TAG, "Seating Chart offer API response.")
                    displayReceivedAPIError.value = it
                }
            }
        }
    }

    /**
     * Returns nothing. Any outcome comes from GooglePaySupportCheck.
     */
    fun isGooglePaySupported(activity: AppCompatActivity, serviceID: String?) {
        viewModelScope.launch {
            // The activity reference is held by this coroutine until GooglePaySupportCheck
            // finishes or viewModelScope is cancelled.
            GooglePaySupportCheck(this@SeatInfoModelView, activity, serviceID)()
        }
    }
}
