/*
 * Shows a settings dashboard with a native ad and two buttons, one opening settings and one
 * opening themes. onCreate sets the theme and layout, wires the up arrow, asks NativeAdLoader for
 * one ad, and attaches the button listeners. When the ad arrives, populateNativeAd fills its views
 * and reveals the ad container. The themes button first runs InterstitialAdHelper and opens
 * ThemesActivity only from its completion callback. Every view lookup goes through findCachedView,
 * which shares one id-to-view map.
 */
package com.elbenor.keyboard.arabickeypad.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.elbenor.keyboard.R;
import com.elbenor.keyboard.tech.ViewIds;
import com.elbenor.keyboard.tech.ads.InterstitialAdHelper;
import com.elbenor.keyboard.tech.viewh.activities_u.ThemesActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import lib.ads.nativead.loader.NativeAdLoader;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SettingDashboardActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Keyed by view id and filled only by findCachedView. Entries are never removed, so each found
     * view costs one findViewById call for the life of the activity.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * A null ad returns early and leaves the ad container exactly as the layout set it.
     */
    private final void populateNativeAd(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        if (nativeAd == null) {
            return;
        }
        ((TextView) findCachedView(ViewIds.adTitle)).setText(nativeAd.getHeadline());
        ((NativeAdView) findCachedView(ViewIds.nativeAdView)).setMediaView((MediaView) findCachedView(ViewIds.adMedia));
        ((NativeAdView) findCachedView(ViewIds.nativeAdView)).getMediaView().setOnHierarchyChangeListener(new CenterCropChildListener());
        // The icon is optional, so its slot is collapsed with GONE rather than left empty.
        if (nativeAd.getIcon() == null) {
            findCachedView(ViewIds.adIcon).setVisibility(View.GONE);
        } else {
            findCachedView(ViewIds.adIcon).setVisibility(View.VISIBLE);
            findCachedView(ViewIds.adIcon).setBackground(nativeAd.getIcon().getDrawable());
        }
        // The call-to-action button is registered with the NativeAdView only when the ad has one,
        // so a hidden button is never bound as a click target.
        if (nativeAd.getCallToAction() == null) {
            findCachedView(ViewIds.adCallToAction).setVisibility(View.GONE);
        } else {
            findCachedView(ViewIds.adCallToAction).setVisibility(View.VISIBLE);
            ((Button) findCachedView(ViewIds.adCallToAction)).setText(nativeAd.getCallToAction());
            ((NativeAdView) findCachedView(ViewIds.nativeAdView)).setCallToActionView(findCachedView(ViewIds.adCallToAction));
        }
        ((NativeAdView) findCachedView(ViewIds.nativeAdView)).setNativeAd(nativeAd);
        // The container is revealed only after setNativeAd has bound the ad to it.
        findCachedView(ViewIds.nativeAdView).setVisibility(View.VISIBLE);
    }

    /**
     * Static bridge that the loader callback in onCreate uses to reach populateNativeAd.
     */
    private static final void onNativeAdLoaded(SettingDashboardActivity settingDashboardActivity, com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        settingDashboardActivity.populateNativeAd(nativeAd);
    }

    private static final void onSettingsButtonClick(SettingDashboardActivity settingDashboardActivity, View view) {
        settingDashboardActivity.startActivity(new Intent(settingDashboardActivity, SettingsActivity.class));
    }

    private static final void onThemesButtonClick(SettingDashboardActivity settingDashboardActivity, View view) {
        // The button stays disabled until the interstitial flow calls back.
        ((Button) settingDashboardActivity.findCachedView(ViewIds.themesButton)).setClickable(false);
        // Completion callback for the interstitial flow. If the helper never invokes it, the
        // themes button stays unclickable and themes never opens.
        final class ReenableClickCallback extends Lambda<Unit> implements Function0<Unit> {
            ReenableClickCallback() {
                super(0);
            }

            public final void runCallback() {
                ((Button) settingDashboardActivity.findCachedView(ViewIds.themesButton)).setClickable(true);
                // Clickability is restored before navigating, so the button works again when the
                // user returns.
                settingDashboardActivity.openThemes();
            }

            @Override
            public Unit invoke() {
                runCallback();
                return Unit.INSTANCE;
            }
        }
        InterstitialAdHelper.INSTANCE.showInterstitialAd(settingDashboardActivity, settingDashboardActivity, settingDashboardActivity.getString(R.string.intrestitial_ad), new ReenableClickCallback());
    }

    private final void openThemes() {
        startActivity(new Intent(this, ThemesActivity.class));
    }

    // Looks up a view by id, caching views that were found.
    public View findCachedView(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(id);
        // A missing map entry means the id is not cached yet. A view that is not found is not
        // stored, so later calls retry findViewById.
        if (view == null) {
            View findViewById = findViewById(id);
            if (findViewById == null) {
                return null;
            }
            map.put(id, findViewById);
            return findViewById;
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The theme must be set before super.onCreate so it applies when the window is built.
        setTheme(R.style.AppTheme);
        super.onCreate(bundle);
        // The layout must be inflated before any findCachedView call below. Otherwise the lookups
        // return null and the casts and listener setup fail.
        setContentView(R.layout.activity_setting_dashboard);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        androidx.appcompat.app.ActionBar actionBar2 = getSupportActionBar();
        if (actionBar2 != null) {
            actionBar2.setHomeAsUpIndicator(R.drawable.ic_arrow_white_black_24dp);
        }
        // Requests one ad with the ad unit id from resources, and routes the result to
        // populateNativeAd.
        NativeAdLoader.load(this, 1, getString(R.string.native_advance), 0, nativeAd -> onNativeAdLoaded(this, nativeAd));
        ((Button) findCachedView(ViewIds.settingsButton)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                SettingDashboardActivity.onSettingsButtonClick(SettingDashboardActivity.this, view);
            }
        });
        ((Button) findCachedView(ViewIds.themesButton)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                SettingDashboardActivity.onThemesButtonClick(SettingDashboardActivity.this, view);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so the up arrow finishes the activity and all other items
        // are consumed without any action.
        return true;
    }
}
