package com.belravel.ycticketpurchase_sdk_android.ui.purchase

/**
 * Keys are private to this file, so every entry stored or read under them must go through this
 * file; changing a string value changes the key itself.
 */
private const val PURCHASE_COMPLETE_EXTRA_TEAMS_STRING = "teams"

private const val PURCHASE_COMPLETE_EXTRA_ARENA_STRING = "arena"

private const val PURCHASE_COMPLETE_EXTRA_DATE_STRING = "date"

private const val PURCHASE_COMPLETE_EXTRA_TIME_STRING = "time"

private const val PURCHASE_COMPLETE_EXTRA_SECTION_STRING = "section"

private const val PURCHASE_COMPLETE_EXTRA_ROW_STRING = "row"

private const val PURCHASE_COMPLETE_EXTRA_SEAT_STRING = "seat"

private const val PURCHASE_COMPLETE_EXTRA_SEAT_IMAGE_VIEW_STRING = "seatImage"

private const val PURCHASE_HOME_TEAM_LOGO_URL = "homeLogoUrl"

private const val PURCHASE_COMPLETE_NUMBER_OF_SEATS = "number_of_seats"

private const val PURCHASE_COMPLETE_TOTAL_COST = "total_cost"
