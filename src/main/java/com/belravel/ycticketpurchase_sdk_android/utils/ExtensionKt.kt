/*
 * Formats numbers as money using the device's default locale for layout but forcing the given
 * currency code. Currency.getInstance throws IllegalArgumentException for an unknown code.
 */
package com.belravel.ycticketpurchase_sdk_android.utils

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

internal fun Int.formatToCurrency(currencyCode: String): String {
    val format = NumberFormat.getCurrencyInstance(Locale.getDefault())
    format.currency = Currency.getInstance(currencyCode)
    return format.format(this)
}

internal fun Double.formatToCurrency(currencyCode: String): String {
    val format = NumberFormat.getCurrencyInstance(Locale.getDefault())
    format.currency = Currency.getInstance(currencyCode)
    return format.format(this)
}

/**
 * Splits only on single spaces, so doubled spaces produce empty pieces that are kept and rejoined
 * as they were.
 */
internal fun String.capitalizeWords(): String =
    split(" ").map { it.capitalize() }.joinToString(" ")
