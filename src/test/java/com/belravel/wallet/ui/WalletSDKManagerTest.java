package com.belravel.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import androidx.test.core.app.ApplicationProvider;
import com.belravel.wallet.core.WalletCoreManager;
import com.belravel.wallet.core.util.WalletSDKInitListener;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletSDKManagerTest {

    private HttpServer server;

    @Before
    public void startConfigServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        int port = server.getAddress().getPort();
        server.createContext("/wallet/sdk_config/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().endsWith("/NHL_PIT.json");
            byte[] body = (found
                    ? "{\"primaryColor\":\"#112233\",\"primaryTextColor\":\"#FFFFFF\",\"secondaryColor\":\"#445566\","
                    + "\"secondaryTextColor\":\"#000000\",\"walletApiUrl\":\"http://127.0.0.1:" + port + "/wallet/api\"}"
                    : "Not Found").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("wallet.configUrl", "http://127.0.0.1:" + port + "/wallet/sdk_config");
    }

    @After
    public void stopConfigServer() {
        System.clearProperty("wallet.configUrl");
        server.stop(0);
    }

    private Boolean initWithAppID(String appID) throws InterruptedException {
        AtomicReference<Boolean> success = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        WalletSDKManager.initWithAppID(ApplicationProvider.getApplicationContext(), appID, new WalletSDKInitListener() {
            @Override
            public void onSuccess() {
                success.set(true);
                done.countDown();
            }

            @Override
            public void onError() {
                success.set(false);
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return success.get();
    }

    @Test
    public void configFromServerInitialisesTheWallet() throws Exception {
        assertEquals(true, initWithAppID("NHL_PIT"));
        // The listener hears onSuccess before the manager stores the config and colours.
        WalletSDKManager manager = WalletSDKManager.getInstance();
        long deadline = System.currentTimeMillis() + 5000;
        while (manager.getSDKConfig() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertNotNull(manager.getSDKConfig());
        assertEquals(Color.parseColor("#112233"), manager.getPrimaryColor());
        assertEquals(Color.parseColor("#445566"), manager.getSecondaryColor());
        assertTrue(WalletCoreManager.getInstance().getConfig().getWalletApiUrl().endsWith("/wallet/api"));
    }

    @Test
    public void missingConfigLeavesTheWalletUninitialised() throws Exception {
        assertEquals(false, initWithAppID("UNKNOWN"));
        assertNull(WalletSDKManager.getInstance().getSDKConfig());
    }
}
