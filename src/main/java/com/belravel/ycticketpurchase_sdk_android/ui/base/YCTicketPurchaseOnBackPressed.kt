/*
 * Lets a fragment claim a back press: return true when handled.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.base

interface YCTicketPurchaseOnBackPressed{
    fun onBackPressed() : Boolean
}
