// Stand-in for the ad service's SDK: no ad service is reachable here, so no ad ever loads.
package com.facebook.ads;

import android.content.Context;

/** A full-screen ad that never loads: loadAd reports an error to the listener. */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError());
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    /** Nothing to show, as no ad loads. */
    public void show() {
    }

    public void destroy() {
        listener = null;
    }
}
