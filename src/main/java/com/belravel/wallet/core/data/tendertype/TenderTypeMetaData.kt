/*
 * Serializable display details of a tender, such as card type, redacted number and logos; every
 * field is nullable.
 */
package com.belravel.wallet.core.data.tendertype

import java.io.Serializable

class TenderTypeMetaData : Serializable {
    var name: String? = null
    var creditCardType: String? = null
    var redactedCardNumber: String? = null
    var logoUrl: String? = null
    var secondaryLogoUrl: String? = null
    var label: String? = null
}
