/*
 * Asks the owner producer for its owner on every call and returns that owner's current view model
 * store.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.checkout

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStore {
    override fun invoke() = ownerProducer().viewModelStore
}
