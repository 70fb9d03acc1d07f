/*
 * Screen with a toolbar whose up arrow acts as back, plus one native ad card. onCreate sets the
 * toolbar as the action bar and then requests an ad. When the ad arrives, the static
 * onNativeAdLoaded fills the card through populateNativeAd and hides the placeholder shown until
 * then. Ad asset views are looked up directly, while the toolbar and placeholder go through
 * findViewCached.
 */
package com.elbenor.keyboard.tech.viewh.activities_u;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.elbenor.keyboard.R;
import com.elbenor.keyboard.tech.ViewIds;

import lib.ads.nativead.loader.NativeAdLoader;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TestActivity extends AppCompatActivity {
    /**
     * Views found so far, keyed by id; only findViewCached adds to this map.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Copies the headline, body, icon and call to action into the card, hiding each optional asset
     * the ad lacks. The button is registered with the ad view only when it has text, and
     * setNativeAd comes last, after the asset views are set.
     */
    private void populateNativeAd(NativeAd nativeAd) {
        final NativeAdView adView = findViewById(R.id.nativeAdview);
        final TextView adHeadline = findViewById(R.id.ad_headline);
        final ImageView adAppIcon = findViewById(R.id.ad_app_icon);
        final TextView adBody = findViewById(R.id.ad_body);
        Button adCallToAction = findViewById(R.id.ad_call_to_action);
        final MediaView mediaView = findViewById(R.id.ad_media_test);

        adHeadline.setText(nativeAd.getHeadline());
        adView.setMediaView(mediaView);

        // Image children added to the media view later get CENTER_CROP scaling.
        mediaView.setOnHierarchyChangeListener(new TestChildImageListener());
        if (nativeAd.getBody() != null) {
            adBody.setText(nativeAd.getBody());
        } else {
            adBody.setVisibility(View.GONE);
        }
        if (nativeAd.getIcon() == null) {
            adAppIcon.setVisibility(View.GONE);
        } else {
            adAppIcon.setVisibility(View.VISIBLE);
            adAppIcon.setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        if (nativeAd.getCallToAction() == null) {
            adCallToAction.setVisibility(View.GONE);
        } else {
            adCallToAction.setVisibility(View.VISIBLE);
            adCallToAction.setText(nativeAd.getCallToAction());
            adView.setCallToActionView(adCallToAction);
        }

        adView.setNativeAd(nativeAd);
        adView.setVisibility(View.VISIBLE);
    }


    /**
     * Populating first means the placeholder disappears only after the card has been filled and
     * made visible.
     */
    private static final void onNativeAdLoaded(TestActivity activity, NativeAd nativeAd) {
        activity.populateNativeAd(nativeAd);

        activity.findViewCached(ViewIds.adPlaceholderTest).setVisibility(View.GONE);
    }

    /**
     * Returns a cached view or looks it up once; a null result is returned but not cached.
     */
    public View findViewCached(int i) {
        Map<Integer, View> map = viewCache;
        View view = map.get(i);
        if (view == null) {
            View findViewById = findViewById(i);
            if (findViewById == null) {
                return null;
            }
            map.put(i, findViewById);
            return findViewById;
        }
        return view;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        setSupportActionBar((Toolbar) findViewCached(ViewIds.toolbar));

        // The action bar is fetched and null-checked for each setting, so if none is set, neither
        // up option is applied.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar actionBar2 = getSupportActionBar();
        if (actionBar2 != null) {
            actionBar2.setHomeAsUpIndicator(R.drawable.ic_arrow_white_black_24dp);
        }
        String adUnitId = getString(R.string.native_advance);
        NativeAdLoader.load(this, 1, adUnitId, 0, new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public final void onNativeAdLoaded(NativeAd ad) {
                TestActivity.onNativeAdLoaded(TestActivity.this, ad);
            }
        });

    }
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the up arrow and is handled as a back press; the superclass result is
        // still returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
