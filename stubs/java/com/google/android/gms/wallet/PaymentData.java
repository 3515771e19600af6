// A stand-in for Google Pay's com.google.android.gms.wallet.PaymentData, not the real SDK.
package com.google.android.gms.wallet;

public final class PaymentData {
    private final String json;

    PaymentData(String json) {
        this.json = json;
    }

    public String toJson() {
        return json;
    }
}
