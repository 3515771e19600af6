/*
 * Calls ownerProducer on each invocation and returns that owner's ViewModelStore, caching neither
 * the owner nor the store.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class SeatInfoVmStoreA(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
