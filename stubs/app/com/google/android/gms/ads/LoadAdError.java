// Stand-in for the ad service's SDK (com.google.android.gms.ads, not rebuilt here): initialization
// completes, no ad ever loads (every load fails with a no-fill error) and nothing is shown.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain, AdError cause) {
        super(code, message, domain, cause);
    }

    /** The only answer this stand-in gives to a load. */
    public static LoadAdError noFill() {
        return new LoadAdError(3, "No ad to show (stand-in ad service)", "com.google.android.gms.ads", null);
    }
}
