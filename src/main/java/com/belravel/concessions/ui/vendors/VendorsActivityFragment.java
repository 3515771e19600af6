/*
 * Shows the vendor list for a venue and lets the user open a vendor's menu or scanning screen, the
 * checkout, the profile or a vendor image. Loading is chained: onResume and pull-to-refresh ask
 * the cart view for the cart, the cart's finished-loading observer calls getVendors, and a vendor
 * success fills both adapters and then loads ads, whose callback finally stops the spinners and
 * shows the list. vendorsResponse is the shared state: the search filter, the focus reset and
 * every analytics page are built from it. Searching filters that response locally, and tapping a
 * category chip fills the search query with the category name.
 */
package com.belravel.concessions.ui.vendors;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belravel.concessions.ConcessionsSDK;
import com.belravel.concessions.R;
import com.belravel.concessions.ads.AdsManager;
import com.belravel.concessions.ads.view.BannerAdView;
import com.belravel.concessions.ads.view.FullPageAdView;
import com.belravel.concessions.ads.view.SponsorBarView;
import com.belravel.concessions.analytics.Actions;
import com.belravel.concessions.analytics.AnalyticsManager;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.analytics.Pages;
import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.model.Category;
import com.belravel.concessions.core.data.model.Vendor;
import com.belravel.concessions.core.data.model.response.CartResponse;
import com.belravel.concessions.core.data.model.response.VendorsResponse;
import com.belravel.concessions.ui.base.BaseActivityFragment;
import com.belravel.concessions.ui.checkout.CheckoutActivityFragment;
import com.belravel.concessions.ui.common.ItemImageActivityFragment;
import com.belravel.concessions.ui.common.OnItemClickListener;
import com.belravel.concessions.ui.menu.MenuActivityFragment;
import com.belravel.concessions.ui.profile.ProfileActivityFragment;
import com.belravel.concessions.ui.scanning.ScanItemsActivityFragment;
import com.belravel.concessions.ui.view.CartView;
import com.belravel.concessions.ui.view.ProgressSpinnerView;
import com.belravel.concessions.util.ConcessionsSingleObserver;
import com.belravel.concessions.util.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Implementation for the vendors activity screen
 */
public class VendorsActivityFragment extends BaseActivityFragment implements
        CartView.OnCheckoutClickListener,
        SwipeRefreshLayout.OnRefreshListener{

    /**
     * Intent extra written by buildIntent and read in the vendor click handler; a missing extra
     * reads as false.
     */
    private static final String SCAN_ITEMS_KEY = "scan-items";

    private CartView cartView;
    private ProgressSpinnerView progressSpinnerView;

    private RecyclerView vendorsRecyclerView;
    private VendorsAdapter vendorsAdapter;
    /**
     * Last successful vendor response; it stays null until the first load succeeds, so every
     * reader except getPage checks it first.
     */
    private VendorsResponse vendorsResponse;
    /**
     * Collects the vendor request subscriptions so onDestroy can dispose them; each cart reload
     * that succeeds adds one more.
     */
    private CompositeDisposable aggregateDisposable = new CompositeDisposable();

    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView vendorCategoryRecyclerView;
    private CategoriesAdapter vendorCategoriesAdapter;

    private SearchView searchView;
    /**
     * Created in onActivityCreated, marked active only between onStart and onStop, and disposed in
     * onDestroy.
     */
    private AdsManager.AdPage adPage;

    /**
     * Sets up layout tree, notify framework that the activity has options menu items
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // Without this flag the framework would not call onCreateOptionsMenu, which is where
         // searchView gets assigned.
         setHasOptionsMenu(true);
         return inflater.inflate(R.layout.com_belravel_concessions_ui_activity_vendors, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // create core component organizing external data requests for banner ads
        adPage = ConcessionsSDK.getInstance().getAdsManager().newAdPage();

        // initialize progress bar
        progressSpinnerView = getView().findViewById(R.id.concessions_progress_bar);

        // display the cart amount
        cartView = getView().findViewById(R.id.cart_view);
        cartView.setOnCheckoutClickListener(this);
        // A successful cart load is what starts the vendor request, so vendors are only fetched
        // after the cart succeeds. swipeRefreshLayout is assigned further down, which is fine
        // because this observer only runs after onResume requests the cart.
        cartView.setOnFinishedLoadingListener(new ConcessionsSingleObserver<CartResponse>(this) {
            @Override
            public void onSuccess(CartResponse cartData) {
                getVendors();
            }

            @Override
            public void onError(Throwable e) {
                // On a cart error the vendor list stays hidden, because onResume hid it and only
                // the ad callback in getVendors shows it again.
                super.onError(e);
                progressSpinnerView.stop();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // pull down to refresh request
        swipeRefreshLayout = getView().findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // arrange vendors in a vertical list
        vendorsRecyclerView = getView().findViewById(R.id.recycler_view);
        vendorsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        vendorsAdapter = new VendorsAdapter();
        vendorsAdapter.setOnItemClickListener(new OnItemClickListener<Vendor>() {
            @Override
            public void onItemClick(Vendor item) {
                // A false or missing extra opens the vendor's menu, and true opens item scanning;
                // both screens are keyed by the vendor UUID.
                if (getActivity().getIntent().getBooleanExtra(SCAN_ITEMS_KEY, false) == false) {
                    startActivity(ConcessionsSDK.getInstance().getFragmentActivityProvider().getFragmentActivityIntent(getContext(), MenuActivityFragment.buildIntent(item.getUUID()), MenuActivityFragment.class));
                } else {
                    startActivity(ConcessionsSDK.getInstance().getFragmentActivityProvider().getFragmentActivityIntent(getContext(), ScanItemsActivityFragment.buildIntent(item.getUUID()), ScanItemsActivityFragment.class));
                }
            }
        });
        vendorsAdapter.setOnVendorImageClickListener(new VendorsAdapter.OnVendorImageClickListener() {
            @Override
            public void onVendorImageClick(Vendor vendor) {
                if (vendor == null) {
                    return;
                }

                // The analytics action gets the whole current response as well as the tapped
                // vendor.
                AnalyticsManager.performAction(new Actions.VendorViewImageAction(vendorsResponse, vendor), getPage());
                startActivity(ConcessionsSDK.getInstance().getFragmentActivityProvider().getFragmentActivityIntent(getContext(), ItemImageActivityFragment.buildIntent(vendor.getImageURL(), vendor.getName()), ItemImageActivityFragment.class));
            }
        });
        vendorsRecyclerView.setAdapter(vendorsAdapter);

        // horizontal list of filter categories used to fill the search view
        vendorCategoryRecyclerView = getView().findViewById(R.id.vendor_category_recycler_view);
        vendorCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        vendorCategoriesAdapter = new CategoriesAdapter();
        vendorCategoriesAdapter.setOnItemClickListener(new OnItemClickListener<Category>() {
            @Override
            public void onItemClick(Category item) {
                // Passing false does not submit the query; SearchView still reports the text
                // change, so onQueryTextChange filters by the category name.
                searchView.setQuery(item.getName(), false);
            }
        });
        vendorCategoryRecyclerView.setAdapter(vendorCategoriesAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Ads are only treated as active while the fragment is started.
        adPage.isActive(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // get the current transaction and start loading animation
        cartView.getCart(false);
        progressSpinnerView.start();

        vendorsRecyclerView.setVisibility(View.GONE);
        vendorsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        adPage.isActive(false);
        if (vendorsAdapter != null) {
            // Clears the adapter's record of which inline ads are visible once the screen is no
            // longer shown.
            vendorsAdapter.resetVisibleInlineAds();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing drops any pending vendor request, so its callbacks cannot touch views after
        // destruction.
        if (!aggregateDisposable.isDisposed()) {
            aggregateDisposable.dispose();
        }
        if (adPage != null) {
            adPage.dispose();
        }
    }

    @Override
    public Page getPage() {
        // Builds a new page from the current response on every call, so before the first load it
        // wraps null.
        return new Pages.VendorsPage(vendorsResponse);
    }

    /**
     * Inflate and configure menu items
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // inflate the menu; this adds items to the action bar if it is present
        inflater.inflate(R.menu.com_belravel_concessions_ui_vendors, menu);

        // configure the search view
        final MenuItem item = menu.findItem(R.id.search);
        // The category click handler depends on this field, so it only works after the options
        // menu has been created.
        searchView = (SearchView)MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean queryTextFocused) {
                // While the query has focus, pull-to-refresh is off and the category chips are
                // shown.
                if (queryTextFocused) {
                    // disable pull to refresh
                    swipeRefreshLayout.setEnabled(false);

                    // show the category list
                    vendorCategoryRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    // enable pull to refresh
                    swipeRefreshLayout.setEnabled(true);

                    // hide the category list
                    vendorCategoryRecyclerView.setVisibility(View.GONE);

                    // when the search loses focus, reset the item list
                    if (vendorsResponse != null) {
                        // When focus leaves the search, the unfiltered vendors replace any
                        // filtered list, and the inline ads are passed to the adapter again.
                        vendorsAdapter.setVendorList(vendorsResponse.getVendors());
                        if (adPage != null) {
                            vendorsAdapter.setInlineAds(adPage.getInlineAds(), adPage, getPage());
                        }
                    }

                    // Collapsing the action view closes the search box.
                    item.collapseActionView();
                }
            }
        });
        searchView.setOnQueryTextListener(mOnQueryTextListener);
        final Drawable searchIcon = menu.findItem(R.id.search).getIcon();
        if(searchIcon != null) {
            // Both menu icons are tinted with the SDK's action bar text color.
            searchIcon.setColorFilter(ConcessionsSDK.getInstance().getActionBarTextColor(), PorterDuff.Mode.SRC_ATOP);
        }

        final Drawable profileIcon = menu.findItem(R.id.profile).getIcon();
        if(profileIcon != null) {
            profileIcon.setColorFilter(ConcessionsSDK.getInstance().getActionBarTextColor(), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the profile item is handled here; every other item goes to the superclass.
        if (item.getItemId() == R.id.profile) {
            startActivity(ConcessionsSDK.getInstance().getFragmentActivityProvider().getFragmentActivityIntent(getContext(), ProfileActivityFragment.buildIntent(), ProfileActivityFragment.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called when the on checkout click is fired in this cart view. Opens the checkout screen.
     */
    @Override
    public void onCheckoutClick() {
        // The checkout action and the page it is logged on are built from the same current vendor
        // response.
        AnalyticsManager.performAction(new Actions.CheckoutAction(getPage()), getPage());
        startActivity(ConcessionsSDK.getInstance().getFragmentActivityProvider().getFragmentActivityIntent(getContext(), CheckoutActivityFragment.buildIntent(), CheckoutActivityFragment.class));
    }

    /**
     * Handles activity pull down to refresh a request.
     */
    @Override
    public void onRefresh() {
        // is there a way to avoid re-calling this?
        cartView.getCart(false);
    }

    /**
     * Requests a list of vendors
     */
    private void getVendors() {
        // The request runs on the IO scheduler, and results are delivered on the main thread, so
        // the callbacks can update views directly.
        aggregateDisposable.add(ConcessionsCoreManager.getInstance().getDataManager().getVendors()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<VendorsResponse>(VendorsActivityFragment.this) {
                    @Override
                    public void onSuccess(VendorsResponse data) {
                        vendorsResponse = data;
                        // The screen title comes from the venue's name in the response.
                        setTitle(data.getVenue().getName());
                        vendorsAdapter.setVendorList(data.getVendors());
                        vendorCategoriesAdapter.setCategoryList(data.getFilterCategories());

                        // The ad page is configured with the page type, the page's minor value and
                        // the device form factor before it loads.
                        adPage.setData(getPage().getPageType().toString(), getPage().getMinor(), UIUtils.getFormFactor(getContext()));
                        adPage.load(new AdsManager.OnLoadAdsListener() {
                            @Override
                            public void onSuccess(AdsManager.AdPage adPage) {
                                // Ad views are looked up on each load rather than kept in fields.
                                SponsorBarView topSponsorBarView = getView().findViewById(R.id.sponsor_bar_view_top);
                                SponsorBarView bottomSponsorBarView = getView().findViewById(R.id.sponsor_bar_view_bottom);
                                FullPageAdView fullPageAdView = getView().findViewById(R.id.full_page_ad_view);
                                BannerAdView bannerAdView = getView().findViewById(R.id.banner_ad_view);
                                adPage.renderSponsorBar(topSponsorBarView, bottomSponsorBarView, getPage());
                                adPage.renderFullPageAd(fullPageAdView, getPage());
                                adPage.renderBannerAd(bannerAdView, getPage());
                                // Inline ads are read from the fragment's own adPage field, not
                                // from the callback argument.
                                vendorsAdapter.setInlineAds(VendorsActivityFragment.this.adPage.getInlineAds(), VendorsActivityFragment.this.adPage, getPage());
                                // Only now, after ads have finished loading, do the spinners stop
                                // and the vendor list become visible.
                                progressSpinnerView.stop();
                                swipeRefreshLayout.setRefreshing(false);
                                vendorsRecyclerView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError(AdsManager.AdPage adPage, Throwable e) {
                                // An ad failure goes through the success path, rendering whatever
                                // the ad page holds, so the vendor list is still shown.
                                onSuccess(adPage);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a vendor error the spinners stop but the list stays hidden until a
                        // later refresh succeeds.
                        super.onError(e);
                        progressSpinnerView.stop();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }));

    }

    /**
     * Builds an intent that opens this activity with optional data
     * @return an intent to open this activity with
     */
    public static Intent buildIntent(boolean scanItems) {
        // The extra is always written, so the receiving screen sees an explicit true or false.
        Intent intent = new Intent();
        intent.putExtra(SCAN_ITEMS_KEY, scanItems);
        return intent;
    }

    /**
     * Listens for the user interaction with the search view
     */
    private SearchView.OnQueryTextListener mOnQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit handling to SearchView; all filtering happens as the
            // text changes.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // The query is trimmed and lowercased once; for example "  Tacos " becomes "tacos" and
            // matches a vendor named "Big TACOS Stand".
            newText = newText.trim().toLowerCase();
            if (!newText.isEmpty()) {
                List<Vendor> vendors = new ArrayList<>();
                // Before the first load the list is empty, so any non-empty query shows no
                // vendors.
                List<Vendor> vendorList = (vendorsResponse != null) ? vendorsResponse.getVendors() : new ArrayList<Vendor>();
                for (Vendor vendor : vendorList) {
                    String vendorName = vendor.getName();
                    String vendorLocation = vendor.getLocation();
                    // Name and location match as case-insensitive substrings, and null values are
                    // skipped.
                    if ((vendorName != null && vendorName.toLowerCase().contains(newText))
                            || (vendorLocation != null && vendorLocation.toLowerCase().contains(newText))) {
                        vendors.add(vendor);
                    }
                    List<Category> categories = vendor.getCategories();
                    if (categories != null) {
                        for (Category category : categories) {
                            // The contains check adds each vendor at most once: a vendor that
                            // already matched by name, or one with categories "Beer" and "Craft
                            // Beer" for the query "beer", appears a single time.
                            if (category.getName().toLowerCase().contains(newText) && !vendors.contains(vendor)) {
                                vendors.add(vendor);
                            }
                        }
                    }
                }
                // Scrolling to the top keeps the first results in view after the list changes.
                vendorsRecyclerView.scrollToPosition(0);
                // The adapter gets its own copy of the matches to animate toward.
                vendorsAdapter.animateItems(new LinkedList<>(vendors));
            } else {
                vendorsRecyclerView.scrollToPosition(0);
                if (vendorsResponse != null) {
                    // An empty query restores the full vendor list; before the first load the list
                    // is left unchanged.
                    vendorsAdapter.animateItems(new LinkedList<>(vendorsResponse.getVendors()));
                }
            }
            // Returning true marks the text change as handled by this listener.
            return true;
        }
    };
}
