package com.belravel.wallet.core.data.result

/**
 * A failed wallet backend call: the HTTP status (0 when no answer came) and the message.
 */
class APIError(val mCode: Int, val mMessage: String?)
