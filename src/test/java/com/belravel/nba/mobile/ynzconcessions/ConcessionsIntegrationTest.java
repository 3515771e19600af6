package com.belravel.nba.mobile.ynzconcessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.belravel.concessions.R;
import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.ui.base.ConcessionsFragmentActivity;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.standin.ConcessionsApi;
import com.belravel.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The app's concessions link, from the launcher to the vendor list. */
@RunWith(RobolectricTestRunner.class)
public class ConcessionsIntegrationTest {

    private static StandInServer server;

    /** Before the application starts, so the SDK is set up against the stand-in. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        // ConcessionsCoreManager reads this property for its base URL, so the property must be set
        // before any activity triggers the SDK's setup.
        System.setProperty(ConcessionsCoreManager.BASE_URL_PROPERTY, server.url(ConcessionsApi.PREFIX));
    }

    @AfterClass
    public static void stopServer() {
        // Cleared so that a later test class in the same JVM does not pick up the URL of a stopped
        // server.
        System.clearProperty(ConcessionsCoreManager.BASE_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void concessionsLinkOpensTheVendorList() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yc://feature/CONCESSIONS"))
                .setClass(ApplicationProvider.getApplicationContext(), NBAHomeActivity.class);
        NBAHomeActivity home = Robolectric.buildActivity(NBAHomeActivity.class, link).setup().get();

        // Returns null if home started nothing; the next line would then fail with a
        // NullPointerException instead of an assertion message.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ConcessionsFragmentActivity.class.getName(), opened.getComponent().getClassName());
        ConcessionsFragmentActivity vendors = Robolectric.buildActivity(ConcessionsFragmentActivity.class, opened).setup().get();
        RecyclerView list = vendors.findViewById(R.id.recycler_view);
        // The list stays hidden until the vendors arrive. Each pass advances the main looper's
        // clock by 20 ms, then sleeps 10 ms of real time so that network threads can post their
        // results. The loop gives up after 30 s with "timed out".
        long end = System.currentTimeMillis() + 30_000;
        while (list.getVisibility() != View.VISIBLE) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertEquals("Stand-in Arena", vendors.getTitle().toString());
        // The vendor list must contain four rows.
        assertEquals(4, list.getAdapter().getItemCount());
    }
}
