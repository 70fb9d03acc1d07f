/*
 * Guides the user to enable the keyboard. Tapping the animated image shows an interstitial and
 * then opens the system input method settings. onResume and a delayed focus check forward to
 * Switch_keyboard once the keyboard counts as enabled. onCreate makes two native ad requests: one
 * fills this screen's ad card, and the other is kept in nativeAd and drawn only into the exit
 * dialog that back builds.
 */
package com.elbenor.keyboard.tech.viewh.activities_u;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.elbenor.keyboard.R;
import com.elbenor.keyboard.tech.Datash.AppConstantsKt;
import com.elbenor.keyboard.tech.DialogHelper;
import com.elbenor.keyboard.tech.ViewIds;
import com.elbenor.keyboard.tech.ads.InterstitialAdHelper;
import com.elbenor.keyboard.tech.util.InputMethodUtils;

import lib.ads.nativead.loader.NativeAdLoader;
import lib.settings.core.prefs.PrefsManager;

import kotlin.Pair;
import kotlin.Unit;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Enable_keyboard extends AppCompatActivity {
    /**
     * Ad kept for the exit dialog; it stays null until loadNativeAd's listener delivers one.
     */
    private NativeAd nativeAd;
    /**
     * Views already found by id, so repeated findViewCached calls skip the hierarchy search; the
     * shown code only adds entries and never removes them.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Fills the on-screen ad card, hiding the body, icon and button when the ad lacks them, then
     * binds the ad and swaps out the placeholder.
     */
    private void populateAdViews(NativeAd nativeAd) {
        final NativeAdView adView = findViewById(R.id.nativeAdview_enable);
        final TextView adHeadline = findViewById(R.id.ad_headline_enable);
        final ImageView adAppIcon = findViewById(R.id.ad_app_icon_enable);
        final TextView adBody = findViewById(R.id.ad_body_enable);
        Button adCallToAction = findViewById(R.id.ad_call_to_action_enable);
        final MediaView mediaView = findViewById(R.id.ad_media_enable);
        adHeadline.setText(nativeAd.getHeadline());
        adView.setMediaView(mediaView);
        mediaView.setOnHierarchyChangeListener(new ChildImageCheckedListener());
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
        // The button is registered as the click target only when the ad has text for it; otherwise
        // it is hidden and not registered.
        if (nativeAd.getCallToAction() == null) {
            adCallToAction.setVisibility(View.GONE);
        } else {
            adCallToAction.setVisibility(View.VISIBLE);
            adCallToAction.setText(nativeAd.getCallToAction());
            adView.setCallToActionView(adCallToAction);
        }

        adView.setNativeAd(nativeAd);
        adView.setVisibility(View.VISIBLE);

        // The placeholder is hidden only once a real ad is shown, so if no ad arrives it stays
        // visible.
        findViewCached(ViewIds.adPlaceholderEnable).setVisibility(View.GONE);
    }


    /**
     * Shows a hint toast, then opens the system list of input methods so the user can switch this
     * keyboard on.
     */
    private void openInputSettings() {
        Toast.makeText(this, R.string.selections, Toast.LENGTH_LONG).show();
        final Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    // Preloads the ad shown later in the exit dialog.
    private void loadNativeAd() {
        String adUnitId = getString(R.string.native_advance);
        // The listener only stores the ad and draws nothing. An ad that arrives after a back press
        // first appears on the next one.
        NativeAdLoader.load(this, 1, adUnitId, 1, new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public final void onNativeAdLoaded(NativeAd ad) {
                setNativeAd(ad);
            }
        });
    }

    /**
     * Turns key preview and prediction on. onCreate calls this only while the user-change-setting
     * flag reads false, so the defaults are rewritten on every creation until that flag is set.
     */
    private final void setDefaultPreferences() {
        PrefsManager.getInstance(this).putBoolean("prefKeyPreview", true);
        PrefsManager.getInstance(this).putBoolean("prefPrediction", true);
    }

    /**
     * Returns the cached view for the id, or looks it up and caches it. A null lookup is returned
     * without being cached, so a missing view is searched for again on each call.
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

    public final void setNativeAd(NativeAd ad) {
        nativeAd = ad;
    }

    /**
     * Back skips the default handling and shows the exit dialog instead; this method itself never
     * finishes the activity.
     */
    public void onBackPressed() {
        LayoutInflater factory = getLayoutInflater();
        // A fresh dialog view with no parent is inflated on each press, so views hidden for an
        // earlier ad never carry over.
        final View exitDialogView = factory.inflate(R.layout.exit_dialog, (ViewGroup) null);

        final NativeAdView adView = exitDialogView.findViewById(ViewIds.nativeAdDialog);
        // Without a loaded ad the dialog still opens, and its ad view is left as the layout
        // declares it.
        if (nativeAd != null) {
            populateAdView(nativeAd, adView);
        }

        exitDialogView.findViewById(R.id.btnCancel)
                .setOnClickListener(c -> dismissExitDialog(this, c));

        exitDialogView.findViewById(R.id.btnExit)
                .setOnClickListener(c -> exitApp(this, c));

        // If no helper or dialog is obtained, nothing is shown and the back press has no visible
        // effect.
        DialogHelper dialogHelper = DialogHelper.Companion.obtain(this);
        if (dialogHelper != null) {
            DialogHelper exitDialog = dialogHelper.createDialog(exitDialogView, true);
            if (exitDialog != null) {
                exitDialog.showDialog();
            }
        }
    }
    /**
     * Applies the same filling rules to the dialog's ad view. A null view is skipped, and the
     * screen's placeholder is not touched.
     */
    private void populateAdView(NativeAd nativeAd, NativeAdView adView) {

        if (adView != null) {
            final TextView adHeadline = adView.findViewById(ViewIds.adHeadlineDialog);
            final ImageView adAppIcon = adView.findViewById(ViewIds.adAppIconDialog);
            final TextView adBody = adView.findViewById(ViewIds.adBodyDialog);
            final Button adCallToAction = adView.findViewById(ViewIds.adCallToActionDialog);
            final MediaView mediaView = adView.findViewById(ViewIds.adMediaDialog);

            adHeadline.setText(nativeAd.getHeadline());
            adView.setMediaView(mediaView);
            mediaView.setOnHierarchyChangeListener(new ChildImageListener());

            if (nativeAd.getIcon() == null) {
                adAppIcon.setVisibility(View.GONE);
            } else {
                adAppIcon.setVisibility(View.VISIBLE);
                adAppIcon.setImageDrawable(nativeAd.getIcon().getDrawable());
            }
            if (nativeAd.getBody() != null) {
                adBody.setText(nativeAd.getBody());
            } else {
                adBody.setVisibility(View.GONE);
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
    }

    /**
     * The layout is set first so that the cached lookups below find their views.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_enable_screen);

        Animation animation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.anim_translate);
        findViewCached(ViewIds.enableKeyboardImage).startAnimation(animation);

        // The lambda given to the interstitial helper opens the settings and returns Unit because
        // the helper takes a Kotlin function.
        findViewCached(ViewIds.enableKeyboardImage).setOnClickListener(v -> {
            InterstitialAdHelper.INSTANCE.showInterstitialAd(this, this, getString(R.string.intrestitial_ad), () -> {
                openInputSettings();
                return Unit.INSTANCE;
            });
        });

        if (!PrefsManager.getInstance(this).getBoolean(AppConstantsKt.getUserChangeSetting())) {
            setDefaultPreferences();
        }

        loadNativeAd();

        // This separate request renders straight into the on-screen card and does not go into
        // nativeAd.
        String adUnitId = getString(R.string.native_advance);
        NativeAdLoader.load(this, 1, adUnitId, 1, new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public final void onNativeAdLoaded(NativeAd ad) {
                populateAdViews(ad);
            }
        });

    }

    protected void onResume() {
        super.onResume();
        Intent switchIntent;
        // Keyboard already enabled: move on to the switch screen.
        if (InputMethodUtils.isKeyboardEnabled(this)) {

            switchIntent = AnkoInternals.createIntent(this, Switch_keyboard.class, new Pair[0]);
            switchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            switchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NEW_TASK combined with CLEAR_TASK empties the current task before Switch_keyboard
            // starts, so back cannot return to this screen.
            switchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(switchIntent);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Repeats the enabled check 500 ms after focus returns, for example on coming back
            // from the settings screen, unless this screen is finishing (onResume moved on).
            new Handler().postDelayed(new Runnable() {
                public final void run() {

                    Intent switchIntent;
                    // Enable_keyboard.this is needed because this inside the Runnable refers to
                    // the Runnable.
                    if (!isFinishing() && InputMethodUtils.isKeyboardEnabled(Enable_keyboard.this)) {
                        switchIntent = AnkoInternals.createIntent(Enable_keyboard.this, Switch_keyboard.class, new Pair[0]);
                        switchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        switchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        switchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(switchIntent);
                    }
                }
            }, 500);
        }
    }
    /**
     * Dismisses the dialog, then finishAffinity closes this activity and the ones below it in the
     * task that share its affinity.
     */
    private static final void exitApp(Enable_keyboard activity, View view) {
        DialogHelper dialogHelper = DialogHelper.Companion.obtain(activity);
        if (dialogHelper != null) {
            dialogHelper.dismiss();
        }
        activity.finishAffinity();
        activity.finish();
    }

    private static final void dismissExitDialog(Enable_keyboard activity, View view) {
        DialogHelper dialogHelper = DialogHelper.Companion.obtain(activity);
        if (dialogHelper != null) {
            dialogHelper.dismiss();
        }
    }
}
