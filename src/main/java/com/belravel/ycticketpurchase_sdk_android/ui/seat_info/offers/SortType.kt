/*
 * Maps each sort choice to one of four sort button ids and back again. fromId falls back to NONE
 * for any id other than those four. fromType gives 0 for NONE because no button stands for it.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers

import com.belravel.ycticketpurchase_sdk_android.R

enum class SortType {
    LOWEST_PRICE,
    HIGHEST_PRICE,
    ROWS_ASCENDING,
    ROWS_DESCENDING,
    NONE;

    companion object {
        fun fromId(id: Int) = when (id) {
            R.id.filter_sort_button_one -> LOWEST_PRICE
            R.id.filter_sort_button_two -> HIGHEST_PRICE
            R.id.filter_sort_button_three -> ROWS_ASCENDING
            R.id.filter_sort_button_four -> ROWS_DESCENDING
            else -> NONE
        }

        fun fromType(sortType: SortType) = when (sortType) {
            LOWEST_PRICE -> R.id.filter_sort_button_one
            HIGHEST_PRICE -> R.id.filter_sort_button_two
            ROWS_ASCENDING -> R.id.filter_sort_button_three
            ROWS_DESCENDING -> R.id.filter_sort_button_four
            else -> 0
        }
    }
}
