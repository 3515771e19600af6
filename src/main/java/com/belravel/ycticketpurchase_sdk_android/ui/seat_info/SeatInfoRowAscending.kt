/*
 * Orders offers by row index, lowest first; each compared element must be an Offer, else the cast
 * throws.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.Offer
import java.util.Comparator

class SeatInfoRowAscending<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as Offer).metadata.rowIndex, (b as Offer).metadata.rowIndex)
}
