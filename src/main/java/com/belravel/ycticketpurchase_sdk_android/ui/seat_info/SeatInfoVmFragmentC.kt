/*
 * Wraps a fixed Fragment as a function with no arguments; each invocation returns that same
 * instance.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import androidx.fragment.app.Fragment

class SeatInfoVmFragmentC(private val fragment: Fragment): () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
