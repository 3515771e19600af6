package com.belravel.common.android.bus.events;

/** Posted once the device's advertising id is known (AnalyticsManager.advertisingId). */
public class AdvertisingIdAvailableEvent {

    private final String advertisingId;

    public AdvertisingIdAvailableEvent(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }
}
