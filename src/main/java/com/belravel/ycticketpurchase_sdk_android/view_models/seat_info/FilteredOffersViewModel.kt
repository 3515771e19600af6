/*
 * Declares an empty ViewModel that has no fields or methods yet.
 */
package com.belravel.ycticketpurchase_sdk_android.view_models.seat_info

import androidx.lifecycle.ViewModel

class FilteredOffersViewModel : ViewModel()
