/*
 * Prompts the user to make this keyboard the default input method. onCreate sets the layout,
 * animates the switch image, may write default preferences, and requests a native ad. The ad
 * callback fills the inline ad block and stores the ad in nativeAd, which onBackPressed later
 * binds into the exit dialog. Tapping the image runs an interstitial, and its completion lambda
 * opens the system input method picker. onResume, and a delayed check after window focus returns,
 * both replace this task with MainActivity once this keyboard is the default.
 */
package com.elbenor.keyboard.tech.viewh.activities_u

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.elbenor.keyboard.tech.DialogHelper
import com.elbenor.keyboard.tech.Datash.AppConstantsKt.getUserChangeSetting
import com.elbenor.keyboard.tech.ViewIds
import com.elbenor.keyboard.tech.ads.InterstitialAdHelper
import com.elbenor.keyboard.tech.util.InputMethodUtils
import lib.ads.nativead.loader.NativeAdLoader
import lib.settings.core.prefs.PrefsManager

class Switch_keyboard : AppCompatActivity() {

    /**
     * Set only by the ad load callback. While it is null, the exit dialog's ad view is left as
     * inflated.
     */
    private var nativeAd: NativeAd? = null

    // Caches views looked up by id
    private val viewCache = mutableMapOf<Int, View?>()
    private fun findCachedView(resId: Int): View? {
        // A stored null is not treated as a hit: getOrPut calls findViewById again whenever the
        // cached value is null. A found view stays cached, so it must come from the layout set in
        // onCreate.
        return viewCache.getOrPut(resId) { findViewById(resId) }
    }

    /**
     * Fills an ad view inflated elsewhere, here the exit dialog, using ViewIds ids.
     * populateNativeAd fills this screen's own block using R ids. A null adView leaves everything
     * untouched.
     */
    private fun populateAdView(
        unifiedNativeAd: NativeAd,
        adView: NativeAdView?
    ) {
        if (adView != null) {
            adView.findViewById<TextView>(ViewIds.adHeadline).text = unifiedNativeAd.headline
            // Asset views such as the media view and call-to-action button are registered on
            // adView before nativeAd is assigned at the end, which is the order NativeAdView binds
            // them in.
            adView.mediaView = adView.findViewById<MediaView>(ViewIds.adMedia)
            // Each ImageView the media view adds as a child gets CENTER_CROP, so the ad image
            // fills the box.
            adView.mediaView!!.setOnHierarchyChangeListener(ChildImageScaler())
            if (unifiedNativeAd.icon == null) {
                adView.findViewById<ImageView>(ViewIds.adAppIcon).visibility = View.GONE
            } else {
                adView.findViewById<ImageView>(ViewIds.adAppIcon).visibility = View.VISIBLE
                adView.findViewById<ImageView>(ViewIds.adAppIcon).setImageDrawable(unifiedNativeAd.icon.drawable)
            }
            if (unifiedNativeAd.body != null) {
                adView.findViewById<TextView>(ViewIds.adBody).text = unifiedNativeAd.body
            } else {
                adView.findViewById<TextView>(ViewIds.adBody).visibility = View.GONE
            }
            if (unifiedNativeAd.callToAction == null) {
                adView.findViewById<Button>(ViewIds.adCallToAction).visibility = View.GONE
            } else {
                adView.findViewById<Button>(ViewIds.adCallToAction).visibility = View.VISIBLE
                adView.findViewById<Button>(ViewIds.adCallToAction).text = unifiedNativeAd.callToAction
                // The button becomes the ad's click target only when the ad has call-to-action
                // text.
                adView.setCallToActionView(adView.findViewById<Button>(ViewIds.adCallToAction))
            }
            adView.nativeAd = unifiedNativeAd
            adView.visibility = View.VISIBLE
        }
    }

    /**
     * Looks each view up with findViewById on every call instead of using viewCache.
     */
    private fun populateNativeAd(nativeAd: NativeAd) {
        val adView = findViewById<NativeAdView>(com.elbenor.keyboard.R.id.nativeAdview_switch)
        val headline = findViewById<TextView>(com.elbenor.keyboard.R.id.ad_headline_switch)
        val icon = findViewById<ImageView>(com.elbenor.keyboard.R.id.ad_app_icon_switch)
        val body = findViewById<TextView>(com.elbenor.keyboard.R.id.ad_body_switch)
        val callToAction = findViewById<Button>(com.elbenor.keyboard.R.id.ad_call_to_action_switch)
        val mediaView = findViewById<MediaView>(com.elbenor.keyboard.R.id.ad_media_switch)
        headline.text = nativeAd.headline
        adView.mediaView = mediaView
        mediaView.setOnHierarchyChangeListener(ChildImageScalerChecked())
        if (nativeAd.body != null) {
            body.text = nativeAd.body
        } else {
            body.visibility = View.GONE
        }
        if (nativeAd.icon == null) {
            icon.visibility = View.GONE
        } else {
            icon.visibility = View.VISIBLE
            icon.setImageDrawable(nativeAd.icon.drawable)
        }
        if (nativeAd.callToAction == null) {
            callToAction.visibility = View.GONE
        } else {
            callToAction.visibility = View.VISIBLE
            callToAction.text = nativeAd.callToAction
            adView.setCallToActionView(callToAction)
        }
        adView.nativeAd = nativeAd
        adView.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(com.elbenor.keyboard.R.layout.new_switch_screen)

        val animation = AnimationUtils.loadAnimation(applicationContext, com.elbenor.keyboard.R.anim.anim_translate)
        (findCachedView(ViewIds.switchImage) as ImageView).startAnimation(animation)
        // setDefaultPrefs runs on every creation while the flag stored under
        // getUserChangeSetting() reads false. Nothing in this class sets that flag.
        if (!PrefsManager.getInstance(this).getBoolean(getUserChangeSetting())) {
            setDefaultPrefs()
        }

        // The callback also keeps the ad for the exit dialog and hides the loading text, which
        // stays visible if no ad arrives.
        NativeAdLoader.load(this, 1, getString(com.elbenor.keyboard.R.string.native_advance), 1, { nativeAd ->
            nativeAd.let { this.nativeAd = it; populateNativeAd(it) }
            (findCachedView(ViewIds.adLoadingText) as TextView).visibility = View.GONE
        })


        (findCachedView(ViewIds.switchImage) as ImageView).setOnClickListener {
            // The picker opens from the completion lambda, so only once InterstitialAdHelper hands
            // control back.
            InterstitialAdHelper.showInterstitialAd(this, this, getString(com.elbenor.keyboard.R.string.intrestitial_ad)) {
                openInputPicker(this)
            }
        }

    }

    override fun onResume() {

        super.onResume()
        // Covers returning to this screen with the keyboard already made default, for example
        // after leaving to change it elsewhere.
        if (InputMethodUtils.isDefaultKeyboard(this)) {
            val rootIntent = Intent(this, MainActivity::class.java)
            // NEW_TASK together with CLEAR_TASK discards the current task, this screen included,
            // so Back in MainActivity cannot return here.
            rootIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(rootIntent)
        }


    }

    private fun showInputMethodPicker() {
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).showInputMethodPicker()
    }

    /**
     * The activity is passed in explicitly and only forwarded to showInputMethodPicker.
     */
    private fun openInputPicker(activity: Switch_keyboard) {
        activity.showInputMethodPicker()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focus comes back to this window when a dialog over it closes. The check then runs 500 ms
        // later on a Handler bound to the main thread's Looper.
        if (hasFocus) {
            // Once this keyboard is the default one, go on to the main screen
            android.os.Handler().postDelayed({
                // Skipped once this screen is finishing, as it is after onResume started MainActivity.
                if (!isFinishing && InputMethodUtils.isDefaultKeyboard(this)) {
                    val rootIntent: Intent = Intent(this, MainActivity::class.java)
                    rootIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                    startActivity(rootIntent)

                }
            }, 500)

        }
    }

    /**
     * Same as ChildImageScalerChecked except that its parameters are nullable. The Checked variant
     * declares them non-null, so Kotlin checks them on entry.
     */
    private class ChildImageScaler : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View?, child: View?) {
            if (child is ImageView) {
                child.scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }

        /**
         * Removing a child needs no handling.
         */
        override fun onChildViewRemoved(parent: View?, child: View?) {}
    }

    private class ChildImageScalerChecked : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View, child: View) {
            if (child is ImageView) {
                child.scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }

        override fun onChildViewRemoved(parent: View, child: View) {}
    }

    /**
     * Turns key preview and prediction on under fixed key strings. These are the only two defaults
     * written.
     */
    private fun setDefaultPrefs() {
        PrefsManager.getInstance(this).putBoolean("prefKeyPreview", true)
        PrefsManager.getInstance(this).putBoolean("prefPrediction", true)

    }

    /**
     * Each back press inflates a fresh dialog view and binds the stored ad to it again.
     * super.onBackPressed is never called, so Back alone does not close this screen.
     */
    override fun onBackPressed() {
        val view =
            this.getLayoutInflater().inflate(com.elbenor.keyboard.R.layout.exit_dialog, null)
        val ad = nativeAd
        if (ad != null)
            populateAdView(ad, view.findViewById<NativeAdView>(ViewIds.nativeAdView))

        view.findViewById<View>(com.elbenor.keyboard.R.id.btnCancel)
            .setOnClickListener { view -> onCancelClick(this, view) }
        view.findViewById<View>(com.elbenor.keyboard.R.id.btnExit)
            .setOnClickListener { view -> onExitClick(this, view) }

        val dialogHelper = DialogHelper.obtain(this)
        // If obtain returns null, no dialog appears and the back press has no effect.
        dialogHelper?.createDialog(view, true)?.showDialog()
    }

    companion object {
        private fun onCancelClick(activity: Switch_keyboard, view: View) {
            DialogHelper.obtain(activity)?.dismiss()
        }

        /**
         * finishAffinity finishes this activity and those below it in the task that share its
         * affinity. The dialog is dismissed first.
         */
        private fun onExitClick(activity: Switch_keyboard, view: View) {
            DialogHelper.obtain(activity)?.dismiss()
            activity.finishAffinity()
            activity.finish()
        }
    }

}
