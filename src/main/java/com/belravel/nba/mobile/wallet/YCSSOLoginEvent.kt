package com.belravel.nba.mobile.wallet

/** Posted on RxBus when the user signs in (loggedIn = true) or out of the account. */
class YCSSOLoginEvent(val loggedIn: Boolean)
