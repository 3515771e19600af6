/*
 * Alert model for a checkout order, with a title, a message and an optional list of buttons that
 * can be indexed by button type.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class YCPurchaseCheckoutOrderAlert(
    @Json(name = "title")
    val alertTitle: String?,
    @Json(name = "message")
    val alertMessage: String?,
    @Json(name = "buttons")
    val alertButtons: ArrayList<YCPurchaseCheckoutOrderAlertButton>?
) {
    /**
     * Keys each button by its type. A null list gives an empty map, a null type becomes a null
     * key, and when two buttons share a type the later one wins.
     */
    fun getAlertButtonsHasMap(): HashMap<String?, YCPurchaseCheckoutOrderAlertButton> {
        val alertButtonsHashMap = HashMap<String?, YCPurchaseCheckoutOrderAlertButton>()
        alertButtons?.forEach {
            alertButtonsHashMap[it.buttonType] = it
        }
        return alertButtonsHashMap
    }
}
