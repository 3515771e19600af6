package com.belravel.concessions.ui.vendors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.concessions.ConcessionsSDK;
import com.belravel.concessions.R;
import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.ui.base.ConcessionsFragmentActivity;
import com.belravel.concessions.ui.view.ProgressSpinnerView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VendorsActivityFragmentTest {

    private static final String VENDORS = "{\"venue\":{\"name\":\"Arena\"},"
            + "\"vendors\":["
            + "{\"uuid\":\"v1\",\"imageURL\":\"\",\"name\":\"Pizza Corner\",\"description\":\"Slices\",\"location\":\"Section 101\",\"categories\":[{\"name\":\"Italian\"}]},"
            + "{\"uuid\":\"v2\",\"imageURL\":\"\",\"name\":\"Taco Stand\",\"description\":\"Tacos\",\"location\":\"North Grill\",\"categories\":[{\"name\":\"Mexican\"}]},"
            + "{\"uuid\":\"v3\",\"imageURL\":\"\",\"name\":\"Brew Hall\",\"description\":\"Beer\",\"location\":\"Grill Deck\",\"categories\":[{\"name\":\"Drinks\"},{\"name\":\"Grill Bites\"}]}],"
            + "\"filterCategories\":[{\"name\":\"Italian\"},{\"name\":\"Drinks\"}]}";

    private final CountDownLatch cartGate = new CountDownLatch(1);
    private HttpServer server;
    private ActivityController<ConcessionsFragmentActivity> controller;

    @Before
    public void startApi() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/cart", exchange -> {
            try {
                cartGate.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            respond(exchange, "{\"items\":[{\"name\":\"Soda\",\"quantity\":2}]}");
        });
        server.createContext("/vendors", exchange -> respond(exchange, VENDORS));
        server.start();
        ConcessionsCoreManager.initialize("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopApi() {
        cartGate.countDown();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop(0);
    }

    @Test
    public void spinnerRunsWhileCartAndVendorsLoad() {
        ConcessionsFragmentActivity activity = open();
        ProgressSpinnerView spinner = activity.findViewById(R.id.concessions_progress_bar);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertTrue(spinner.isClickable());
        assertEquals(View.GONE, list.getVisibility());

        cartGate.countDown();
        controller.visible();
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Arena", activity.getTitle().toString());
    }

    @Test
    public void searchMatchesNameLocationOrCategoryIgnoringCaseAndSpaces() {
        ConcessionsFragmentActivity activity = open();
        cartGate.countDown();
        controller.visible();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        Toolbar actionBar = find(activity.getWindow().getDecorView(), Toolbar.class);
        actionBar.getMenu().findItem(R.id.search).expandActionView();
        SearchView searchView = find(actionBar, SearchView.class);

        // "grill" is Taco Stand's location, and Brew Hall's location and a category: Brew Hall is listed once.
        searchView.setQuery("  GRILL ", false);
        assertEquals(List.of("Taco Stand", "Brew Hall"), names(list));

        searchView.setQuery("pizza", false);
        assertEquals(List.of("Pizza Corner"), names(list));

        searchView.setQuery(" ", false);
        assertEquals(List.of("Pizza Corner", "Taco Stand", "Brew Hall"), names(list));
    }

    private ConcessionsFragmentActivity open() {
        Intent intent = ConcessionsSDK.getInstance().getFragmentActivityProvider().getFragmentActivityIntent(
                androidx.test.core.app.ApplicationProvider.getApplicationContext(),
                VendorsActivityFragment.buildIntent(false), VendorsActivityFragment.class);
        // Resumed but not yet made visible: the cart request is under way.
        controller = Robolectric.buildActivity(ConcessionsFragmentActivity.class, intent).create().start().postCreate(null).resume();
        return controller.get();
    }

    private static List<String> names(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.vendor_name)).getText().toString());
        }
        return names;
    }

    private static <T extends View> T find(View view, Class<T> type) {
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
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void respond(com.sun.net.httpserver.HttpExchange exchange, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
