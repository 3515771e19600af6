package com.belravel.wallet.core.util

import android.content.Context
import android.content.SharedPreferences

internal const val WALLET_PREFERENCES = "com.belravel.wallet.preferences"
internal const val KEY_AUTH_TICKET = "auth_ticket"

internal fun walletPreferences(context: Context): SharedPreferences =
    context.getSharedPreferences(WALLET_PREFERENCES, Context.MODE_PRIVATE)

/**
 * Drops everything the wallet keeps for the current user (the stored auth ticket among it).
 */
fun clearPreferences(context: Context) {
    walletPreferences(context).edit().clear().apply()
}
