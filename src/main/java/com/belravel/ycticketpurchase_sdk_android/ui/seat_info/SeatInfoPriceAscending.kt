/*
 * Orders offers by price each, lowest first; both arguments must be Offer instances or the cast
 * throws ClassCastException.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.Offer
import java.util.Comparator

class SeatInfoPriceAscending<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as Offer).metadata.priceEach, (b as Offer).metadata.priceEach)
}
