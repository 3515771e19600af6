/*
 * Requests a hold on specific tickets and publishes the reply to the model view according to its
 * type: a success goes to holdSpecificTicketsResponse, an authentication demand to
 * ssoErrorResponse, and an API error to displayReceivedAPIError. The network call is moved to the
 * IO dispatcher.
 */
package com.belravel.ycticketpurchase_sdk_android.view_models.seat_info

import android.util.Log
import com.belravel.ycticketpurchase_sdk_core.core.data.DataManager
import com.belravel.ycticketpurchase_sdk_core.core.data.YCPurchaseAPIError
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.HoldSpecificTicketsRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.AuthenticationRequiredResponse
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.HoldSpecificTicketsResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SpecificTicketsHold(private val modelView: SeatInfoModelView,
                                   private val holdSpecificTicketsRequest: HoldSpecificTicketsRequest
) {

    suspend operator fun invoke() {
        // Only the request itself runs on IO; control returns to the caller's dispatcher before
        // any field is set.
        val response = withContext(Dispatchers.IO) {
            DataManager.requestSpecificTicketsHold(holdSpecificTicketsRequest)
        }

        // Any other reply type is ignored, leaving every field unchanged.
        when (response) {
            is HoldSpecificTicketsResponse -> {
                modelView.holdSpecificTicketsResponse.value = response
            }

            is AuthenticationRequiredResponse -> {
                modelView.ssoErrorResponse.value = response
            }

            is YCPurchaseAPIError -> {
                Log.v(modelView.TAG, "Specific hold error response.")
                modelView.displayReceivedAPIError.value = response
            }
        }
    }
}
