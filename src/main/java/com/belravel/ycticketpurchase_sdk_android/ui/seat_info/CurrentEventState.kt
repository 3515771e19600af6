/*
 * Keeps shared purchase state in one singleton: the current event, its id and the loaded
 * configuration. Call initialize before eventId is read, and assign callBackAfterConfigLoaded
 * before setConfigInfo, since both are lateinit and reading either unset throws.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import androidx.lifecycle.MutableLiveData

import com.belravel.ycticketpurchase_sdk_core.core.data.DataManager
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.ReleaseHeldOfferRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.ConfigInfoResponse
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.Event

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CurrentEventState {
    private var event: Event? = null

    internal fun getEvent(): Event? {
        return this.event
    }

    internal fun setEvent(_event: Event?) {
        event = _event
    }

    internal val sharedPreferencesFile = "YCTicket_purchase_sdk_preferences"

    internal val storedPaymentCardId = "Stored Payment card id"

    internal var configInfo: ConfigInfoResponse? = null
    internal lateinit var eventId: String

    internal val configInfoResponse =
        MutableLiveData<ConfigInfoResponse>()

    internal lateinit var callBackAfterConfigLoaded: () -> Unit

    fun initialize(_eventId: String) {
        eventId = _eventId
    }

    fun setConfigInfo(configInfoResponse: ConfigInfoResponse?) {
        configInfo = configInfoResponse
        // This runs after configInfo is stored, so the callback sees the new value; a null
        // response is stored and still triggers it.
        callBackAfterConfigLoaded()
    }

    const val GOOGLE_PAY_ID: String = "purchasesdk_google_pay"
    const val GOOGLE_PAY_LOGO: String =
        "https://assets.example/android/purchase_sdk/googlepay_mark.png"

    fun releaseHeldOffer(mReleaseHeldOfferRequest: ReleaseHeldOfferRequest) {
        // A new MainScope is made on each call and nothing is returned to the caller, while the
        // release call itself runs on the IO dispatcher.
        MainScope().launch {
            withContext(Dispatchers.IO) {
                DataManager.releaseHeldTickets(mReleaseHeldOfferRequest)
            }
        }
    }
}
