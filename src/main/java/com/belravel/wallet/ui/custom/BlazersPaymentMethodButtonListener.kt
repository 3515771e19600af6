package com.belravel.wallet.ui.custom

/**
 * Listener for the buttons of a payment-method row; PaymentMethodSmallViewHolder only keeps it.
 */
interface BlazersPaymentMethodButtonListener
