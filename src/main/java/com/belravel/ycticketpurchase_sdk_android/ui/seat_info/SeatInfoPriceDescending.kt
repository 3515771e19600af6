/*
 * Orders offers by price each, highest first, by comparing b against a; both arguments must be
 * Offer instances.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.Offer
import java.util.Comparator

class SeatInfoPriceDescending<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((b as Offer).metadata.priceEach, (a as Offer).metadata.priceEach)
}
