// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry here serves:
// only the members that AdUtils calls. It never shows an ad.
package com.facebook.ads;

import android.content.Context;

// An interstitial that never loads: a load reports no ad to its listener
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports failure, unlike the SDK.
     */
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError());
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
