/*
 * Shows the offers of one partner offers file in a vertical list. onCreate reads the title and url
 * extras, getFullUrlObservable and getClazz give the base loading activity the url and type to
 * load, and onDataAvailable keeps the result in list and redraws. showOffers runs on load and on
 * every resume, each time dropping the offers recorded as removed, so coming back from a detail
 * screen where one was removed refreshes the rows.
 */
package com.belravel.nba.mobile.partners;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.loading.RxLoadingActivity;
import com.belravel.nba.mobile.partners.adapter.PartnerOffersListRecyclerAdapter;
import com.belravel.nba.mobile.partners.data.PartnerOffersList;
import com.belravel.nba.mobile.partners.util.OfferRemovalUtilHelper;

import rx.Observable;

/**
 * Loads a PartnerOffersList from the url extra and shows one row per offer, leaving out the
 * offers the user removed. A row opens PartnerOfferDetailActivity.
 */
public class PartnerOffersListActivity extends RxLoadingActivity<PartnerOffersList> {
    public static final String TITLE_PARAM = "partners list activity title param";
    public static final String URL_PARAM = "partners list activity file param";
    /**
     * Read from the intent before super.onCreate, so they are already set if the base class calls
     * the overridden hooks below during its own onCreate.
     */
    String title;
    String url;
    /**
     * Last loaded file; null until the first onDataAvailable, which is what showOffers checks
     * before doing anything.
     */
    PartnerOffersList list;
    PartnerOffersListRecyclerAdapter adapter = new PartnerOffersListRecyclerAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        title = getIntent().getStringExtra(TITLE_PARAM);
        url = getIntent().getStringExtra(URL_PARAM);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void populateViews() {
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        // An empty or missing title extra keeps whatever title the base class set.
        if (!TextUtils.isEmpty(title)) {
            titlebar.setTitle(title);
        }
    }

    @Override
    protected Observable<String> getFullUrlObservable() {
        return Observable.just(url);
    }

    @Override
    protected Class getClazz() {
        return PartnerOffersList.class;
    }

    @Override
    protected void onDataAvailable(PartnerOffersList partnerOffersList) {
        list = partnerOffersList;
        showOffers();
        hideSpinner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An offer removed on its detail screen leaves the list when the user comes back.
        showOffers();
    }

    private void showOffers() {
        if (list == null) {
            return;
        }
        // Removes the entries from the loaded list itself, so removed offers are gone from list
        // for good, not only from this redraw.
        OfferRemovalUtilHelper.INSTANCE.leaveOutRemovedOffers(this, list.getOffers());
        adapter.setOffers(list);
        adapter.notifyDataSetChanged();
    }
}
