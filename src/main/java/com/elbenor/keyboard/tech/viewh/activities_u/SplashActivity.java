/*
 * Splash screen whose animated start image, when tapped, shows an interstitial and then moves on.
 * It goes to Switch_keyboard if the keyboard is already enabled and to Enable_keyboard otherwise,
 * clearing the task so back cannot return to the splash.
 */
package com.elbenor.keyboard.tech.viewh.activities_u;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.elbenor.keyboard.R;
import com.elbenor.keyboard.tech.ViewIds;
import com.elbenor.keyboard.tech.ads.InterstitialAdHelper;
import com.elbenor.keyboard.tech.util.InputMethodUtils;

import kotlin.Pair;
import kotlin.Unit;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.LinkedHashMap;
import java.util.Map;

public class SplashActivity extends AppCompatActivity {
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Checks whether the keyboard is enabled at the moment of the call, so enabling it between
     * launch and the tap changes the target.
     */
    private final void goToNextScreen() {

        Intent nextScreenIntent;
        if (InputMethodUtils.isKeyboardEnabled(this)) {
            nextScreenIntent = AnkoInternals.createIntent(this, Switch_keyboard.class, new Pair[0]);
        } else {
            nextScreenIntent = AnkoInternals.createIntent(this, Enable_keyboard.class, new Pair[0]);
        }
        nextScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        nextScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        nextScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(nextScreenIntent);
    }

    /**
     * Cached view lookup by id; only non-null results are stored, so a missing id is searched for
     * again on each call.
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
        setContentView(R.layout.new_splash);

        Animation animation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.anim_translate);
        findViewCached(ViewIds.splashStartImage).startAnimation(animation);

        // The callback returns Unit.INSTANCE because the helper takes a Kotlin function, and
        // navigation happens only through this callback.
        findViewCached(ViewIds.splashStartImage).setOnClickListener(v -> InterstitialAdHelper.INSTANCE.showInterstitialAd(this, this, getString(R.string.intrestitial_ad), () -> {
            goToNextScreen();
            return Unit.INSTANCE;
        }));
    }

    /**
     * These lifecycle overrides only call through to the superclass.
     */
    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }
}
