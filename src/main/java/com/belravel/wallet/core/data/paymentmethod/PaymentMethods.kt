package com.belravel.wallet.core.data.paymentmethod

/**
 * The wallet backend's list of a user's payment methods for one service.
 */
class PaymentMethods {
    var paymentMethods: List<PaymentMethod>? = null
}
