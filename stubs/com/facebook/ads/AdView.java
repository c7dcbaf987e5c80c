// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no registry here serves:
// only the members that AdUtils calls. It never shows an ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

// An empty banner view: a load reports no ad to its listener
public class AdView extends View implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports failure; the SDK requests one.
     */
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError());
        }
    }
}
