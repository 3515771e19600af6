/*
 * Routes the result of holding a filtered offer. A successful hold with a non-empty offer token
 * stacks a CheckoutFragment over the launch container, passing the stored payment method currently
 * selected in the shared view model and the event's home team logo. A failed hold that still
 * returns an offer with a token shows a two-button dialog: review flags the offer as alternate and
 * publishes it as the selected filtered offer, while cancel releases the hold by its token. A
 * successful response without a token, or a failed one without an offer, changes nothing.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.seat_info

import android.app.AlertDialog
import android.content.DialogInterface
import androidx.lifecycle.Observer
import com.belravel.ycticketpurchase_sdk_android.R
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsAction
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsActionMinorType
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsActionType
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsManager
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsPage
import com.belravel.ycticketpurchase_sdk_android.analytics.YCPurchaseAnalyticsPageType
import com.belravel.ycticketpurchase_sdk_android.ui.checkout.CheckoutFragment
import com.belravel.ycticketpurchase_sdk_core.core.data.model.request.ReleaseHeldOfferRequest
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.HoldSpecificTicketsResponse

/**
 * Opens checkout for a successfully held offer; when the hold failed but an
 * alternate offer came back, asks the user whether to review or release it.
 */
internal class FilteredOfferHoldObserver(
    private val fragment: SeatInfoFragment,
) : Observer<HoldSpecificTicketsResponse> {
    override fun onChanged(response: HoldSpecificTicketsResponse) {
        if (response.isSuccessful) {
            // A null offer makes the whole chain null, and isNullOrEmpty is true for null, so a
            // missing offer and an empty token both skip checkout.
            if (!response.offer?.offerToken.isNullOrEmpty()) {
                response.offer?.let {
                    // add keeps the seat info fragment under checkout, and the back stack entry
                    // lets back return to it. The four payment fields each read
                    // selectedPaymentMethod.value, so with no method selected all of them are
                    // passed as null.
                    fragment.parentFragmentManager.beginTransaction()
                        .add(
                            R.id.launch_yc_ticket_purchase_container,
                            CheckoutFragment.newInstance(
                                offerToken = it.offerToken,
                                storedCardToken = fragment.mSeatInfoViewModel.selectedPaymentMethod.value?.cardTokenId,
                                storedCardNumber = fragment.mSeatInfoViewModel.selectedPaymentMethod.value?.cardTextString,
                                storedImageUrl = fragment.mSeatInfoViewModel.selectedPaymentMethod.value?.cardImageUrl,
                                storedCardBackendService = fragment.mSeatInfoViewModel.selectedPaymentMethod.value?.backendService,
                                homeTeamLogoUrl = fragment.mSeatInfoViewModel.eventInfoResponse.value?.event?.homeLogoUrl
                            )
                        )
                        .addToBackStack(CheckoutFragment::class.java.name)
                        .commit()
                }
            }
        } else {
            if (response.offer != null && !response.offer?.offerToken.isNullOrEmpty()) {
                val builder = AlertDialog.Builder(fragment.requireContext())

                // The analytics label joins seats count, section and total with pipes, for example
                // "2|104|180.00"; Kotlin templates print missing values as "null", giving
                // "null|null|null" when metadata is absent.
                builder.setPositiveButton(
                    R.string.ycpurchasesdk_alternate_offer_alert_dialog_review_string
                ) { _, _ ->
                    YCPurchaseAnalyticsManager.performAction(
                        YCPurchaseAnalyticsAction(
                            YCPurchaseAnalyticsActionType.BUTTON_CLICK,
                            YCPurchaseAnalyticsActionMinorType.REVIEW_TICKETS
                        ),
                        YCPurchaseAnalyticsPage(
                            YCPurchaseAnalyticsPageType.BUY_TICKETS,
                            "${response.offer?.metadata?.seatsCount}|${response.offer?.metadata?.section}|${response.offer?.metadata?.total}"
                        )
                    )

                    // The flag is set before the offer is published because assigning LiveData
                    // value notifies active observers at once, so they already see the alternate
                    // flag.
                    fragment.mSeatInfoViewModel.isAlternateOffer = true

                    fragment.mSeatInfoViewModel.selectedFilteredOffer.value =
                        response.offer
                }
                builder.setNegativeButton(
                    R.string.ycpurchasesdk_alternate_offer_alert_dialog_cancel_string
                ) { dialogInterface: DialogInterface, _: Int ->
                    dialogInterface.dismiss()

                    // Releasing by the offer's token frees the held seats after the user turns the
                    // alternate offer down.
                    fragment.mSeatInfoViewModel.releaseHeldOffer(
                        ReleaseHeldOfferRequest(response.offer!!.offerToken)
                    )
                }
                builder.setTitle(fragment.resources.getString(R.string.ycpurchasesdk_alternate_offer_alert_dialog_message_title))
                builder.setMessage(fragment.resources.getString(R.string.ycpurchasesdk_alternate_offer_alert_dialog_message_string))

                // Dismissing the dialog with back or an outside tap runs neither button, so the
                // offer is neither reviewed nor released.
                val alertDialog: AlertDialog? = builder.create()
                alertDialog?.show()
            }
        }
    }
}
