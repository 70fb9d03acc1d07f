/* Stand-in for the ads service's native ad (the ads SDK is not served here): the assets that
 * the app's ad views show. */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

/**
 * Lacks the real NativeAd's images, media content and destroy().
 */
public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
