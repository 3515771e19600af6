/*
 * Shows a fixed list of offers in a RecyclerView, one row per offer, and reports row taps to an
 * optional listener. Each view holder looks up its five views once. Binding then fills them from
 * the offer's metadata: a seat label, the capitalized area, the delivery text, the price in the
 * offer's own currency and a thumbnail loaded through Glide. A tap goes through the holder to
 * itemClickListener with the adapter position, which the caller can map back to an offer with
 * getItem.
 */
package com.belravel.ycticketpurchase_sdk_android.ui.seat_info.offers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belravel.ycticketpurchase_sdk_android.R
import com.belravel.ycticketpurchase_sdk_android.utils.capitalizeWords
import com.belravel.ycticketpurchase_sdk_android.utils.formatToCurrency
import com.belravel.ycticketpurchase_sdk_android.utils.UniversalImageLoader
import com.belravel.ycticketpurchase_sdk_core.core.data.model.response.Offer

class FilteredOffersAdapter constructor(private val filteredOffers: List<Offer>) : RecyclerView.Adapter<FilteredOffersAdapter.FilteredOffersViewHolder>() {

    val TAG = FilteredOffersAdapter::class.java.name

    /**
     * When null, taps are ignored; onClick reads it on every tap, so it can be set or swapped at
     * any time.
     */
    var itemClickListener: ItemClickListener? = null

    /**
     * Inflates a filtered offer view and returns a
     * corresponding [FilteredOffersViewHolder]
     *
     * @param parent the parent view group
     * @param viewType the view type
     * @return a corresponding [FilteredOffersViewHolder]
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilteredOffersViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.filtered_offer_view, parent, false)
        return FilteredOffersViewHolder(view)
    }

    /**
     * Returns the number of filteredOffers to be rendered
     *
     * @return the item count
     */
    override fun getItemCount(): Int {
        return filteredOffers.size
    }

    /**
     * Binds the offer at the given position to the views of the [FilteredOffersViewHolder]
     *
     * @param holder this adapter's [RecyclerView.ViewHolder]
     * @param position the position of the item
     */
    override fun onBindViewHolder(holder: FilteredOffersViewHolder, position: Int) {
        // The label uses fixed English prefixes; for example, section 101, row B and seats 1-2
        // render as "Sec 101, Row B, 1-2".
        holder.filteredOfferSection.text =
            "Sec " + filteredOffers[position].metadata.sectionDescription + ", Row " + filteredOffers[position].metadata.row + ", " + filteredOffers[position].metadata.seatsDescription
            holder.filteredOfferSectionArea.text = filteredOffers[position].metadata.area.capitalizeWords()
            holder.filteredOfferDeliveryDescription.text = filteredOffers[position].metadata.ticketDeliveryDescription
            // Each row is formatted with its own currency code, so offers priced in different
            // currencies each show their own symbol.
            holder.filteredOfferCost.text =  filteredOffers[position].metadata.priceEach.formatToCurrency(filteredOffers[position].metadata.currencyCode )
            // The Glide-backed loader is fetched on every bind and fits the thumbnail URL into the
            // row's image view using that view's context.
            val imageLoader = UniversalImageLoader.getInstance(
                UniversalImageLoader.ImageLoadingLibrary.GLIDE
            )
            imageLoader.loadUrlAndFitIntoImageView(
                holder.filteredOfferImageView.context,
                filteredOffers[position].metadata.thumbImageUrl,
                holder.filteredOfferImageView
            )
    }

    /**
     * Throws IndexOutOfBoundsException for any position outside 0 until itemCount, and that
     * includes RecyclerView.NO_POSITION (-1).
     */
    fun getItem(position: Int): Offer {
        return filteredOffers[position]
    }


    /**
     * Declared inner so onClick can read the adapter's current itemClickListener.
     */
    inner class FilteredOffersViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val filteredOfferSection: TextView = itemView.findViewById(R.id.filtered_offer_section_number_text_view)
        val filteredOfferSectionArea: TextView = itemView.findViewById(R.id.filtered_offer_section_area_text_view)
        val filteredOfferDeliveryDescription: TextView = itemView.findViewById(R.id.filtered_offer_section_ticket_delivery_description_view)
        val filteredOfferCost: TextView = itemView.findViewById(R.id.filtered_offer_cost)
        val filteredOfferImageView: ImageView = itemView.findViewById(R.id.filtered_offer_section_image_view)
        init {
            itemView.setOnClickListener(this)
        }

        /**
         * adapterPosition is RecyclerView.NO_POSITION (-1) when the holder has no bound item, and
         * that value is forwarded as is.
         */
        override fun onClick(view: View?) {
            itemClickListener?.filteredOfferOnItemClick(view,adapterPosition)
        }
    }

    /**
     * The host implements this to react when an offer row is tapped; view is the tapped row and
     * position is its adapter position.
     */
    interface ItemClickListener {
        fun filteredOfferOnItemClick(view: View?, position: Int)
    }

}
