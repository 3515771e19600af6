/*
 * Chains a descending section-index tiebreak onto the given comparator; every compared element
 * must be an Offer or the cast throws.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.Offer
import java.util.Comparator

class SeatInfoThenSectionDescendingD<T>(private val previous: Comparator<T>) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val previousCompare = previous.compare(a, b)
        // Only ties from previous reach this step, e.g. sections 5 and 8 give positive, so section
        // 8 sorts before 5.
        return if (previousCompare != 0) previousCompare
        else compareValues((b as Offer).metadata.sectionIndex, (a as Offer).metadata.sectionIndex)
    }
}
