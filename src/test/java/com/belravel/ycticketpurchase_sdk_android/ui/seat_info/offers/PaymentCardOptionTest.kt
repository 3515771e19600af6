/*
 * Checks, under Robolectric, how PaymentOptionsDropDownView handles the cards added to it. The
 * view hands a tapped card to selectedCardsOptionCallback. clearSelections followed by
 * setSelectedBackground leaves only one card selected. The card label shows a masked number, while
 * cardTextString keeps the full number.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers

import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.belravel.ycticketpurchase_sdk_android.R
import com.belravel.ycticketpurchase_sdk_android.ui.checkout.PaymentOptionsDropDownView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaymentCardOptionTest {

    @Test
    fun aTappedCardIsHandedOnAndOnlyTheChosenOneShowsSelected() {
        val dropDown = PaymentOptionsDropDownView(ApplicationProvider.getApplicationContext())
        val picked = ArrayList<PaymentCardOption>()
        dropDown.selectedCardsOptionCallback = { picked.add(it) }
        val visa = dropDown.addCard("", "Visa", "4111111111111111", "tok-visa", "tok-visa", "TICKETING")
        val amex = dropDown.addCard("", "Amex", "378282246310005", "tok-amex", "tok-amex", "TICKETING")

        // picked collects every card the callback receives, so comparing it with listOf(amex)
        // proves that one click gives exactly one callback, carrying the tapped card.
        amex.performClick()
        assertEquals(listOf(amex), picked)

        // Visa is marked first so that clearSelections has a selection to remove; without this
        // step the assertFalse on visa would pass even if clearSelections did nothing.
        visa.setSelectedBackground()
        dropDown.clearSelections()
        amex.setSelectedBackground()
        assertTrue(amex.isSelected)
        assertFalse(visa.isSelected)

        // A card shows its last four digits; the full number stays available for the offer panels.
        assertEquals("\u2022\u2022\u2022\u2022 0005", amex.findViewById<TextView>(R.id.payment_card_option_card_text_view).text.toString())
        assertEquals("378282246310005", amex.cardTextString)
    }
}
