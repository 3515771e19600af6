/*
 * Adds a highest-row-first tiebreak after the given comparator, whose nonzero result always takes
 * precedence over row.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.Offer
import java.util.Comparator

class SeatInfoThenRowDescendingA<T>(private val previous: Comparator<T>) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val previousCompare = previous.compare(a, b)
        // On a tie the arguments are swapped, so row indexes 3 and 5 yield positive and row 5
        // sorts first.
        return if (previousCompare != 0) previousCompare
        else compareValues((b as Offer).metadata.rowIndex, (a as Offer).metadata.rowIndex)
    }
}
