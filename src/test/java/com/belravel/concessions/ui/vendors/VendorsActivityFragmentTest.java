/*
 * Drives VendorsActivityFragment inside ConcessionsFragmentActivity under Robolectric against a
 * fresh StandInServer for each test. ConcessionsApi sets server-side state, such as cart contents,
 * an authentication requirement or closed ordering, before or between loads. Every activity is
 * built through build(), which records its controller so stopServer can tear it down. Loads run on
 * background threads, so waitFor polls conditions while advancing the main looper. assertScreen
 * launches whatever intent a click produced and checks its title and detail text.
 */
package com.belravel.concessions.ui.vendors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;

import com.belravel.concessions.ConcessionsSDK;
import com.belravel.concessions.R;
import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.ui.base.ConcessionsFragmentActivity;
import com.belravel.concessions.ui.view.ProgressSpinnerView;
import com.belravel.concessions.util.ConcessionsSingleObserver;
import com.belravel.standin.ConcessionsApi;
import com.belravel.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/** The vendor list against the stand-in server's concessions part. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VendorsActivityFragmentTest {

    /**
     * The vendor names in the order the unfiltered list shows them.
     */
    private static final List<String> ALL = List.of("Pizza Corner", "Taco Stand", "Brew Hall", "Sweet Spot");

    private StandInServer server;
    private ConcessionsApi api;
    /**
     * Tests that destroy a controller themselves remove it first, so it is not destroyed twice
     * here.
     */
    private final List<ActivityController<ConcessionsFragmentActivity>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // A new server per test keeps cart and error state set through api from leaking between
        // tests.
        server = StandInServer.start(0);
        api = ConcessionsApi.of(server);
        // The fragment's requests go to this base URL, so it must be set before any activity is
        // built.
        ConcessionsCoreManager.initialize(server.url(ConcessionsApi.PREFIX));
    }

    @After
    public void stopServer() {
        // Activities are torn down before the server stops.
        for (ActivityController<ConcessionsFragmentActivity> controller : controllers) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void listLoadsAfterCartAndRefreshReloads() {
        ConcessionsFragmentActivity activity = open(false);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TextView cartCount = activity.findViewById(R.id.cart_count);
        assertEquals("Stand-in Arena", activity.getTitle().toString());
        assertEquals(ALL, names(list));
        assertEquals("0 items in cart", cartCount.getText().toString());

        // The cart changes only on the server, so the shown count stays at 0 until a reload.
        api.addToCart(ConcessionsApi.GUEST, "Soda", 2);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh_layout);
        refresh.setRefreshing(true);
        // onRefresh is called directly rather than through a swipe, so the indicator is set by
        // hand. The wait below relies on the fragment clearing it when the reload finishes.
        fragment(activity).onRefresh();
        waitFor(() -> !refresh.isRefreshing());

        // A single line with quantity 2 reads as 2 items, so the count sums quantities.
        assertEquals("2 items in cart", cartCount.getText().toString());
        assertEquals(ALL, names(list));

        // A response without vendors empties the shown list.
        ((VendorsAdapter) list.getAdapter()).setVendorList(null);
        // Idling lets the RecyclerView apply the emptied adapter before its children are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void searchByNameLocationOrCategoryAndCategoryChip() {
        ConcessionsFragmentActivity activity = open(false);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The toolbar is found by type, since the test looks it up by no id.
        Toolbar actionBar = find(activity.getWindow().getDecorView(), Toolbar.class);
        // Expanding the search item is what puts the SearchView into the toolbar.
        actionBar.getMenu().findItem(R.id.search).expandActionView();
        SearchView searchView = find(actionBar, SearchView.class);
        // Captured before filtering, so it still refers to the first vendor's row after that row
        // leaves the list.
        View pizzaRow = list.findViewHolderForAdapterPosition(0).itemView;

        // "grill": Taco Stand's location, Brew Hall's location and category (listed once).
        searchView.setQuery("  GRILL ", false);
        // The query is trimmed and matched without regard to case.
        assertEquals(List.of("Taco Stand", "Brew Hall"), names(list));
        // A tap on the row leaving the list opens nothing.
        pizzaRow.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        searchView.setQuery("pizza", false);
        assertEquals(List.of("Pizza Corner"), names(list));
        searchView.setQuery("desserts", false);
        assertEquals(List.of("Sweet Spot"), names(list));
        // A query of only whitespace restores the full list.
        searchView.setQuery(" ", false);
        assertEquals(ALL, names(list));

        RecyclerView chips = activity.findViewById(R.id.vendor_category_recycler_view);
        assertEquals(View.VISIBLE, chips.getVisibility());
        // The category chips fill in after the vendor list, so the test waits until four are laid
        // out.
        waitFor(() -> chips.getChildCount() == 4);
        // Tapping a chip writes its category into the search query, which then filters the list
        // the same way typing does.
        chips.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Mexican", searchView.getQuery().toString());
        assertEquals(List.of("Taco Stand"), names(list));
    }

    @Test
    public void eachTargetOpensWithItsArgument() {
        ConcessionsFragmentActivity activity = open(false);
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        // A row tap opens the menu, with the vendor's id as its detail.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertScreen(activity, "Menu", "v-taco");

        // A tap on the row image instead opens a screen titled with the vendor name.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.image).performClick();
        assertScreen(activity, "Brew Hall", "Brew Hall");

        // The profile and checkout screens carry no detail, so assertScreen expects empty text.
        shadowOf(activity).clickMenuItem(R.id.profile);
        assertScreen(activity, "Profile", null);

        activity.findViewById(R.id.checkout_button).performClick();
        assertScreen(activity, "Checkout", null);

        // In scan-items mode the same row tap opens the scanning screen instead of the menu.
        ConcessionsFragmentActivity scanning = open(true);
        ((RecyclerView) scanning.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertScreen(scanning, "Scan Items", "v-pizza");
    }

    @Test
    public void systemAuthenticationOpensTheAuthenticationScreen() {
        // The load then fails with a system-authentication requirement, so openLoading is used
        // because the list never shows.
        api.requireSystemAuthentication("arena-accounts");
        ConcessionsFragmentActivity activity = openLoading(false);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // The sign-in screen shows "Arena Accounts" as its detail for the "arena-accounts" system.
        assertScreen(activity, "Sign In", "Arena Accounts");
        assertEquals(View.GONE, activity.findViewById(R.id.concessions_progress_bar).getVisibility());
    }

    @Test
    public void genericErrorShowsItsDialog() {
        // The server message becomes the dialog message under a fixed title, and the list stays
        // hidden.
        api.closeOrdering("Ordering opens at 6 pm.");
        ConcessionsFragmentActivity activity = openLoading(false);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ordering closed", shadowOf(dialog).getTitle().toString());
        assertEquals("Ordering opens at 6 pm.", shadowOf(dialog).getMessage().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void errorWithoutJsonOrAfterLeavingDoesNotCrash() {
        // setup runs without waiting for the load, since onError is fed directly below.
        ActivityController<ConcessionsFragmentActivity> controller = build(false).setup();
        VendorsActivityFragment fragment = fragment(controller.get());
        // A 401 whose body is an HTML page shows the response's own message.
        observer(fragment).onError(new HttpException(Response.error(401, ResponseBody.create(MediaType.get("text/html"), "<html>Sign in</html>"))));
        // Retrofit builds this message from the code and the "Response.error()" status text,
        // because the HTML body is not used.
        assertEquals("HTTP 401 Response.error()", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Once the screen is closed, a failure is dropped.
        controllers.remove(controller);
        controller.pause().stop().destroy();
        // There is no assertion here. The test passes as long as onError does not throw once its
        // host fragment is destroyed.
        observer(fragment).onError(new IOException("offline"));
    }

    @Test
    public void closingTheScreenEndsTheSpinner() {
        ActivityController<ConcessionsFragmentActivity> controller = build(false).setup();
        // This test destroys the controller itself.
        controllers.remove(controller);
        ProgressSpinnerView spinner = controller.get().findViewById(R.id.concessions_progress_bar);
        // Waits for the first load to end, so its spinner animation is not in the baseline.
        waitFor(() -> spinner.getVisibility() == View.GONE);
        int running = ValueAnimator.getCurrentAnimationsCount();
        spinner.start();
        controller.pause().stop().destroy();
        // Destroying the activity must stop the spinner's animators, bringing the count back to
        // the baseline.
        assertEquals(running, ValueAnimator.getCurrentAnimationsCount());
    }

    @Test
    public void spinnerRunsWhileLoading() {
        // Stops short of resume, so the cart request can be held while resume runs.
        ActivityController<ConcessionsFragmentActivity> controller = build(false).create().start().postCreate(null);
        ConcessionsFragmentActivity activity = controller.get();
        ProgressSpinnerView spinner = activity.findViewById(R.id.concessions_progress_bar);
        View list = activity.findViewById(R.id.recycler_view);
        // Holding the stand-in's lock keeps the cart request (made on resume) waiting.
        synchronized (api) {
            controller.resume();
            assertEquals(View.VISIBLE, spinner.getVisibility());
            // The spinner is clickable only while it shows, as the later assertFalse confirms.
            assertTrue(spinner.isClickable());
            assertEquals(View.GONE, list.getVisibility());
        }
        // With the lock released, the held request completes and the list replaces the spinner.
        controller.visible();
        waitFor(() -> list.getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, spinner.getVisibility());
        assertFalse(spinner.isClickable());
    }

    /** Opens the vendor list and waits until it shows. */
    private ConcessionsFragmentActivity open(boolean scanItems) {
        ConcessionsFragmentActivity activity = openLoading(scanItems);
        // Visibility alone is not enough, because rows are laid out after the list becomes
        // visible.
        waitFor(() -> activity.findViewById(R.id.recycler_view).getVisibility() == View.VISIBLE
                && ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildCount() > 0);
        return activity;
    }

    private ConcessionsFragmentActivity openLoading(boolean scanItems) {
        return build(scanItems).setup().get();
    }

    private ActivityController<ConcessionsFragmentActivity> build(boolean scanItems) {
        // The intent comes from the SDK's provider, which wraps the fragment class and the
        // arguments from buildIntent(scanItems).
        Intent intent = ConcessionsSDK.getInstance().getFragmentActivityProvider().getFragmentActivityIntent(
                ApplicationProvider.getApplicationContext(), VendorsActivityFragment.buildIntent(scanItems), VendorsActivityFragment.class);
        ActivityController<ConcessionsFragmentActivity> controller = Robolectric.buildActivity(ConcessionsFragmentActivity.class, intent);
        // Recorded so stopServer tears it down.
        controllers.add(controller);
        return controller;
    }

    private static ConcessionsSingleObserver<Object> observer(Fragment host) {
        // onSuccess does nothing. Tests call onError directly to exercise the shared error
        // handling without any network request.
        return new ConcessionsSingleObserver<Object>(host) {
            @Override
            public void onSuccess(Object result) {
            }
        };
    }

    private static VendorsActivityFragment fragment(ConcessionsFragmentActivity activity) {
        // The fragment sits in the activity's content container.
        return (VendorsActivityFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Starts the screen the activity asked for and checks its title and the detail it shows. */
    private void assertScreen(ConcessionsFragmentActivity from, String title, String detail) {
        // getNextStartedActivity removes the intent it returns, so each check sees only the latest
        // click's target.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        // Every concessions screen is hosted by ConcessionsFragmentActivity, so the next intent
        // can be built as one.
        ActivityController<ConcessionsFragmentActivity> controller = Robolectric.buildActivity(ConcessionsFragmentActivity.class, next).setup();
        controllers.add(controller);
        assertEquals(title, controller.get().getTitle().toString());
        TextView detailView = controller.get().findViewById(R.id.concessions_plain_detail);
        // A null detail means the screen shows empty text.
        assertEquals(detail == null ? "" : detail, detailView.getText().toString());
    }

    private static List<String> names(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Binds a fresh holder for every adapter position, so off-screen items count too and the
        // result reflects the adapter's filtered data.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.vendor_name)).getText().toString());
        }
        return names;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Search is depth-first and starts with the view itself. It returns the first match in
        // child order, or null when none is found.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) {
        // A 30-second real-time deadline. Past it, the assertion fails with "timed out".
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round runs 20 ms of queued main-looper work, then sleeps 10 ms so background
            // threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
