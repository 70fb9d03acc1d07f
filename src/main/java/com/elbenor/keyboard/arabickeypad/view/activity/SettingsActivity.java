/*
 * Shows a settings screen whose five switches mirror boolean preferences held by PrefsManager,
 * with a native ad below them. Tapping a row flips its switch, and each change of a switch's state
 * reaches onCheckedChanged, which writes the preference. Autocompletion may only be on while
 * prediction is on, and changing prediction while autocompletion is on turns autocompletion off.
 * Changes to key preview and prediction also set a user-change flag in PrefsManager. Views are
 * fetched through findCachedView, which keeps each found view in viewCache.
 */
package com.elbenor.keyboard.arabickeypad.view.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.elbenor.keyboard.R;
import com.elbenor.keyboard.tech.Datash.AppConstantsKt;
import com.elbenor.keyboard.tech.ViewIds;

import lib.ads.nativead.loader.NativeAdLoader;
import lib.settings.core.prefs.PrefsManager;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SettingsActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Picks which of two toast texts explains a blocked switch; while false, the plain variants
     * are shown.
     */
    private boolean detailedErrors;
    /**
     * Keyed by view id and filled lazily by findCachedView; a view stays here for the activity's
     * lifetime once found.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_);

        // The toolbar becomes the action bar, and its up arrow is handled in
        // onOptionsItemSelected, which closes the screen.
        setSupportActionBar((Toolbar) findCachedView(ViewIds.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setHomeAsUpIndicator(R.drawable.ic_arrow_white_black_24dp);
        }

        // Listeners are attached before the switches are loaded. So each setChecked in
        // initSwitches that changes a switch also runs onCheckedChanged and writes that value
        // back, without setting the user-changed flag.
        setupListeners();
        initSwitches();

        // Requests a native ad using the unit id from the native_advance string; when one arrives,
        // the callback fills the ad view and then hides the loading text.
        NativeAdLoader.load(this, 1, this.getString(R.string.native_advance), 0, nativeAd -> onNativeAdLoaded(this, nativeAd));
    }

    private static final void onNativeAdLoaded(SettingsActivity activity, NativeAd nativeAd) {
        activity.populateNativeAd(nativeAd);
        activity.findCachedView(ViewIds.adLoadingText).setVisibility(View.GONE);
    }

    /**
     * Optional ad assets that are missing hide their view. With a null ad only the headline is
     * cleared, and the other views keep their layout state.
     */
    private final void populateNativeAd(NativeAd nativeAd) {
        // The ad container is looked up directly rather than through viewCache, so each ad load
        // finds it again.
        View findViewById = findViewById(R.id.nativeAdview);
        NativeAdView nativeAdView = (NativeAdView) findViewById;
        TextView textView = (TextView) nativeAdView.findViewById(R.id.ad_headline);
        ImageView imageView = (ImageView) nativeAdView.findViewById(R.id.ad_app_icon);
        TextView textView2 = (TextView) nativeAdView.findViewById(R.id.ad_body);
        TextView textView3 = (TextView) nativeAdView.findViewById(R.id.ad_call_to_action);
        View findViewById2 = nativeAdView.findViewById(R.id.ad_media);
        MediaView mediaView = (MediaView) findViewById2;

        // The headline is set even for a null ad, which leaves the headline view empty.
        textView.setText(nativeAd == null ? null : nativeAd.getHeadline());
        nativeAdView.setMediaView(mediaView);

        // Set before the ad is bound, so images that the ad later adds to the media view are
        // cropped to fill it.
        mediaView.setOnHierarchyChangeListener(new ImageScaleListener());

        if (nativeAd != null) {
            if (nativeAd.getBody() != null) {
                textView2.setText(nativeAd.getBody());
            } else {
                textView2.setVisibility(View.GONE);
            }
        }
        if (nativeAd != null) {
            if (nativeAd.getIcon() == null) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(nativeAd.getIcon().getDrawable());
            }
        }
        if (nativeAd != null) {
            if (nativeAd.getCallToAction() == null) {
                textView3.setVisibility(View.GONE);
            } else {
                textView3.setVisibility(View.VISIBLE);
                textView3.setText(nativeAd.getCallToAction());
                // The call-to-action view is registered with the ad only when the ad supplies that
                // text.
                nativeAdView.setCallToActionView(textView3);
            }
        }

        // Binding comes last, after every asset view is filled, and the container is made visible
        // only then.
        nativeAdView.setNativeAd(nativeAd);
        nativeAdView.setVisibility(View.VISIBLE);
    }

    private final void initSwitches() {
        // Registers this activity for preference changes, which are routed to
        // onSharedPreferenceChanged.
        PrefsManager.getInstance(this).registerListener(this);

        SwitchCompat switchCompat = (SwitchCompat) findCachedView(ViewIds.vibrateCheckbox);
        switchCompat.setChecked(PrefsManager.getInstance(this).getBoolean("prefVibrate"));

        SwitchCompat switchCompat2 = (SwitchCompat) findCachedView(ViewIds.keyPreviewCheckbox);
        switchCompat2.setChecked(PrefsManager.getInstance(this).getBoolean("prefKeyPreview"));

        SwitchCompat switchCompat3 = (SwitchCompat) findCachedView(ViewIds.predictionCheckbox);
        switchCompat3.setChecked(PrefsManager.getInstance(this).getBoolean("prefPrediction"));

        SwitchCompat switchCompat4 = (SwitchCompat) findCachedView(ViewIds.soundCheckbox);
        switchCompat4.setChecked(PrefsManager.getInstance(this).getBoolean("prefSound"));

        SwitchCompat switchCompat5 = (SwitchCompat) findCachedView(ViewIds.autocompletionCheckbox);
        // This key spelling must match the one used in onCheckedChanged; changing it in only one
        // place would split the setting in two.
        switchCompat5.setChecked(PrefsManager.getInstance(this).getBoolean("prefAutoComplate"));
    }

    /**
     * Rows get click listeners and switches get check listeners, so a row tap ends up in
     * onCheckedChanged through the switch's own change, and storing happens in one place.
     */
    private final void setupListeners() {
        LinearLayout linearLayout = (LinearLayout) findCachedView(ViewIds.keyPreviewLayout);
        linearLayout.setOnClickListener(this);

        LinearLayout linearLayout2 = (LinearLayout) findCachedView(ViewIds.vibrateLayout);
        linearLayout2.setOnClickListener(this);

        LinearLayout linearLayout3 = (LinearLayout) findCachedView(ViewIds.predictionLayout);
        linearLayout3.setOnClickListener(this);

        LinearLayout linearLayout4 = (LinearLayout) findCachedView(ViewIds.soundLayout);
        linearLayout4.setOnClickListener(this);

        LinearLayout linearLayout5 = (LinearLayout) findCachedView(ViewIds.autocompletionLayout);
        linearLayout5.setOnClickListener(this);


        SwitchCompat switchCompat = (SwitchCompat) findCachedView(ViewIds.keyPreviewCheckbox);
        switchCompat.setOnCheckedChangeListener(this);

        SwitchCompat switchCompat2 = (SwitchCompat) findCachedView(ViewIds.vibrateCheckbox);
        switchCompat2.setOnCheckedChangeListener(this);

        SwitchCompat switchCompat3 = (SwitchCompat) findCachedView(ViewIds.predictionCheckbox);
        switchCompat3.setOnCheckedChangeListener(this);

        SwitchCompat switchCompat4 = (SwitchCompat) findCachedView(ViewIds.soundCheckbox);
        switchCompat4.setOnCheckedChangeListener(this);

        SwitchCompat switchCompat5 = (SwitchCompat) findCachedView(ViewIds.autocompletionCheckbox);
        switchCompat5.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.autocompletion_layout:
                // The row toggles autocompletion only while prediction is on; otherwise it shows a
                // toast and nothing changes.
                SwitchCompat switchCompat = (SwitchCompat) findCachedView(ViewIds.predictionCheckbox);
                if (switchCompat.isChecked()) {
                    SwitchCompat switchCompat2 = (SwitchCompat) findCachedView(ViewIds.autocompletionCheckbox);
                    switchCompat2.setChecked(!switchCompat2.isChecked());
                    return;
                } else if (this.detailedErrors) {
                    Toast.makeText(this, R.string.autocompletion_erro_oth, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(this, R.string.autocompletion_erro, Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.key_preview_layout:
                // Only the key preview and prediction rows set the user-change flag here; sound,
                // vibrate and autocompletion never set it.
                PrefsManager.getInstance(this).putBoolean(AppConstantsKt.getUserChangeSetting(), true);
                SwitchCompat switchCompat3 = (SwitchCompat) findCachedView(ViewIds.keyPreviewCheckbox);
                switchCompat3.setChecked(!switchCompat3.isChecked());
                return;
            case R.id.prediction_layout:
                PrefsManager.getInstance(this).putBoolean(AppConstantsKt.getUserChangeSetting(), true);
                // When autocompletion is on, flipping prediction also forces autocompletion off,
                // because the two may not differ that way.
                SwitchCompat switchCompat4 = (SwitchCompat) findCachedView(ViewIds.autocompletionCheckbox);
                if (switchCompat4.isChecked()) {
                    SwitchCompat switchCompat5 = (SwitchCompat) findCachedView(ViewIds.predictionCheckbox);
                    switchCompat5.setChecked(!switchCompat5.isChecked());
                    SwitchCompat switchCompat6 = (SwitchCompat) findCachedView(ViewIds.autocompletionCheckbox);
                    switchCompat6.setChecked(false);
                    return;
                }
                SwitchCompat switchCompat7 = (SwitchCompat) findCachedView(ViewIds.predictionCheckbox);
                switchCompat7.setChecked(!switchCompat7.isChecked());
                return;
            case R.id.sound_layout:
                SwitchCompat switchCompat8 = (SwitchCompat) findCachedView(ViewIds.soundCheckbox);
                switchCompat8.setChecked(!switchCompat8.isChecked());
                return;
            case R.id.vibrate_layout:
                SwitchCompat switchCompat9 = (SwitchCompat) findCachedView(ViewIds.vibrateCheckbox);
                switchCompat9.setChecked(!switchCompat9.isChecked());
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Items other than home are also reported as handled, but nothing is done for them.
        if (menuItem.getItemId() != android.R.id.home) {
            return true;
        }
        finish();
        return true;
    }

    // Makes images added to the ad's media view fill it.
    public static final class ImageScaleListener implements ViewGroup.OnHierarchyChangeListener {

        ImageScaleListener() {
        }

        @Override
        public void onChildViewAdded(View parent, View child) {
            // Only image children are rescaled; other child views are left as they are.
            if (child instanceof ImageView) {
                ((ImageView) child).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // The autocompletion switch cannot stay on while prediction is off. It is forced back to
        // off and its stored value is left untouched; only turning it on shows a toast.
        switch (compoundButton.getId()) {
            case R.id.autocompletion_checkbox:
                SwitchCompat switchCompat = (SwitchCompat) findCachedView(ViewIds.predictionCheckbox);
                if (!switchCompat.isChecked()) {
                    SwitchCompat switchCompat2 = (SwitchCompat) findCachedView(ViewIds.autocompletionCheckbox);
                    switchCompat2.setChecked(false);
                    if (!z) {
                        return;
                    }
                    if (this.detailedErrors) {
                        Toast.makeText(this, R.string.prediction_err_oth, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Toast.makeText(this, R.string.prediction_err, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    // Autocompletion is stored only here, that is, only while prediction is on.
                    PrefsManager.getInstance(this).putBoolean("prefAutoComplate", z);
                    return;
                }

            case R.id.key_preview_checkbox:
                // Loading a switch from its stored value changes nothing of the user's.
                if (z != PrefsManager.getInstance(this).getBoolean("prefKeyPreview")) {
                    PrefsManager.getInstance(this).putBoolean(AppConstantsKt.getUserChangeSetting(), true);
                }
                PrefsManager.getInstance(this).putBoolean("prefKeyPreview", z);
                return;
            case R.id.prediction_checkbox:
                // Same rule as key preview: the flag is set only when the new state differs from
                // the stored one.
                if (z != PrefsManager.getInstance(this).getBoolean("prefPrediction")) {
                    PrefsManager.getInstance(this).putBoolean(AppConstantsKt.getUserChangeSetting(), true);
                }
                SwitchCompat switchCompat3 = (SwitchCompat) findCachedView(ViewIds.autocompletionCheckbox);
                // Turning prediction off while autocompletion is on fires onCheckedChanged for
                // autocompletion with false; that call sees prediction off and returns without
                // storing, so the explicit false write below is what clears the stored value.
                if (switchCompat3.isChecked()) {
                    PrefsManager.getInstance(this).putBoolean("prefPrediction", z);
                    SwitchCompat switchCompat4 = (SwitchCompat) findCachedView(ViewIds.autocompletionCheckbox);
                    if (switchCompat4 != null) {
                        switchCompat4.setChecked(false);
                    }
                    PrefsManager.getInstance(this).putBoolean("prefAutoComplate", false);
                    return;
                }
                PrefsManager.getInstance(this).putBoolean("prefPrediction", z);
                return;
            case R.id.sound_checkbox:
                PrefsManager.getInstance(this).putBoolean("prefSound", z);
                return;
            case R.id.vibrate_checkbox:
                PrefsManager.getInstance(this).putBoolean("prefVibrate", z);
                return;
            default:
                return;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        readPreferences(sharedPreferences);
    }

    private final void readPreferences(SharedPreferences sharedPreferences) {
        sharedPreferences.getBoolean("prefVibrate", true);
    }

    // Looks a view up by id once and caches it.
    public View findCachedView(int i) {
        // Only found views are cached; a missing id returns null and is looked up again on every
        // call.
        Map<Integer, View> map = this.viewCache;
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
}
