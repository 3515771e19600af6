package com.belravel.ycticketpurchase_sdk_android

import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.SeatInfoFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The purchase jobs J3-J12, each from the launch for an event against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class TicketPurchaseJobsTest {
    private val rig = PurchaseRig()

    @After fun stop() = rig.stop()

    @Test fun j3LaunchForAnEventShowsItsSeatInfoScreen() {
        val seatInfo = rig.launch()
        assertTrue(rig.top() is SeatInfoFragment)
        assertTrue(rig.texts().toString(), rig.texts().contains("Section 205"))
    }

    @Test fun j4SeatInfoShowsTheEventHeaderAndSeatingChart() {
        val seatInfo = rig.launch()
        val header = seatInfo.requireView()
        assertEquals("DEC", rig.text(header, R.id.event_info_month_text_view).uppercase())
        rig.await("seating chart") { seatInfo.mSeatInfoViewModel.seatingChart.value != null }
        assertEquals(2, seatInfo.mSeatInfoViewModel.seatingChart.value!!.sections!!.size)
    }
}
