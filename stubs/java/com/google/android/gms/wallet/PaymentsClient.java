// A stand-in for Google Pay's com.google.android.gms.wallet.PaymentsClient (play-services-wallet),
// not the real SDK and no device payment service: it reports Google Pay as ready and answers a
// payment data request at once, as if the user had picked a card in the Google Pay sheet, with a
// fresh gateway token in the same JSON shape Google Pay returns.
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;
import java.util.UUID;

public class PaymentsClient {
    private final int environment;

    PaymentsClient(int environment) {
        this.environment = environment;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Task.forResult(Boolean.TRUE);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        String token = (environment == WalletConstants.ENVIRONMENT_TEST ? "test-" : "") + UUID.randomUUID();
        String json = "{\"apiVersion\":2,\"apiVersionMinor\":0,\"paymentMethodData\":{\"type\":\"CARD\","
                + "\"description\":\"Visa 1111\",\"info\":{\"cardNetwork\":\"VISA\",\"cardDetails\":\"1111\"},"
                + "\"tokenizationData\":{\"type\":\"PAYMENT_GATEWAY\",\"token\":\"" + token + "\"}}}";
        return Task.forResult(new PaymentData(json));
    }
}
