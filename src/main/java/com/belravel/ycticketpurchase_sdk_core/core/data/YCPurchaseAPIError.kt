package com.belravel.ycticketpurchase_sdk_core.core.data

import com.google.gson.annotations.SerializedName

/**
 * This is a basic POJO class for an error returned by Purchase SDK APIs.
 */
class YCPurchaseAPIError {
    /**
     * mError corresponds to the field named "UserMessage" being passed in the errorBody.
     * Parsing error response requires Key "UserMessage".
     */
    @SerializedName("UserMessage")
    var mError: YCPurchaseErrorResponse? = null

    /**
     * mTitle corresponds to the field named "Title" being passed in the errorBody
     * within the key "UserMessage"
     * Parsing error response requires Key "Title".
     */
    var mTitle: String? = ""

    /**
     * mMessage corresponds to the field named "Content" being passed in the errorBody
     * within the key "UserMessage"
     * Parsing error response requires Key "Content".
     */
    var mMessage: String? = ""

    /**
     * mCode is the code of the current response
     */
    var mCode: Int = 0
}
