/*
 * Open AppCompat activity that only sets the purchase base layout as its content view.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.base

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.belravel.ycticketpurchase_sdk_android.R

/**
 * Holder Activity for all Ticket purchase fragments.
 */
open class BaseYCTicketPurchaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set after super.onCreate, so the activity is initialized before its layout is inflated.
        setContentView(R.layout.activity_ycticketpurchase_base)
    }
}
