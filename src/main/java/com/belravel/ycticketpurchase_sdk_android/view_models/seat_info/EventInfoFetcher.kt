/*
 * Fetches event info from DataManager for the event id held in CurrentEventState.
 */
package com.belravel.ycticketpurchase_sdk_android.view_models.seat_info

import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.CurrentEventState
import com.belravel.ycticketpurchase_sdk_core.core.data.DataManager

internal class EventInfoFetcher {
  /**
   * The id is read at each call, not at construction, so set it first.
   */
  suspend operator fun invoke() = DataManager.getEventInfo(CurrentEventState.eventId)
}
