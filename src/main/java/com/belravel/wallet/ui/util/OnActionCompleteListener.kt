/*
 * Callback through which the wallet screens hand their result to the caller.
 */
package com.belravel.wallet.ui.util

interface OnActionCompleteListener<T> {
    fun onActionComplete(t: T)
}
