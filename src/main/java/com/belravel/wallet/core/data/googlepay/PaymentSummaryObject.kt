package com.belravel.wallet.core.data.googlepay

import java.io.Serializable
import java.math.BigDecimal

/**
 * What a payment flow is asked to charge. Serializable, as it travels in the flow's Intent.
 */
class PaymentSummaryObject : Serializable {
    var totalAmount: BigDecimal? = null
}
