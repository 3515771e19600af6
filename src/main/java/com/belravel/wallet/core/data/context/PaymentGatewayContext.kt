package com.belravel.wallet.core.data.context

/**
 * What the wallet backend hands out for talking to a payment gateway's token service.
 */
class PaymentGatewayContext {
    var accessToken: String? = null
    var tokenType: String? = null
    var tokenServiceUrl: String = ""
}
