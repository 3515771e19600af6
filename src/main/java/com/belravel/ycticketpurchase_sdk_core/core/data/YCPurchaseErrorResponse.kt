package com.belravel.ycticketpurchase_sdk_core.core.data

import com.google.gson.annotations.SerializedName

/**
 * This is a basic POJO class for an error response returned by Purchase SDK APIs.
 */
class YCPurchaseErrorResponse {

    /**
     * Title of the error message
     */
    @SerializedName("Title")
    var title: String = ""

    /**
     * Message of the error string
     */
    @SerializedName("Content")
    var message: String = ""
}
