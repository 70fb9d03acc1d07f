/* Stand-in for the ads service's AdListener (the ads SDK is not served here): the app overrides
 * onAdClicked to hear of clicks on an ad. */
package com.google.android.gms.ads;

/**
 * The real AdListener also has load, open and close callbacks.
 */
public abstract class AdListener {
    public void onAdClicked() {
    }
}
