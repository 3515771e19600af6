/*
 * Holds one event's venue, description and logo fields decoded from JSON, and derives display
 * strings from its UTC timestamp text. Each date property calls dateTimeStamp, which parses
 * timeStamp again, and then formats the result with a fixed US-locale pattern, so nothing is
 * cached between calls.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@JsonClass(generateAdapter = true)
data class EventInfo(
    @Json(name = "eventDescription")
    val eventDescription: String,
    @Json(name = "timestamp")
    val timeStamp: String,
    @Json(name = "venueName")
    val venueName: String,
    @Json(name = "address")
    val address: String,
    @Json(name = "venueLogoUrl")
    val venueLogoUrl: String?,
    @Json(name = "homeLogoUrl")
    val homeLogoUrl: String?,
    @Json(name = "awayLogoUrl")
    val awayLogoUrl: String?,
    @Json(name = "info")
    val info: YCPurchaseEventInfo?,
) {
    val dateTimeStamp: Date
        get() {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
            // The trailing Z is matched as a literal character, not as a zone, so this line is
            // what makes the parsed time count as UTC.
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            // Throws ParseException if the text does not fit the pattern, and every derived date
            // property below then fails the same way.
            return dateFormat.parse(timeStamp)
        }

    val day: String
        get() {
            val sdf = SimpleDateFormat("d", Locale.US)
            // These formatters set no time zone, so they use the device zone; a late-evening UTC
            // time can show as the next day ahead of UTC.
            return sdf.format(dateTimeStamp)
        }

    val month: String
        get() {
            val sdf = SimpleDateFormat("MMM", Locale.US)
            return sdf.format(dateTimeStamp)
        }

    val time: String
        get() {
            // hh is a 12-hour clock, so 13:05 displays as 01:05 PM.
            val sdf = SimpleDateFormat("hh:mm a", Locale.US)
            return sdf.format(dateTimeStamp)
        }

    val dateForCheckoutPage: String
        get() {
            val sdf = SimpleDateFormat("MMMM dd, yyyy", Locale.US)
            return sdf.format(dateTimeStamp)
        }

    val dateForEventInfoModal: String
        get() {
            val sdf = SimpleDateFormat("EEE, MMM d, yyyy", Locale.US)
            return sdf.format(dateTimeStamp)
        }
}
