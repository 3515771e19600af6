/*
 * Card fields for a token creation request; every field is nullable and starts as null.
 */
package com.belravel.wallet.core.data.freedompay

class CreateTokenRequest {
    var nameOnCard: String? = null
    var saveOnFile: Boolean? = null
    var cardNumber: String? = null
    var cvv: String? = null
    var expiryMonth: String? = null
    var expiryYear: String? = null
}
