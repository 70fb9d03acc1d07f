/* Stand-in for the ads service's MediaView (the ads SDK is not served here): a plain FrameLayout
 * where the ad's media would go. */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    /**
     * Has no setMediaContent, unlike the real MediaView.
     */
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
