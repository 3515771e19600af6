/*
 * Feeds a RecyclerView with one row per offer from a PartnerOffersList. setOffers stores the list
 * and its offer array, getItemCount reports the array's size, and each bind fills an inflated row
 * binding with the offer, its logo and a days-until-expiry label. Tapping a row opens the detail
 * screen for that offer, along with the list's latitude and longitude. The adapter and its inner
 * holders share the list and the offers array, so setOffers must run before rows are bound or
 * clicked.
 */
package com.belravel.nba.mobile.partners.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.belravel.nba.mobile.partners.PartnerOfferDetailActivity;
import com.belravel.nba.mobile.partners.PartnerOffersMapActivity;
import com.belravel.nba.mobile.partners.data.PartnerOffer;
import com.belravel.nba.mobile.partners.data.PartnerOffersList;
import com.belravel.nba.mobileapp.R;
import com.belravel.nba.mobileapp.databinding.ItemPartnersListBinding;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class PartnerOffersListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_NEARBY = 0;
    private static final int TYPE_OFFER = 1;
    /**
     * Reused across every bind instead of being allocated per row. They hold only scratch values
     * and are overwritten before each use.
     */
    private Calendar nowCalendar = new GregorianCalendar();
    private Calendar endCalendar = new GregorianCalendar();
    private Date date = new Date();
    private ArrayList<PartnerOffer> offers;
    private PartnerOffersList list;


    public PartnerOffersListRecyclerAdapter() {

    }

    /**
     * Keeps the list for the coordinates passed on click and its offer array for binding. Calling
     * it with null throws, because getOffers is called on the argument.
     */
    public void setOffers(PartnerOffersList list){

        this.list = list;

        this.offers = list.getOffers();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every view type gets the same row layout. The view is not attached here (attachToParent
        // is false), which leaves attaching it to the RecyclerView.
        ItemPartnersListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_partners_list, parent, false);
        return new PartnerOfferViewHolder(binding);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PartnerOfferViewHolder viewHolder = (PartnerOfferViewHolder) holder;
        // The holder's current adapter position, not the position argument, picks the offer from
        // the array.
        PartnerOffer offer = offers.get(holder.getAdapterPosition());

        viewHolder.mBinding.setOffer(offer);

        // With an empty or missing thumbnail URL, the logo view is left as it is.
        if (!TextUtils.isEmpty(offer.getThumbUrl())) {
            Picasso.get().load(offer.getThumbUrl()).fit().centerInside().into(viewHolder.mBinding.partnerLogo);
        }

        if (offer.getEndDate() != null) {
            date.setTime(System.currentTimeMillis());
            nowCalendar.setTime(date);
            endCalendar.setTime(offer.getEndDate());
            // Whole days come from dividing the millisecond gap with integer division, which
            // truncates toward zero. A gap of 36 hours gives 1, 20 hours gives 0, and a past end
            // date gives a negative count. "Now" is taken at each bind.
            int days = (int) ((endCalendar.getTime().getTime() - nowCalendar.getTime().getTime()) / (1000 * 60 * 60 * 24));
            viewHolder.mBinding.partnerOfferExpiration.setText(
                    String.format(Locale.getDefault(), "Expires in %d days", days));
        }
        // The holder itself is the click listener, so a click reads that holder's own adapter
        // position.
        viewHolder.mBinding.getRoot().setOnClickListener(viewHolder);

    }

    @Override
    public int getItemCount() {

        // Before setOffers has run, offers is null and the list shows no rows.
        if (offers != null) {

            return offers.size();

        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the offer type, whatever its index.
        return TYPE_OFFER;
    }


    /**
     * Row holder whose click opens the map screen carrying the whole PartnerOffersList rather than
     * a single offer.
     */
    public class OffersViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public OffersViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(view.getContext(), PartnerOffersMapActivity.class);
            intent.putExtra(PartnerOffersMapActivity.PARAM_OFFER_LIST, list);
            view.getContext().startActivity(intent);
        }
    }

    public class PartnerOfferViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Binding of the row layout, kept so each bind can reach the row's views directly.
         */
        ItemPartnersListBinding mBinding;

        PartnerOfferViewHolder(ItemPartnersListBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        @Override
        public void onClick(View view) {
            // Opens the detail screen for this row's offer, along with the list's default
            // coordinates.
            // A row being removed or rebound has no position and opens nothing.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            Intent detailActivity = new Intent(view.getContext(), PartnerOfferDetailActivity.class);
            detailActivity.putExtra(PartnerOfferDetailActivity.PARAM_OFFER, offers.get(getAdapterPosition()));
            detailActivity.putExtra(PartnerOfferDetailActivity.DEFAULT_LATITUDE, list.getLatitude());
            detailActivity.putExtra(PartnerOfferDetailActivity.DEFAULT_LONGITUDE, list.getLongitude());
            view.getContext().startActivity(detailActivity);
        }
    }

}
