/*
 * Serializable tender: its type name, nonce and optional display metadata.
 */
package com.belravel.wallet.core.data.tendertype

import java.io.Serializable

class TenderTypeObject : Serializable {
    var type: String? = null
    var nonce: String? = null
    var metaData: TenderTypeMetaData? = null
}
