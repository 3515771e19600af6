package com.belravel.wallet.core.data.paymentmethod

import com.belravel.wallet.core.data.tendertype.TenderTypeObject
import java.io.Serializable

/**
 * A payment method held in the wallet (a card, Google Pay, ...), as the wallet backend sends it.
 */
class PaymentMethod : Serializable {
    var id: String? = null
    var paymentGateway: String = ""
    var backendService: String = ""
    var tenderType: TenderTypeObject? = null
    var isActive: Boolean = false
    var metaData: PaymentMethodMetaData? = null
}

class PaymentMethodMetaData : Serializable {
    var imageUrl: String? = null
}
