/*
 * Gives seat-info code a suspend shortcut that delegates the payment-methods request to
 * DataManager.
 */
package com.belravel.ycticketpurchase_sdk_android.view_models.seat_info

import com.belravel.ycticketpurchase_sdk_core.core.data.DataManager

internal suspend fun SeatInfoModelView.fetchPaymentMethods() = DataManager.requestPaymentMethods()
