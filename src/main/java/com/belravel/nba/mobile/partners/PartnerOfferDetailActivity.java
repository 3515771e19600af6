package com.belravel.nba.mobile.partners;

import android.os.Bundle;

import com.belravel.nba.mobile.partners.data.PartnerOffer;
import com.belravel.nba.mobile.partners.data.PartnerOffersList;
import com.belravel.nba.mobile.partners.util.PartnerOfferIdDetailActivity;

import java.util.ArrayList;
import java.util.Collections;

import rx.Observable;

/**
 * The detail screen for an offer handed over in the intent (a row of the offers list), with the
 * list's default map coordinates. It shows the offer as PartnerOfferIdDetailActivity does, without
 * loading anything.
 */
public class PartnerOfferDetailActivity extends PartnerOfferIdDetailActivity {
    public static final String PARAM_OFFER = "partner offer detail activity param offer";
    public static final String DEFAULT_LATITUDE = "partners offer map activity default latitude";
    public static final String DEFAULT_LONGITUDE = "partners offer map activity default longitude";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PartnerOffer offer = getIntent().getParcelableExtra(PARAM_OFFER);
        if (offer != null) {
            getIntent().putExtra(OFFER_ID_PARAM, offer.getId());
        }
        super.onCreate(savedInstanceState);
        if (offer != null) {
            onDataAvailable(new PartnerOffersList(new ArrayList<>(Collections.singletonList(offer)),
                    getIntent().getDoubleExtra(DEFAULT_LATITUDE, 0), getIntent().getDoubleExtra(DEFAULT_LONGITUDE, 0)));
        } else {
            hideSpinner();
        }
    }

    @Override
    protected Observable<String> getFullUrlObservable() {
        // Nothing to load: the offer came with the intent.
        return Observable.empty();
    }
}
