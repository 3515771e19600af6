package com.belravel.nba.mobile.util.urlresolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver.LaunchType;
import com.belravel.nba.mobile.TicketPurchase.TicketPurchaseLaunchActivity;
import com.belravel.nba.mobile.barcodescanner.BarcodeScannerActivity;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.partners.PartnerOffersListActivity;
import com.belravel.nba.mobile.partners.util.PartnerOfferIdDetailActivity;
import com.belravel.nba.mobile.rewards.LoyaltyCodeEntryActivity;
import com.belravel.nba.mobile.rewards.LoyaltyUserHubActivity;
import com.belravel.nba.mobile.wallet.YCWalletIntegration;
import com.belravel.nhlpitar.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** yc:// links given to the launcher open the screens the app's resolvers name. */
@RunWith(RobolectricTestRunner.class)
public class YCUrlResolverTest {

    /**
     * Put into links unencoded, as the `url` parameter, and expected back unchanged in the extras.
     */
    private static final String FEED = "https://feeds.example/offers.json";
    /**
     * The extra key is spelled out exactly as the opened intent carries it.
     */
    private static final String LOW_LEVEL = "Yinz Menu Activity is low level feature";

    /** Each row: link, screen it opens (null: none), the extras of that Intent as key, value, ... */
    private static final Object[][] LINKS = {
            {"yc://feature/OFFERS?title=Deals&url=" + FEED, PartnerOffersListActivity.class,
                    "partners list activity title param", "Deals", "partners list activity file param", FEED},
            {"yc://feature/OFFERS/abc", PartnerOffersListActivity.class},
            {"yc://feature/OFFERS/42?url=" + FEED, PartnerOfferIdDetailActivity.class,
                    "partners id detail activity file param", FEED, "partners id detail activity offer id", 42},
            {"yc://feature/OFFERS?id=7&url=" + FEED, PartnerOfferIdDetailActivity.class,
                    "partners id detail activity file param", FEED, "partners id detail activity offer id", 7},
            {"yc://feature/OFFERS/42", PartnerOfferIdDetailActivity.class},
            {"yc://feature/OFFERS/99999999999?url=" + FEED, null}, // beyond int: the resolver throws, nothing opens
            {"yc://integration/LOYALTY_CODE_ENTRY?title=Code&code=X1", LoyaltyCodeEntryActivity.class, LOW_LEVEL, true},
            {"yc://integration/LOYALTY_SCANNER", BarcodeScannerActivity.class,
                    LOW_LEVEL, true, "Auto Select", true, "AutoFocus", true},
            {"yc://feature/YC_UNITY", UnityPlayerActivity.class},
            {"yc://action/YC_UNITY", UnityPlayerActivity.class},
            {"yc://feature/TICKET_PURCHASE?apiKey=k1&eventId=e1", TicketPurchaseLaunchActivity.class,
                    "API key", "k1", "Event Id", "e1", "YCurl", "yc://feature/TICKET_PURCHASE?apiKey=k1&eventId=e1"},
            {"yc://feature/TICKET_PURCHASE?apiKey=k1", null},
            {"yc://feature/TICKET_PURCHASE?eventId=e1", null},
            {"yc://feature/WALLET?serviceId=S", null}, // the wallet SDK is not initialised: nothing
            {"yc://feature/WALLET_ADD_PAYMENT_METHOD?serviceId=S", null},
            {"yc://feature/WALLET_TRANSACTIONS?serviceId=S", null},
            {"yc://feature/WALLET_EXTERNAL_PAYMENT?serviceId=S&amount=5", null},
            {"yc://feature/WALLET_EXTERNAL_MANAGEMENT?serviceId=S", null},
            {"yc://feature/LOYALTY_USER_HUB?title=Hub", LoyaltyUserHubActivity.class, LoyaltyUserHubActivity.EXTRA_TITLE, "Hub"},
            // resolves LOYALTY_USER_HUB inside itself: that Intent is returned, not started twice
            {"yc://action/LOYALTY_BEACON?campaign=c", LoyaltyUserHubActivity.class},
            {"yc://feature/NO_SUCH_FEATURE", null},
            // each type has its own table
            {"yc://feature/LOYALTY_SCANNER", null},
            {"yc://action/OFFERS", null},
            {"yc://other/OFFERS", null},
            {"https://example.com/feature/OFFERS", null}, // not a yc:// link
    };

    @Test
    public void launcherLinksOpenTheResolvedScreens() {
        YCWalletIntegration.INSTANCE.setInitialized(false); // an earlier wallet test may have set it
        for (Object[] row : LINKS) {
            // A new home activity per row, so each row's started intents are read on their own.
            Activity home = Robolectric.buildActivity(NBAHomeActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse((String) row[0]))).setup().get();
            Intent opened = shadowOf(home).getNextStartedActivity();
            // A null screen means the link must start nothing at all.
            if (row[1] == null) {
                assertNull(row[0].toString(), opened);
                continue;
            }
            assertEquals(row[0].toString(), ((Class<?>) row[1]).getName(), opened.getComponent().getClassName());
            Map<String, Object> expected = new HashMap<>();
            // Keys sit at even indexes from 2 and values after them. For example, the ticket row
            // gives 3 pairs.
            for (int i = 2; i < row.length; i += 2) {
                expected.put((String) row[i], row[i + 1]);
            }
            // Map equality uses `equals` on each value. The boxed int 42 matches only an int
            // extra, and `true` only a boolean extra. A row with no pairs expects an intent with
            // no extras.
            assertEquals(row[0].toString(), expected, extras(opened));
            // A link must start only one activity. The beacon row would fail here if the hub were
            // started twice.
            assertNull(row[0].toString(), shadowOf(home).getNextStartedActivity());
            // The home activity stays open after handling a link.
            assertFalse(home.isFinishing());
        }
    }

    @Test
    public void launchTypeDecidesWhetherAndHowTheScreenStarts() {
        Application app = ApplicationProvider.getApplicationContext();
        YCUrl hub = new YCUrl("yc://feature/LOYALTY_USER_HUB");

        // `DO_NOT_LAUNCH` only returns the intent; nothing is started.
        Intent returned = YCUrlResolver.get().resolveUrl(hub, app, LaunchType.DO_NOT_LAUNCH);
        assertEquals(LoyaltyUserHubActivity.class.getName(), returned.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());

        YCUrlResolver.get().resolveUrl(hub, app, LaunchType.LAUNCH);
        // Started from the Application, which is not an activity, the intent must carry
        // `FLAG_ACTIVITY_NEW_TASK`.
        assertTrue((shadowOf(app).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Activity home = Robolectric.buildActivity(NBAHomeActivity.class).setup().get();
        // `REPLACE_TOP` starts the screen from the given activity and then finishes that activity.
        YCUrlResolver.get().resolveUrl(hub, home, LaunchType.REPLACE_TOP);
        assertEquals(LoyaltyUserHubActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void addKeepsTheFirstResolverOfAFeatureAndOverrideReplacesIt() {
        Context app = ApplicationProvider.getApplicationContext();
        Robolectric.buildActivity(NBAHomeActivity.class).setup(); // registers OFFERS
        AbstractYcUrlResolver scanner = new AbstractYcUrlResolver() {
            @Override public String[] getFeatures() {
                return new String[]{"OFFERS"};
            }

            @Override public Intent resolve(YCUrl url, Context context) {
                return new Intent(context, BarcodeScannerActivity.class);
            }
        };
        YCUrl offers = new YCUrl("yc://feature/OFFERS");
        // OFFERS already has a resolver, so `addFeatureResolver` leaves it in place and the list
        // screen still resolves.
        YCUrlResolver.get().addFeatureResolver(scanner);
        assertEquals(PartnerOffersListActivity.class.getName(),
                YCUrlResolver.get().resolveUrl(offers, app, LaunchType.DO_NOT_LAUNCH).getComponent().getClassName());
        // `addOrOverrideFeatureResolver` replaces the OFFERS resolver, so the same link now
        // resolves to the scanner.
        YCUrlResolver.get().addOrOverrideFeatureResolver(scanner);
        assertEquals(BarcodeScannerActivity.class.getName(),
                YCUrlResolver.get().resolveUrl(offers, app, LaunchType.DO_NOT_LAUNCH).getComponent().getClassName());
    }

    private static Map<String, Object> extras(Intent intent) {
        Map<String, Object> map = new HashMap<>();
        // `getExtras` returns null when the intent has no extras; that case gives an empty map.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                map.put(key, extras.get(key));
            }
        }
        return map;
    }
}
