package com.belravel.nba.mobile.partners;

import static com.belravel.nba.mobile.AppLinks.await;
import static com.belravel.nba.mobile.AppLinks.open;
import static com.belravel.nba.mobile.AppLinks.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.belravel.nba.mobile.PartnerOfferCodeActivity;
import com.belravel.nba.mobile.partners.adapter.PartnerOffersListRecyclerAdapter;
import com.belravel.nba.mobile.partners.data.PartnerOffersList;
import com.belravel.nba.mobile.partners.util.PartnerOfferIdDetailActivity;
import com.belravel.nba.mobile.rewards.LoyaltyCodeEntryActivity;
import com.belravel.nba.mobileapp.R;
import com.belravel.standin.StandInServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PartnerOffersTest {

    /**
     * A new server per test, started in `setUp` and stopped in `tearDown`, with `listUrl` pointing
     * at its offers file.
     */
    private StandInServer server;
    private String listUrl;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        listUrl = server.url("/partners/offers.json");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static RecyclerView rows(PartnerOffersListActivity screen) {
        // The list screen's frame holds the `RecyclerView` as its first child.
        RecyclerView rows = (RecyclerView) screen.getFrame().getChildAt(0);
        // A `RecyclerView` makes no row views until it is measured and laid out. A fixed 1080x1920
        // pass creates the rows that fit, so `getChildCount` means something.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    @Test
    public void offersLinkListsTheOffersAndARowOpensItsDetail() throws Exception {
        // The title is URL-encoded (`%20`), and the toolbar must show it decoded as "Partner
        // Offers".
        Intent intent = open("yc://feature/OFFERS?title=Partner%20Offers&url=" + listUrl);
        assertEquals(PartnerOffersListActivity.class.getName(), intent.getComponent().getClassName());
        PartnerOffersListActivity screen = show(PartnerOffersListActivity.class, intent);
        // `rows(screen)` lays the list out again on every poll, so the count reaches 3 only once
        // the adapter holds the loaded offers.
        await(() -> rows(screen).getChildCount() == 3);
        View first = rows(screen).getChildAt(0);
        assertEquals("Free coffee with any purchase", text(first, R.id.partner_offer_description));
        assertEquals("Expires in 10 days", text(first, R.id.partner_offer_expiration));
        assertEquals("Partner Offers", ((Toolbar) screen.findViewById(R.id.yinz_titlebar)).getTitle().toString());

        first.performClick();
        // `getNextStartedActivity` takes the started intent off the queue, so the row click must
        // have started exactly this detail screen.
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(PartnerOfferDetailActivity.class.getName(), detail.getComponent().getClassName());
        PartnerOfferDetailActivity shown = show(PartnerOfferDetailActivity.class, detail);
        assertEquals("Free coffee with any purchase", text(shown.getFrame(), R.id.partner_offer_description));
        // The detail opened from a list row has 4 buttons, the same set that the by-id test below
        // clicks one by one.
        assertEquals(4, ((ViewGroup) shown.findViewById(R.id.partner_offer_button_container)).getChildCount());
    }

    @Test
    public void offerByIdHasItsButtonsAndRemoveLeavesItOutOfTheList() throws Exception {
        // The path segment after OFFERS is taken as the offer id, here 1.
        Intent intent = open("yc://feature/OFFERS/1?url=" + listUrl);
        assertEquals(PartnerOfferIdDetailActivity.class.getName(), intent.getComponent().getClassName());
        PartnerOfferIdDetailActivity detail = show(PartnerOfferIdDetailActivity.class, intent);
        await(() -> text(detail.getFrame(), R.id.partner_offer_description).equals("Free coffee with any purchase"));
        // The pattern accepts one or more digits for day and month and four digits for the year,
        // so the check does not depend on the current date.
        assertTrue(text(detail.getFrame(), R.id.partner_offer_expiration).matches("Offer Ends on \\d+/\\d+/\\d{4}"));
        ViewGroup buttons = detail.findViewById(R.id.partner_offer_button_container);
        assertEquals("Enter a loyalty code", ((TextView) buttons.getChildAt(0)).getText().toString());
        assertEquals("Redeem this offer", ((TextView) buttons.getChildAt(1)).getText().toString());
        assertEquals("Offer locations", ((TextView) buttons.getChildAt(2)).getText().toString());

        // Each click is followed by `getNextStartedActivity`, which consumes that start, so every
        // check sees only the screen its own button opened.
        buttons.getChildAt(0).performClick();
        assertEquals(LoyaltyCodeEntryActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        buttons.getChildAt(1).performClick();
        Intent code = shadowOf(detail).getNextStartedActivity();
        PartnerOfferCodeActivity codeScreen = show(PartnerOfferCodeActivity.class, code);
        assertEquals("Free coffee with any purchase", text(codeScreen.getFrame(), R.id.partner_offer_description));
        // The code image is set after loading, so the test waits until the `ImageView` has a
        // drawable.
        await(() -> ((ImageView) codeScreen.findViewById(R.id.partner_offer_code)).getDrawable() != null);
        TextView exit = codeScreen.findViewById(R.id.partner_offer_code_exit_button);
        assertEquals("Exit", exit.getText().toString());
        exit.performClick();
        assertTrue(codeScreen.isFinishing());

        buttons.getChildAt(2).performClick();
        Intent map = shadowOf(detail).getNextStartedActivity();
        // Doubles are compared within 1e-6. A missing extra would give the default 0 and fail.
        assertEquals(40.4395, map.getDoubleExtra("partners offer map activity default latitude", 0), 1e-6);
        // The map screen's frame holds a `ListView` of the offer's places as its first child: 2
        // here, the first starting with "Arena Cafe".
        ListView places = (ListView) show(PartnerOffersMapActivity.class, map).getFrame().getChildAt(0);
        assertEquals(2, places.getAdapter().getCount());
        assertTrue(places.getAdapter().getItem(0).toString().startsWith("Arena Cafe\nFree coffee"));

        // The fourth button removes the offer and closes the detail. A fresh list then has 2 rows
        // and starts with the tire rotation offer, so offer 1 is gone from it.
        buttons.getChildAt(3).performClick();
        assertTrue(detail.isFinishing());
        PartnerOffersListActivity list = show(PartnerOffersListActivity.class,
                open("yc://feature/OFFERS?url=" + listUrl));
        await(() -> rows(list).getChildCount() == 2);
        assertEquals("15% off a tire rotation", text(rows(list).getChildAt(0), R.id.partner_offer_description));
    }

    @Test
    public void offerIdMatching() throws Exception {
        // Offer 3 asks for an image redemption but has no code image and no locations: remove only.
        PartnerOfferIdDetailActivity three = show(PartnerOfferIdDetailActivity.class, open("yc://feature/OFFERS/3?url=" + listUrl));
        await(() -> text(three.getFrame(), R.id.partner_offer_description).startsWith("Two slices"));
        ViewGroup buttons = three.findViewById(R.id.partner_offer_button_container);
        // For offer 3, only the remove button is left.
        assertEquals(1, buttons.getChildCount());

        // No offer with that id: nothing is shown and the spinner goes.
        PartnerOfferIdDetailActivity none = show(PartnerOfferIdDetailActivity.class, open("yc://feature/OFFERS/7?url=" + listUrl));
        // When no offer matches, the spinner going away is the only sign that loading has ended,
        // so the test waits for it.
        await(() -> none.findViewById(R.id.yinz_spinner).getVisibility() == View.GONE);
        assertEquals("", text(none.getFrame(), R.id.partner_offer_description));
        assertEquals(View.GONE, none.findViewById(R.id.partner_offer_button_container).getVisibility());

        // A non-numeric id opens the list.
        assertEquals(PartnerOffersListActivity.class.getName(),
                open("yc://feature/OFFERS/abc?url=" + listUrl).getComponent().getClassName());
    }

    @Test
    public void expiryTextCountsWholeDaysLeft() {
        // A literal 'Z' with a UTC zone gives the ISO form used for `endDate`, so the adapter
        // reads these times exactly.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        StringBuilder json = new StringBuilder("{\"offers\":[");
        // The hours are counted from now. 36 h is 1.5 days and shows 1; 20 h shows 0; -30 h is
        // -1.25 days and shows -1. So whole days are cut toward zero, not floored, which would
        // give -2.
        long[] hours = {36, 20, -30};
        for (int i = 0; i < hours.length; i++) {
            // Each offer has only an id and an `endDate`; every other field is left out of the
            // JSON.
            json.append(i == 0 ? "" : ",").append("{\"id\":").append(i).append(",\"endDate\":\"")
                    .append(iso.format(new Date(now + hours[i] * 3_600_000L))).append("\"}");
        }
        PartnerOffersList list = new Gson().fromJson(json.append("]}").toString(), PartnerOffersList.class);
        PartnerOffersListRecyclerAdapter adapter = new PartnerOffersListRecyclerAdapter();
        adapter.setOffers(list);
        // The adapter is tested without any activity: a bare `RecyclerView` on the application
        // context, laid out at the same 1080x1920 size as `rows()`.
        RecyclerView rows = new RecyclerView(ApplicationProvider.getApplicationContext());
        rows.setLayoutManager(new LinearLayoutManager(rows.getContext()));
        rows.setAdapter(adapter);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertEquals("Expires in 1 days", text(rows.getChildAt(0), R.id.partner_offer_expiration));
        assertEquals("Expires in 0 days", text(rows.getChildAt(1), R.id.partner_offer_expiration));
        assertEquals("Expires in -1 days", text(rows.getChildAt(2), R.id.partner_offer_expiration));
    }
}
