package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers.PaymentCardOption

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.functions.Function1
import kotlin.reflect.KDeclarationContainer

/**
 * Function1 given to populate. Invoking it forwards the chosen option to the observer's selection
 * lambda.
 */
class GooglePayOptionSelectedFunction(private val observer: GooglePayOptionObserver) :
    FunctionReference(1), Function1<PaymentCardOption, Any?> {
    override fun invoke(p1: PaymentCardOption) {
        observer.onGooglePaySelected(p1)
    }

    override val name: String
        get() = "onGooglePaySelected"

    /**
     * No owner is reported; the name and signature only describe the reference.
     */
    override fun getOwner(): KDeclarationContainer? = null

    override fun getSignature(): String =
        "invoke(Lcom/belravel/ycticketpurchase_sdk_android/ui/seat_info/offers/PaymentCardOption;)V"
}
