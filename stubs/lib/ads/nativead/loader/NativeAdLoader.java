/* Stand-in for the native-ad loader library (not served here): every load hands the listener one
 * plain test ad on the main thread. */
package lib.ads.nativead.loader;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdLoader {
    private NativeAdLoader() {
    }

    public static void load(Context context, int count, String adUnitId, int mediaAspect,
                            NativeAd.OnNativeAdLoadedListener listener) {
        load(context, count, adUnitId, mediaAspect, listener, null);
    }

    public static void load(Context context, int count, String adUnitId, int mediaAspect,
                            NativeAd.OnNativeAdLoadedListener listener, AdListener adListener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNativeAdLoaded(new TestAd()));
    }

    private static final class TestAd extends NativeAd {
        public String getHeadline() {
            return "Test ad";
        }

        public String getBody() {
            return "A plain ad from the ads stand-in";
        }

        public String getCallToAction() {
            return "Open";
        }

        public Image getIcon() {
            return new Image() {
                public Drawable getDrawable() {
                    return new ColorDrawable(0xFF9CA3AF);
                }
            };
        }
    }
}
