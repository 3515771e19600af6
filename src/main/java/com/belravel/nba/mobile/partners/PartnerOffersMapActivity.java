/*
 * Builds one text row per location of the offers handed over in the intent and shows them in a
 * plain ListView. A single-offer extra takes precedence over the list extra; with neither, the
 * screen shows an empty list.
 */
package com.belravel.nba.mobile.partners;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobile.partners.data.PartnerOffer;
import com.belravel.nba.mobile.partners.data.PartnerOffersList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The places where offers can be used, shown as a list: the locations of the offer extra, or of
 * every offer of the offer list extra.
 */
public class PartnerOffersMapActivity extends YinzMenuActivity {
    public static final String PARAM_OFFER = "partners offer map activity offer";
    public static final String PARAM_OFFER_LIST = "partners offer map activity offer list";

    @Override
    protected void populateViews() {
        List<PartnerOffer> offers = new ArrayList<>();
        PartnerOffer offer = getIntent().getParcelableExtra(PARAM_OFFER);
        PartnerOffersList list = getIntent().getParcelableExtra(PARAM_OFFER_LIST);
        if (offer != null) {
            offers.add(offer);
        } else if (list != null) {
            offers.addAll(list.getOffers());
        }

        List<String> rows = new ArrayList<>();
        for (PartnerOffer partnerOffer : offers) {
            for (PartnerOffer.Location location : partnerOffer.getLocations()) {
                // Locale.US keeps the decimal point a dot; each row has the place name on its
                // first line and the offer description with coordinates rounded to five decimals
                // on the second, so 40.4406 prints as 40.44060.
                rows.add(String.format(Locale.US, "%s\n%s (%.5f, %.5f)", location.getName(),
                        partnerOffer.getDescription(), location.getLatitude(), location.getLongitude()));
            }
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(listView);
    }
}
