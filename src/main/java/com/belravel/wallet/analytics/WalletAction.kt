/*
 * Analytics event naming which wallet action the user took, one of WalletActionType.
 */
package com.belravel.wallet.analytics

class WalletAction(val actionType: WalletActionType)

enum class WalletActionType {
    ADD_PAYMENT_METHOD,
    PAY,
    TRANSFER,
    RETRACT,
    ACCEPT,
    DONE
}
