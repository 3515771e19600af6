package com.belravel.wallet.core.data.tendertype

/**
 * Kinds of payment method the wallet holds; TenderTypeObject.type carries one of these names.
 */
enum class TenderType {
    OPENLOOP,
    GOOGLEPAY,
    PAYPAL,
    VENMO
}
