// Stand-in for the ad service's SDK (com.google.android.gms.ads, not rebuilt here): initialization
// completes, no ad ever loads (every load fails with a no-fill error) and nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        InitializationStatus status = new InitializationStatus() { };
        if (listener != null) {
            listener.onInitializationComplete(status);
        }
    }
}
