package com.belravel.wallet.core.data.transaction

import java.math.BigDecimal

/**
 * The wallet backend's list of a user's transactions for one service.
 */
class WalletTransactions {
    var transactions: List<WalletTransaction>? = null
}

class WalletTransaction {
    var id: String? = null
    var description: String? = null
    var amount: BigDecimal? = null
    var currencyCode: String? = null
    /** Milliseconds since the epoch. */
    var date: Long = 0
}
