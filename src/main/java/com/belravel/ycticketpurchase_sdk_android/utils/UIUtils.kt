/*
 * Declares an empty singleton object in this package.
 */
package com.belravel.ycticketpurchase_sdk_android.utils

object UIUtils
