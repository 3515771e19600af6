/*
 * Stand-in for the concessions SDK's ad service (AdsManager), not the real ad SDK: it loads no
 * ads, reports every load as a success, and renders nothing.
 */
package com.belravel.concessions.ads;

import com.belravel.concessions.ads.model.InlineAd;
import com.belravel.concessions.ads.model.InlineAds;
import com.belravel.concessions.ads.view.BannerAdView;
import com.belravel.concessions.ads.view.FullPageAdView;
import com.belravel.concessions.ads.view.InlineAdView;
import com.belravel.concessions.ads.view.SponsorBarView;
import com.belravel.concessions.analytics.Page;

public class AdsManager {

    public AdPage newAdPage() {
        return new AdPage();
    }

    public interface OnLoadAdsListener {
        void onSuccess(AdPage adPage);

        void onError(AdPage adPage, Throwable e);
    }

    /** An ad page of the stand-in: it never holds ads. */
    public static class AdPage {

        public void isActive(boolean active) { }

        public void dispose() { }

        public void setData(String pageType, String minor, String formFactor) { }

        /** Loads nothing and calls back success at once. */
        public void load(OnLoadAdsListener listener) {
            listener.onSuccess(this);
        }

        public InlineAds getInlineAds() {
            return null;
        }

        public InlineAd getInlineAd(int index) {
            return null;
        }

        public void renderSponsorBar(SponsorBarView top, SponsorBarView bottom, Page page) { }

        public void renderFullPageAd(FullPageAdView view, Page page) { }

        public void renderBannerAd(BannerAdView view, Page page) { }

        public void renderInlineAd(InlineAdView view, InlineAd inlineAd, Page page, int position) { }

        public void inlineAdViewAttachedToWindow(InlineAdView view, Page page) { }

        public void inlineAdViewDetachedFromWindow(InlineAdView view) { }
    }
}
