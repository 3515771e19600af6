/*
 * Stand-in for the concessions ad service's inline ad list, not the real ad SDK.
 */
package com.belravel.concessions.ads.model;

import java.util.List;

public class InlineAds {

    private List<InlineAd> ads;

    public List<InlineAd> getAds() {
        return ads;
    }
}
