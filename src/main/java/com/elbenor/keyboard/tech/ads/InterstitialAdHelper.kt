/*
 * Every call loads a fresh ad for adUnitId with context and, once it has loaded, shows it over
 * activity. Nothing is cached between calls, so each call makes the caller's next step wait on its
 * own load.
 */
package com.elbenor.keyboard.tech.ads

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * Shows an interstitial before a step of the app. onDone runs when the ad closes, or at once when
 * the ads service has no ad for the unit.
 */
object InterstitialAdHelper {
    fun showInterstitialAd(context: Context, activity: Activity, adUnitId: String, onDone: () -> Unit) {
        InterstitialAd.load(context, adUnitId, object : InterstitialAd.LoadCallback {
            override fun onAdLoaded(ad: InterstitialAd) = ad.show(activity) { onDone() }

            override fun onAdFailedToLoad() = onDone()
        })
    }
}
