/*
 * Carries an HTTP-style status code and an optional message; StatusCode names four common codes to
 * compare against mCode.
 */
package com.belravel.ycticketpurchase_sdk_core.core.data.event

class NetworkEvent (val mCode: Int){
    constructor(mCode: Int, mMessage: String) : this(mCode) {
        this.mMessage = mMessage
    }

    companion object StatusCode {
        const val BAD_REQUEST = 400
        const val UNAUTHORIZED = 401
        const val FORBIDDEN = 403
        const val INTERNAL_SERVER_ERROR = 500
    }
    internal var mMessage : String? = null
}
