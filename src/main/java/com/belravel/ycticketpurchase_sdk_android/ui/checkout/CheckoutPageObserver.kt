/*
 * Fills the checkout screen from each offer response the view model emits, showing ticket count,
 * event, seat, buyer, delivery and total fields in the fragment's layout. It also wires the pay
 * button so a click checks for a chosen payment method, then either shows the offer's alert dialog
 * or starts the purchase. Finally it watches the purchase result and, on success, hides the
 * loading layout and swaps in the completion screen. All views are looked up on the fragment's
 * checkout layout, so that layout must exist before the first response arrives.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.checkout

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.belravel.ycticketpurchase_sdk_android.R
import com.belravel.ycticketpurchase_sdk_android.ui.purchase.PurchaseCompleteFragment
import com.belravel.ycticketpurchase_sdk_android.utils.UniversalImageLoader
import com.belravel.ycticketpurchase_sdk_android.utils.formatToCurrency
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.CheckoutOfferResponse

internal class CheckoutPageObserver(private val fragment: CheckoutFragment) :
    Observer<CheckoutOfferResponse?> {
    override fun onChanged(response: CheckoutOfferResponse?) {
        // The count picks singular or plural, so 1 gives "1 ticket" and 3 gives "3 tickets"; 0
        // falls to the plural branch, "0 tickets".
        val quantityOfTickets: String = if (response!!.item.metadata.seatsCount == 1) {
            response.item.metadata.seatsCount.toString() + " ticket"
        } else {
            response.item.metadata.seatsCount.toString() + " tickets"
        }
        fragment.mCheckoutPageLayout.findViewById<TextView>(R.id.checkout_page_quantity_text_view).text =
            quantityOfTickets
        fragment.mCheckoutPageLayout.findViewById<TextView>(R.id.checkout_page_details_teams_text_view).text =
            response.event.eventDescription
        fragment.mCheckoutPageLayout.findViewById<TextView>(R.id.checkout_page_details_date_text_view).text =
            response.event.dateForCheckoutPage
        fragment.mCheckoutPageLayout.findViewById<TextView>(R.id.checkout_page_details_time_text_view).text =
            response.event.time
        fragment.mCheckoutPageLayout.findViewById<TextView>(R.id.checkout_page_details_location_text_view).text =
            response.event.venueName
        fragment.mCheckoutPageLayout.findViewById<TextView>(R.id.checkout_page_seats_section_text_view).text =
            response.item.metadata.section
        // For row "12" and seats description "Seats 4-5" this builds "Row 12, Seats 4-5".
        val rowAndSeat =
            "Row " + response.item.metadata.row + ", " + response.item.metadata.seatsDescription
        fragment.mCheckoutPageLayout.findViewById<TextView>(R.id.checkout_page_seats_row_seat_text_view).text =
            rowAndSeat
        // The thumbnail is loaded through the Glide-backed loader; requireContext throws if the
        // fragment is not attached when the response arrives.
        UniversalImageLoader.getInstance(UniversalImageLoader.ImageLoadingLibrary.GLIDE)
            .loadUrlAndFitIntoImageView(
                fragment.requireContext(),
                response.item.metadata.thumbImageUrl,
                fragment.mCheckoutPageLayout.findViewById<ImageView>(R.id.checkout_page_seats_image_view)
            )
        fragment.mCheckoutPageLayout.findViewById<TextView>(R.id.checkout_page_name_text_view).text =
            response.user.name
        fragment.mCheckoutPageLayout.findViewById<TextView>(R.id.checkout_page_delivery_type_text_view).text =
            response.order.metaData.metadata.deliveryTitle
        fragment.mCheckoutPageLayout.findViewById<TextView>(R.id.checkout_page_delivery_description_text_view).text =
            response.order.metaData.metadata.deliveryDescription
        // The on-screen total comes from the order metadata and is formatted with that order's
        // currency code.
        fragment.mCheckoutPageLayout.findViewById<TextView>(R.id.checkout_page_total_text_view).text =
            response.order.metaData.total.formatToCurrency(response.order.metaData.currencyCode)
        // Setting the listener again on each response replaces the old one, so a click always acts
        // on the latest response.
        fragment.mCheckoutPageLayout.findViewById<Button>(R.id.checkout_page_pay_button)
            .setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // A payment method must be chosen first; when one is, an alert on the
                        // offer takes precedence and is shown as a dialog instead of purchasing
                        // straight away.
                        if (fragment.mCheckoutViewModel.paymentMethodToBeUsed.value != null) {
                            if (response.alert != null) {
                                fragment.displayPurchaseAlertDialog(response)
                            } else {
                                fragment.onClickPurchase(response)
                            }
                        } else {
                            fragment.displayAlertDialog("Alert", "Please select a payment method.")
                        }
                    }
                })

        // The fragment is the lifecycle owner here, so the observer stops receiving updates once
        // the fragment is destroyed.
        fragment.mCheckoutViewModel.ticketsPurchaseSuccessful.observe(
            fragment,
            object : Observer<Boolean?> {
                override fun onChanged(purchased: Boolean?) {
                    // Only true moves on; false or null leave the checkout screen as it is.
                    if (purchased == true) {

                        fragment.loadingLayout.visibility = View.GONE
                        // The completion screen receives plain strings: a null seats description
                        // becomes "", and the seat count and the item's total go in through
                        // toString, unformatted.
                        val purchaseCompleteFragment = PurchaseCompleteFragment.newInstance(
                            response.event.dateForCheckoutPage,
                            response.event.time,
                            response.event.eventDescription,
                            response.event.venueName,
                            response.item.metadata.section,
                            response.item.metadata.row,
                            response.item.metadata.seatsDescription ?: "",
                            response.item.metadata.thumbImageUrl,
                            fragment.homeTeamLogoUrl,
                            response.item.metadata.seatsCount.toString(),
                            response.item.metadata.total.toString()
                        )
                        // Replacing the checkout fragment in the container without adding to the
                        // back stack means back navigation does not return to checkout.
                        fragment.parentFragmentManager.beginTransaction()
                            .replace(
                                R.id.launch_yc_ticket_purchase_container,
                                purchaseCompleteFragment
                            ).commit()
                    }
                }
            })
    }
}
