/*
 * Sends a release of held tickets for the given request to DataManager on the IO dispatcher.
 */
package com.belravel.ycticketpurchase_sdk_android.view_models.seat_info

import com.belravel.ycticketpurchase_sdk_core.core.data.DataManager
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.ReleaseHeldOfferRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class HeldOfferRelease(private val request: ReleaseHeldOfferRequest) {
  suspend operator fun invoke() {
    withContext(Dispatchers.IO) {
      // The release result is dropped; callers see only completion or a thrown exception.
      DataManager.releaseHeldTickets(request)
    }
  }
}
