// Stand-in for the ad service's SDK: no ad service is reachable here, so no ad ever loads.
package com.facebook.ads;

/** Banner sizes. */
public enum AdSize {
    BANNER_HEIGHT_50
}
