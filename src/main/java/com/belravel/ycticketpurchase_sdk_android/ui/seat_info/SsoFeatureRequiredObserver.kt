/*
 * Forwards an authentication-required response to the SDK sign-in callback, passing its SSO
 * feature id and null, only when that id is present; a null response or missing id is ignored.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import android.util.Log
import androidx.lifecycle.Observer
import com.belravel.ycticketpurchase_sdk_android.YCTicketPurchaseSDK
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.AuthenticationRequiredResponse

internal object SsoFeatureRequiredObserver : Observer<AuthenticationRequiredResponse> {
    override fun onChanged(actionResponse: AuthenticationRequiredResponse?) {
        if (actionResponse?.parameters?.ssoFeatureRequired?.featureId != null) {
            Log.v("DataManager", "inside SSO_FEATURE_REQUIRED, feature available")
            YCTicketPurchaseSDK.callBackToSignInUser.invoke(actionResponse.parameters?.ssoFeatureRequired?.featureId!!, null)
        }
    }

}
