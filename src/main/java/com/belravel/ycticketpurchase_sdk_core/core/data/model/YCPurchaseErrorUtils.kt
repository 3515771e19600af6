package com.belravel.ycticketpurchase_sdk_core.core.data.model

import com.google.gson.Gson
import com.belravel.ycticketpurchase_sdk_core.core.data.YCPurchaseAPIError
import retrofit2.Response

/**
 * Util class to parse Ticketing SDK error responses
 */
class YCPurchaseErrorUtils {
    companion object {
        private val mGson: Gson = Gson()

        /**
         * To parse Ticketing SDK error responses to Json Model
         */
        @JvmStatic
        fun parseError(response: Response<*>): YCPurchaseAPIError {
            var error = YCPurchaseAPIError()
            try {
                error = mGson.fromJson(
                    response.errorBody()?.string(),
                    YCPurchaseAPIError::class.java
                )
                // Title and message come from the nested "UserMessage" object, and are null when
                // that key is absent.
                error.mTitle = error.mError?.title
                error.mMessage = error.mError?.message
                // mCode is set only after a successful parse.
                error.mCode = response.code()
            } catch (e: Exception) {
                e.printStackTrace()
                // Any parse failure (an empty body parses to null) gives a fixed generic title and message.
                error = YCPurchaseAPIError()
                setGenericError(error)
            }
            return error
        }

        private fun setGenericError(error: YCPurchaseAPIError) {
            error.mTitle = "Error"
            error.mMessage = "There was a problem while fetching data"
        }
    }
}
