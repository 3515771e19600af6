/*
 * Small UI helpers: extensions that switch a View's visibility, a dp-to-pixel conversion using the
 * system display density, and formatters for money amounts, discounts and dates. The formatters
 * catch any exception, print its stack trace and return a fallback string instead of throwing.
 */
package com.belravel.wallet.ui.util

import android.content.res.Resources
import android.view.View
import java.math.BigDecimal
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Date
import java.util.Locale

const val KEY_SERVICE_ID = "SERVICE ID"

fun View.showView() {
    visibility = View.VISIBLE
}

fun View.hideView() {
    visibility = View.GONE
}

fun View.setViewInvisible() {
    visibility = View.INVISIBLE
}

fun convertDpToPixels(dp: Int): Int {
    // Uses the system density and truncates the result, so 10 dp at density 2.625 gives 26 pixels.
    return (dp * Resources.getSystem().displayMetrics.density).toInt()
}

fun formatAmount(balance: BigDecimal, currencyCode: String?): String {
    try {
        var currency: Currency? = null
        // BigDecimal.equals also compares scale, so only a zero with scale 0 skips the currency;
        // 0.00 still gets a symbol.
        if (!BigDecimal.ZERO.equals(balance)) {
            if (!currencyCode.isNullOrEmpty()) {
                // An unknown currency code throws here, which the catch turns into an empty
                // string.
                currency = Currency.getInstance(currencyCode)
            }
        }
        val format = NumberFormat.getInstance()
        format?.maximumFractionDigits = 2
        format?.minimumFractionDigits = 2
        currency?.let { format?.currency = it }
        // No symbol prefix when the balance is zero or no currency code is given
        return if (format != null) (currency?.symbol ?: "") + format.format(balance) else ""
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}

fun formatDiscount(discount: BigDecimal): String {
    try {
        val format = NumberFormat.getInstance()
        if (format != null) {
            format.maximumFractionDigits = 2
            format.minimumFractionDigits = 0
            // Drops zero fractions and rounds half-even to two digits, so 10 gives "10" and 0.125
            // gives "0.12".
            return format.format(discount)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return discount.toString()
}

fun formatDate(timestamp: Long, format: String): String {
    return try {
        // Fixing the locale keeps month and day names stable; the time zone is still the device
        // default, and an invalid pattern makes this return "".
        val simpleDateFormat = SimpleDateFormat(format, Locale.US)
        simpleDateFormat.format(Date(timestamp))
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}
