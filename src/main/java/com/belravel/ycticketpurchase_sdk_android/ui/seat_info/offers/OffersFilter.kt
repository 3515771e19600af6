/*
 * Holds mutable offer filter settings that default to two seats, no section list, lowest-price
 * sort, accessibility off, and a start bound above the end bound.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers

data class OffersFilter constructor(var seatCount: Int = 2,
                                     var sections: ArrayList<String>? = null,
                                     var sortOption: SortType = SortType.LOWEST_PRICE,
                                     var priceRangeStart:Int = Int.MAX_VALUE,
                                     var priceRangeEnd: Int = Int.MIN_VALUE,
                                     var accessibility: Boolean = false)
