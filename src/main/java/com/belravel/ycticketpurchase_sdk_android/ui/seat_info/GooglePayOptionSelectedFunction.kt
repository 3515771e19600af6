package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.PaymentCardOption

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

/**
 * Function1 given to populate. Invoking it forwards the chosen option to the observer's selection
 * lambda.
 */
class GooglePayOptionSelectedFunction(private val observer: GooglePayOptionObserver) :
    Function1<PaymentCardOption, Unit> {
    override fun invoke(p1: PaymentCardOption) {
        observer.onGooglePaySelected(p1)
    }

    val name: String
        get() = "onGooglePaySelected"

    /**
     * No owner is reported; the name and signature only describe the reference.
     */
    fun getOwner(): KDeclarationContainer? = null

    fun getSignature(): String =
        "invoke(Lcom/belravel/ycticketpurchase_sdk_android/ui/seat_info/offers/PaymentCardOption;)V"
}
