/*
 * Registers this app's URL resolvers with the shared YCUrlResolver and relays location permission
 * results. init attaches two ticket resolvers tinted with the team primary color. It also adds
 * inline resolvers that turn the LOYALTY_CODE_ENTRY, LOYALTY_SCANNER and OFFERS features into
 * activity intents, and a set of purchase and wallet resolver instances. Every registration goes
 * through YCUrlResolver.get(), so the resolver singleton has to be set up before init is called.
 */
package com.belravel.nba.mobile.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.firebase.FirebaseApp;
import com.belravel.common.android.integrations.IntegrationYCUrlResolver;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.integrations.ticketmaster.TMPurchaseUrlResolver;
import com.belravel.nba.mobile.barcodescanner.BarcodeScannerActivity;
import com.belravel.nba.mobile.home.OnRequestPermissionResult;
import com.belravel.nba.mobile.partners.PartnerOffersListActivity;
import com.belravel.nba.mobile.partners.util.PartnerOfferIdDetailActivity;
import com.belravel.nba.mobile.resolvers.PensUnityResolver;
import com.belravel.nba.mobile.TicketPurchase.resolvers.TicketPurchaseResolver;
import com.belravel.nba.mobile.rewards.LoyaltyCodeEntryActivity;
import com.belravel.nba.mobile.util.PermissionUtil;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.TicketMasterPresUrlResolver;
import com.belravel.nba.mobile.wallet.resolvers.WalletAddPaymentResolver;
import com.belravel.nba.mobile.wallet.resolvers.WalletExternalManagementResolver;
import com.belravel.nba.mobile.wallet.resolvers.WalletExternalPaymentResolver;
import com.belravel.nba.mobile.wallet.resolvers.WalletResolver;
import com.belravel.nba.mobile.wallet.resolvers.WalletTransactionsResolver;
import com.belravel.nba.mobileapp.R;

/**
 * Needs an Activity only to reach its Application for color lookups; the permission callback
 * forwards to PermissionUtil.
 */
public class IntegrationInitializer implements OnRequestPermissionResult {
    private FirebaseApp app;

    public void init(Activity activity) {
        Application application = activity.getApplication();
        // Both ticket resolvers use addOrOverrideFeatureResolver rather than addFeatureResolver,
        // and take the team primary color as a resolved color int, not a resource id.
        YCUrlResolver.get().addOrOverrideFeatureResolver(new TicketMasterPresUrlResolver(ContextCompat.getColor(application, R.color.team_primary)));
        YCUrlResolver.get().addOrOverrideFeatureResolver(new TMPurchaseUrlResolver(ContextCompat.getColor(application, R.color.team_primary)));

        YCUrlResolver.get().addIntegrationResolver(new IntegrationYCUrlResolver() {
            @Override public String[] getFeatures() {
                return new String[]{"LOYALTY_CODE_ENTRY"};
            }

            // Ignores the url entirely; every match opens LoyaltyCodeEntryActivity flagged as a
            // low-level feature.
            @Override public Intent resolve(final YCUrl url, Context context) {
                Intent intent = new Intent(context, LoyaltyCodeEntryActivity.class);
                intent.putExtra(YinzMenuActivity.LOW_LEVEL_FEATURE, true);
                return intent;
            }
        });

        YCUrlResolver.get().addIntegrationResolver(new IntegrationYCUrlResolver() {
            @Override public String[] getFeatures() {
                return new String[]{"LOYALTY_SCANNER"};
            }

            // Same low-level flag, plus scanner extras that ask BarcodeScannerActivity to
            // auto-select and auto-focus.
            @Override public Intent resolve(final YCUrl url, Context context) {
                Intent intent = new Intent(context, BarcodeScannerActivity.class);
                intent.putExtra(YinzMenuActivity.LOW_LEVEL_FEATURE, true);
                intent.putExtra(BarcodeScannerActivity.AUTO_SELECT, true);
                intent.putExtra(BarcodeScannerActivity.AUTO_FOCUS, true);
                return intent;
            }
        });

        // partner offers: list, or detail when the id is numeric
        YCUrlResolver.get().addFeatureResolver(new AbstractYcUrlResolver() {
            @Override
            public String[] getFeatures() {
                return new String[] {"OFFERS"};
            }

            @Override
            public Intent resolve(final YCUrl url, final Context context) {
                // Called before id is read, so that the test below works on this url's values.
                parseYCUrl(url);

                Intent intent;
                // Example: an empty id, or one like "summer", opens the list; "42" opens the
                // detail screen.
                if(TextUtils.isEmpty(id) || !TextUtils.isDigitsOnly(id)) {
                    intent = new Intent(context, PartnerOffersListActivity.class);

                    // The title and url query parameters are each copied only when present and
                    // non-empty, so the list activity sees missing extras rather than empty
                    // strings.
                    if(!TextUtils.isEmpty(url.getQueryParameter("title"))) {
                        intent.putExtra(PartnerOffersListActivity.TITLE_PARAM, url.getQueryParameter("title"));
                    }

                    if(!TextUtils.isEmpty(url.getQueryParameter("url"))) {
                        intent.putExtra(PartnerOffersListActivity.URL_PARAM, url.getQueryParameter("url"));
                    }

                } else {
                    intent = new Intent(context, PartnerOfferIdDetailActivity.class);

                    // A digit string past int range, such as "3000000000", passes isDigitsOnly but
                    // makes parseInt throw NumberFormatException.
                    int idParam = Integer.parseInt(id);
                    // The offer id extra is put only together with a non-empty url parameter; with
                    // id "42" and no url, the detail intent carries no extras.
                    if(!TextUtils.isEmpty(url.getQueryParameter("url"))) {
                        intent.putExtra(PartnerOfferIdDetailActivity.URL_PARAM, url.getQueryParameter("url"));
                        intent.putExtra(PartnerOfferIdDetailActivity.OFFER_ID_PARAM, idParam);
                    }
                }
                return intent;
            }
        });

        // Two separate PensUnityResolver instances, so the same type answers both feature and
        // action URLs.
        YCUrlResolver.get().addFeatureResolver(new PensUnityResolver());
        YCUrlResolver.get().addActionResolver(new PensUnityResolver());

        YCUrlResolver.get().addFeatureResolver(new TicketPurchaseResolver());
        YCUrlResolver.get().addFeatureResolver(new WalletResolver());
        YCUrlResolver.get().addFeatureResolver(new WalletAddPaymentResolver());
        YCUrlResolver.get().addFeatureResolver(new WalletTransactionsResolver());
        YCUrlResolver.get().addFeatureResolver(new WalletExternalPaymentResolver());
        YCUrlResolver.get().addFeatureResolver(new WalletExternalManagementResolver());

    }

    @Override
    public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // requestCode and the activity are ignored; every permission result is handed on so
        // location permissions can be passed to Rover.
        PermissionUtil.propagateLocationPermsToRover(permissions, grantResults);
    }
}
