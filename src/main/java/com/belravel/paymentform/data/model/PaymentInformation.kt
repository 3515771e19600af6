package com.belravel.paymentform.data.model

/**
 * Card details as the user typed them into the payment form.
 */
class PaymentInformation(
    val cardholderName: String,
    val cardNumber: String,
    val cvv: String,
    val expirationMonth: String,
    val expirationYear: String
)
