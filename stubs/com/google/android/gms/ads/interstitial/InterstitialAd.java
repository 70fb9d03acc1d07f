/* Stand-in for the ads service's interstitial ad (the ads SDK is not served here): a load never
 * fills, so the callback always hears that no ad is there. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

public abstract class InterstitialAd {
    public interface LoadCallback {
        void onAdLoaded(InterstitialAd ad);

        void onAdFailedToLoad();
    }

    public static void load(Context context, String adUnitId, LoadCallback callback) {
        // Answers inside load; the real SDK answers asynchronously.
        callback.onAdFailedToLoad();
    }

    /** Shows the ad over the activity and runs onDismissed when the user closes it. */
    public abstract void show(Activity activity, Runnable onDismissed);
}
