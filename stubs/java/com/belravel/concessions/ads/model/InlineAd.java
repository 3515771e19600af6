/*
 * Stand-in for the concessions ad service's inline ad model, not the real ad SDK.
 */
package com.belravel.concessions.ads.model;

public class InlineAd {
}
