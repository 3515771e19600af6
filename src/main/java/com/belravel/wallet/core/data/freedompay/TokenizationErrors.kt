/*
 * Error holder with one nullable message, null when none was given.
 */
package com.belravel.wallet.core.data.freedompay

class TokenizationErrors {
    var message: String? = null
}
