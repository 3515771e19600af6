package com.belravel.wallet.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;
import com.belravel.paymentform.data.model.PaymentInformation;
import com.belravel.wallet.core.WalletCoreManager;
import com.belravel.wallet.core.data.SDKConfig;
import com.belravel.wallet.core.data.paymentmethod.PaymentMethod;
import com.belravel.wallet.core.data.tendertype.TenderTypeObject;
import com.belravel.wallet.core.util.WalletSDKInitListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.jetbrains.annotations.Nullable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FreedomPayPaymentProcessorTest {

    private HttpServer server;
    private volatile JsonObject tokenRequest;
    private volatile String tokenAuthorization;

    private volatile PaymentMethod created;
    private volatile String error;
    private volatile boolean supported;
    private final CountDownLatch answered = new CountDownLatch(1);

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The wallet backend hands out the gateway context; the token service tokenises cards.
        server.createContext("/wallet/services/S1/gateway-context/WALLET/FREEDOMPAY", exchange ->
                answer(exchange, 200, "{\"accessToken\":\"abc\",\"tokenType\":\"Bearer\",\"tokenServiceUrl\":\"" + base + "/tokens\"}"));
        server.createContext("/tokens", exchange -> {
            tokenAuthorization = exchange.getRequestHeaders().getFirst("Authorization");
            JsonObject request = new Gson().fromJson(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            tokenRequest = request;
            if (request.get("cardNumber").getAsString().equals("4111111111111111")) {
                answer(exchange, 200, "{\"token\":\"tok-1\",\"nameOnCard\":\"" + request.get("nameOnCard").getAsString()
                        + "\",\"cardType\":\"VISA\",\"maskedCardNumber\":\"************1111\",\"isPreferred\":true}");
            } else {
                answer(exchange, 402, "{\"message\":\"Card declined\"}");
            }
        });
        server.start();
        SDKConfig config = new Gson().fromJson("{\"walletApiUrl\":\"" + base + "/wallet\"}", SDKConfig.class);
        WalletCoreManager.initialize(ApplicationProvider.getApplicationContext(), config, new WalletSDKInitListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void addCard(String cardNumber) throws Exception {
        FreedomPayPaymentProcessor.Companion.getInstance().setPaymentMethodListener(new PaymentMethodListener() {
            @Override
            public void onInitializationComplete(@Nullable PaymentMethod paymentMethod, boolean isSupported, @Nullable String errorMessage) {
                supported = isSupported;
            }

            @Override
            public void onPaymentError(@Nullable String errorMessage) {
                error = errorMessage;
                answered.countDown();
            }

            @Override
            public void onPaymentMethodCreated(@Nullable PaymentMethod paymentMethod) {
                created = paymentMethod;
                answered.countDown();
            }
        });
        PaymentMethod method = new PaymentMethod();
        method.setBackendService("WALLET");
        method.setPaymentGateway("FREEDOMPAY");
        method.setTenderType(new TenderTypeObject());
        method.getTenderType().setType("OPENLOOP");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                FreedomPayPaymentProcessor.Companion.getInstance().initialize("S1", method, activity, continuation));
        assertTrue(supported);
        FreedomPayPaymentProcessor.Companion.getInstance().setPaymentInformation(
                new PaymentInformation("Pat Doe", cardNumber, "123", "07", "2030"), "OPENLOOP");
        assertTrue(answered.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void tokenisedCardBecomesAPaymentMethod() throws Exception {
        addCard("4111111111111111");
        assertEquals("Bearer abc", tokenAuthorization);
        assertEquals("7", tokenRequest.get("expiryMonth").getAsString());
        assertTrue(tokenRequest.get("saveOnFile").getAsBoolean());
        PaymentMethod method = created;
        assertEquals("tok-1", method.getTenderType().getNonce());
        assertEquals("OPENLOOP", method.getTenderType().getType());
        assertEquals("FREEDOMPAY", method.getPaymentGateway());
        assertEquals("************1111", method.getTenderType().getMetaData().getRedactedCardNumber());
        assertEquals("Pat Doe", method.getTenderType().getMetaData().getName());
        assertTrue(method.isActive());
    }

    @Test
    public void refusedCardReportsTheServersMessage() throws Exception {
        addCard("4000000000000002");
        assertEquals("Card declined", error);
        assertNull(created);
    }
}
