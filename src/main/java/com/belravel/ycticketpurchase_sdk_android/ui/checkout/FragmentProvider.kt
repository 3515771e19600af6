/*
 * Wraps one fixed fragment as a no-argument function that always returns it.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.checkout

import androidx.fragment.app.Fragment

internal class FragmentProvider(
    private val fragment: Fragment
) :
    () -> Fragment {
    override fun invoke() = fragment
}
