/*
 * Shows one partner offer, picked by id out of a PartnerOffersList that the RxLoadingActivity base
 * fetches from a URL given in the launching intent. onCreate reads the URL and id extras and
 * inflates the detail layout against the base class frame. getFullUrlObservable and getClazz tell
 * the base what to fetch and which type to read it into, and onDataAvailable receives the result.
 * That callback finds the matching offer, binds its images and text, adds action buttons according
 * to what the offer supports, and hides the spinner. The requested offer id also serves as the
 * analytics minor string.
 */
package com.belravel.nba.mobile.partners.util;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.loading.RxLoadingActivity;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.nba.mobile.PartnerOfferCodeActivity;
import com.belravel.nba.mobile.partners.PartnerOffersMapActivity;
import com.belravel.nba.mobile.partners.data.PartnerOffer;
import com.belravel.nba.mobile.partners.data.PartnerOfferButton;
import com.belravel.nba.mobile.partners.data.PartnerOffersList;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobileapp.R;
import com.belravel.nba.mobileapp.databinding.ActivityPartnerOfferDetailBinding;
import com.belravel.nba.mobileapp.databinding.ItemPartnerLocationsButtonBinding;
import com.belravel.nba.mobileapp.databinding.ItemPartnerOfferButtonBinding;
import com.belravel.nba.mobileapp.databinding.ItemPartnerRemoveButtonBinding;

import java.text.ParseException;
import java.util.Locale;
import java.util.concurrent.Callable;

import rx.Observable;

public class PartnerOfferIdDetailActivity extends RxLoadingActivity<PartnerOffersList> {
    /**
     * Intent extra keys: callers put the list URL under the first and the int offer id under the
     * second.
     */
    public static final String URL_PARAM = "partners id detail activity file param";
    public static final String OFFER_ID_PARAM = "partners id detail activity offer id";
    String url;
    PartnerOffer offer;
    PartnerOffersList list;
    ActivityPartnerOfferDetailBinding mBinding;
    /**
     * Stays 0 when the intent has no id extra, so in that case only an offer whose id is 0 would
     * match.
     */
    int offerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate, so url and offerId are already set if the
        // base class starts loading during its own onCreate.
        if(getIntent().hasExtra(URL_PARAM)) {
            url = getIntent().getStringExtra(URL_PARAM);
        }

        if(getIntent().hasExtra(OFFER_ID_PARAM)) {
            offerId = getIntent().getIntExtra(OFFER_ID_PARAM, 0);
        }

        super.onCreate(savedInstanceState);

        // include the offer detail in the frame
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_partner_offer_detail, super.getFrame(), false);

        // The detail layout was inflated against the frame without being attached, and here it
        // becomes the activity's whole content view.
        setContentView(mBinding.getRoot());

    }

    @Override
    protected Observable<String> getFullUrlObservable() {
        // fromCallable reads url when the observable is subscribed, not when it is built, so the
        // value set in onCreate is the one fetched.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return url;
            }
        });
    }

    @Override
    protected Class getClazz() {
        // The type the base class reads fetched data into, matching the PartnerOffersList this
        // activity is typed on.
        return PartnerOffersList.class;
    }

    @Override
    protected void onDataAvailable(PartnerOffersList partnerOfferList) {
        this.list = partnerOfferList;

        // A null result returns before hideSpinner, so the screen stays unfilled and the spinner
        // keeps showing.
        if(list == null) {
            return;
        }

        // The loop variable shadows the offer field. Every offer is checked, so when several share
        // the requested id, the last one is kept.
        for(PartnerOffer offer : partnerOfferList.getOffers()) {
            Log.d("DEVLOG", "offer Id = [" + offerId + "], partner offer ID = [" + offer.getId() + "]");
            if(offerId == offer.getId()) {
                Log.d("DEVLOG", "onDataAvailable() called with: partnerOfferList = [" + offer.getDescription() + "]");
                this.offer = offer;
            }
        }

        // When no id matched, offer stays null and nothing is bound; only the spinner is hidden.
        if(offer != null) {
            mBinding.setOffer(offer);

            if (!TextUtils.isEmpty(offer.getPromoImageUrl())) {
                Picasso.get().load(offer.getPromoImageUrl()).into(mBinding.partnerPromoImage);
                mBinding.partnerPromoImage.setVisibility(View.VISIBLE);
            } else {
                mBinding.partnerPromoImage.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(offer.getThumbUrl())) {
                Picasso.get().load(offer.getThumbUrl()).into(mBinding.partnerLogo);
                mBinding.partnerLogo.setVisibility(View.VISIBLE);
            } else {
                mBinding.partnerLogo.setVisibility(View.GONE);
            }

            // Buttons go into one container in a fixed order: the offer's own buttons, then image
            // redemption, locations and remove. Each block makes the container visible, so the
            // container keeps its layout visibility when no button is added.
            for (PartnerOfferButton partnerOfferButton : offer.getButtons()) {
                mBinding.partnerOfferButtonContainer.setVisibility(View.VISIBLE);
                final ItemPartnerOfferButtonBinding buttonBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.item_partner_offer_button, mBinding.partnerOfferButtonContainer, false);
                buttonBinding.partnerOfferRedemptionButton.setText(partnerOfferButton.getTitle());
                buttonBinding.partnerOfferRedemptionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each button hands its own URL to YCUrlResolver, using the clicked view's
                        // context.
                        YCUrlResolver.get().resolveUrl(partnerOfferButton.getYcUrl(), view.getContext());
                    }
                });
                mBinding.partnerOfferButtonContainer.addView(buttonBinding.getRoot());
            }

            // The redeem button appears only when the redemption type is exactly the string Image
            // and a code image URL is present. It passes the whole offer to the code screen.
            if (offer.getRedemptionType().equals("Image") && !TextUtils.isEmpty(offer.getCodeImageUrl())) {
                mBinding.partnerOfferButtonContainer.setVisibility(View.VISIBLE);
                final ItemPartnerOfferButtonBinding buttonBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.item_partner_offer_button, mBinding.partnerOfferButtonContainer, false);
                buttonBinding.partnerOfferRedemptionButton.setText(R.string.redeem_this_offer);
                buttonBinding.partnerOfferRedemptionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent offerCodeActivity = new Intent(view.getContext(), PartnerOfferCodeActivity.class);
                        offerCodeActivity.putExtra(PartnerOfferCodeActivity.PARAM_OFFER, offer);
                        startActivity(offerCodeActivity);
                    }
                });
                mBinding.partnerOfferButtonContainer.addView(buttonBinding.getRoot());
            }

            if(!offer.getLocations().isEmpty()) {
                mBinding.partnerOfferButtonContainer.setVisibility(View.VISIBLE);
                final ItemPartnerLocationsButtonBinding buttonBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.item_partner_locations_button, mBinding.partnerOfferButtonContainer, false);
                buttonBinding.partnerOfferRedemptionButton.setText(R.string.offer_locations);
                buttonBinding.partnerOfferRedemptionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(view.getContext(), PartnerOffersMapActivity.class);
                        intent.putExtra(PartnerOffersMapActivity.PARAM_OFFER, offer);
                        // These extras use literal key strings, not constants from the map
                        // activity. The coordinates come from the loaded list.
                        intent.putExtra("partners offer map activity default latitude", list.getLatitude());
                        intent.putExtra("partners offer map activity default longitude", list.getLongitude());
                        startActivity(intent);
                    }
                });
                mBinding.partnerOfferButtonContainer.addView(buttonBinding.getRoot());
            }

            if (offer.isShowDelete()) {
                mBinding.partnerOfferButtonContainer.setVisibility(View.VISIBLE);
                final ItemPartnerRemoveButtonBinding buttonBinding =
                        DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.item_partner_remove_button,
                                mBinding.partnerOfferButtonContainer, false);
                buttonBinding.partnerOfferRemoveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The offer id goes to the removal helper, and then the screen closes.
                        OfferRemovalUtilHelper.INSTANCE.removeOfferID(view.getContext(), offer.getId());
                        finish();

                    }
                });
                mBinding.partnerOfferButtonContainer.addView(buttonBinding.getRoot());
            }

            if (offer.getEndDate() != null) {
                // formatNumericDate can throw ParseException. It is caught and printed, which
                // leaves the expiration text as it was before.
                try {
                    mBinding.partnerOfferExpiration.setText(String.format(Locale.getDefault(),"Offer Ends on %s",
                            DateFormatter.formatNumericDate(offer.getEndDate())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        // hide spinner
        hideSpinner();
    }

    @Override
    public String getAnalyticsMinorString() {
        // Uses the id from the intent rather than the loaded offer's id, so a value is reported
        // even when no offer matched.
        return Integer.toString(offerId);
    }

    @Override
    public String getAnalyticsMajorString() {
        return "OFFER_DETAILS";
    }

}
