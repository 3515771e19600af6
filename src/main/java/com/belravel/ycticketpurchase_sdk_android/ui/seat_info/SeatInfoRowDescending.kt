/*
 * Orders offers by row index, highest first, because b is compared against a; elements must be
 * Offer instances.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.Offer
import java.util.Comparator

class SeatInfoRowDescending<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((b as Offer).metadata.rowIndex, (a as Offer).metadata.rowIndex)
}
