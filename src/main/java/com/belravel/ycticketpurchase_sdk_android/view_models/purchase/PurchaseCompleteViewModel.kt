/*
 * Fetches the user's purchase details for the event held in CurrentEventState and exposes the
 * outcome through two LiveData fields for observers. requestUserInfo runs the DataManager call off
 * the main thread, then sets a user on userInfo or an API error on displayReceivedAPIError.
 */
package com.belravel.ycticketpurchase_sdk_android.view_models.purchase

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.belravel.ycticketpurchase_sdk_android.ui.seat_info.CurrentEventState
import com.belravel.ycticketpurchase_sdk_core.core.data.DataManager
import com.belravel.ycticketpurchase_sdk_core.core.data.YCPurchaseAPIError
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.YCPurchaseUserRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.YCPurchaseUser

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PurchaseCompleteViewModel : ViewModel() {

    private val TAG = PurchaseCompleteViewModel::class.java.simpleName

    // Indicates user information in response with request call.
    internal val userInfo = MutableLiveData<YCPurchaseUser?>()

    // Indicates the user info request returned an API error
    internal val displayReceivedAPIError = MutableLiveData<YCPurchaseAPIError>()

    fun requestUserInfo() {
        viewModelScope.launch {

            // The request runs on the IO dispatcher, and the result comes back in the
            // viewModelScope context on the main thread, so the LiveData values are set directly
            // rather than posted.
            val response = withContext(Dispatchers.IO) {
                DataManager.requestUserInfo(
                    YCPurchaseUserRequest(CurrentEventState.eventId)
                )
            }

            // A response of any other type falls through the when and leaves both fields
            // unchanged.
            when (response) {
                is YCPurchaseUser -> {
                    userInfo.value = response
                }

                is YCPurchaseAPIError -> {
                    Log.e(TAG, "Filtered offer API response.")
                    displayReceivedAPIError.value = response
                }
            }
        }
    }
}
