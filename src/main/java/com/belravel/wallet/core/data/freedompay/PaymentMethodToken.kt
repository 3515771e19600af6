/*
 * A tokenised card: the token plus display fields, all nullable and null when absent.
 */
package com.belravel.wallet.core.data.freedompay

class PaymentMethodToken {
    var token: String? = null
    var nameOnCard: String? = null
    var cardType: String? = null
    var maskedCardNumber: String? = null
    var isPreferred: Boolean? = null
}
