// Stand-in for the ad service's SDK (com.google.android.gms.ads, not rebuilt here): initialization
// completes, no ad ever loads (every load fails with a no-fill error) and nothing is shown.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
