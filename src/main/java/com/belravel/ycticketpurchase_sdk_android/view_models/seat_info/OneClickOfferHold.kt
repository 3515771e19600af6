/*
 * Sends a one-click ticket hold request and routes the reply, by its runtime type, into one of
 * three model view fields. The request runs on the IO dispatcher, and the results are written back
 * in the caller's context.
 */
package com.belravel.ycticketpurchase_sdk_android.view_models.seat_info

import android.util.Log
import com.belravel.ycticketpurchase_sdk_core.core.data.DataManager
import com.belravel.ycticketpurchase_sdk_core.core.data.YCPurchaseAPIError
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.HoldOneClickTicketsRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.AuthenticationRequiredResponse
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.HoldOneClickTicketsResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class OneClickOfferHold(private val modelView: SeatInfoModelView,
                                 private val holdOneClickTicketsRequest: HoldOneClickTicketsRequest
) {

    suspend operator fun invoke() {
        // withContext returns to the calling dispatcher once the request finishes, so the
        // assignments below do not run on the IO thread.
        val response = withContext(Dispatchers.IO) {
            DataManager.requestOneClickTicketsHold(holdOneClickTicketsRequest)
        }

        // A reply matching none of the three types falls through without any state change or log.
        when (response) {
            is HoldOneClickTicketsResponse -> {
                modelView.holdOneClickTicketResponse.value = response
            }

            is AuthenticationRequiredResponse -> {
                // Authentication-required replies go to their own field instead of being treated
                // as general API errors.
                modelView.ssoErrorResponse.value = response
            }

            is YCPurchaseAPIError -> {
                Log.v(modelView.TAG, "One Click Hold error response.")
                modelView.displayReceivedAPIError.value = response
            }
        }
    }
}
