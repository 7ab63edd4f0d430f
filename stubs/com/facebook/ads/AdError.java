// Stand-in for the ad service's SDK: no ad service is reachable here, so no ad ever loads.
package com.facebook.ads;

/** Why an ad did not load: here always because no ad service is reachable. */
public class AdError {
}
