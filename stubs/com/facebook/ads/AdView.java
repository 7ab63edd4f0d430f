// Stand-in for the ad service's SDK: no ad service is reachable here, so no ad ever loads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A banner: an empty view, since no ad loads. */
public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** No ad loads, so the banner takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /** Asks for an ad; none comes. */
    public void loadAd() {
    }

    public void destroy() {
    }
}
