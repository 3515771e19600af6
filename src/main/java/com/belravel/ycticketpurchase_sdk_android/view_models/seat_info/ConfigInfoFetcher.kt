/*
 * Returns DataManager's config info result, running on the caller's dispatcher.
 */
package com.belravel.ycticketpurchase_sdk_android.view_models.seat_info

import com.belravel.ycticketpurchase_sdk_core.core.data.DataManager

internal class ConfigInfoFetcher {
    suspend operator fun invoke() = DataManager.requestConfigInfo()
}
