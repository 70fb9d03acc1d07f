/*
 * An exit screen runs fullscreen, sends six tappable views to a single click handler and fills a
 * native ad panel once the loader returns an ad. onCreate sets the content view before
 * setClickListeners, because every lookup goes through findCachedView and only succeeds once the
 * layout is inflated. Clicks branch by id: close, return to MainActivity, email feedback, open the
 * developer's store page, or show a rating dialog. The rating dialog sends ratings of three or
 * less to email and higher ones to the store listing.
 */
package com.elbenor.keyboard.tech.viewh.activities_u

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.elbenor.keyboard.R
import com.elbenor.keyboard.tech.Datash.AppConstantsKt.developerId
import com.elbenor.keyboard.tech.Datash.AppConstantsKt.feedbackEmail
import com.elbenor.keyboard.tech.ViewIds
import lib.ads.nativead.loader.NativeAdLoader
import utils.intent.helper.IntentHelper

class ExitActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Keys are view ids and values are views found in this activity's content view; it is filled
     * lazily by findCachedView.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title feature has to be requested before setContentView, or the window rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.exit_act)


        setClickListeners()

        val nativeAdId = getString(R.string.native_advance)
        // The callback may get null; populateAd then returns early and leaves the ad view
        // untouched.
        NativeAdLoader.load(this, 1, nativeAdId, 0) { nativeAd ->
            populateAd(nativeAd)
        }

    }

    /** Finds the view with the given [id], caching it once found. */
    private fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            // Misses are not stored, so an absent id is searched again on every call.
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    private fun setClickListeners() {
        listOf(
            ViewIds.backBtn,
            ViewIds.backToApp,
            ViewIds.exitLayout,
            ViewIds.feedback,
            ViewIds.moreApps,
            ViewIds.rateUs
        ).forEach {
            // The !! throws if any of these ids is missing from exit_act, so that layout must
            // contain all six.
            findCachedView(it)!!.setOnClickListener(this)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.back_btn -> finish()

            R.id.back_to_app -> {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }

            R.id.exit_layout -> finish()

            R.id.feedback -> {
                IntentHelper.sendEmail(this, feedbackEmail(), resources.getString(R.string.app_name), "Feedback")
            }

            R.id.more_apps -> {
                IntentHelper.openUrl(
                    this,
                    "https://play.google.com/store/apps/developer?id=" + developerId(),
                    false
                )
            }

            R.id.rate_us -> {
                showRatingDialog()
            }
        }
    }

    private fun populateAd(nativeAd: NativeAd?) {
        if (nativeAd == null) return
        // This cast throws if the cached view is absent or is not a NativeAdView.
        val adView = findCachedView(ViewIds.nativeAdView) as NativeAdView

        (adView.findViewById<View>(ViewIds.adHeadline) as TextView).text = nativeAd.headline
        adView.mediaView = adView.findViewById(ViewIds.adMedia)
        // Image children that the media view adds later are switched to center crop.
        adView.mediaView.setOnHierarchyChangeListener(CenterCropListener())

        // An asset the ad lacks has its view hidden; an asset it has is shown and filled.
        if (nativeAd.icon == null) {
            adView.findViewById<View>(ViewIds.adIcon).visibility = View.GONE
        } else {
            adView.findViewById<ImageView>(ViewIds.adIcon).visibility = View.VISIBLE
            adView.findViewById<ImageView>(ViewIds.adIcon).background = nativeAd.icon?.drawable
        }

        if (nativeAd.callToAction == null) {
            adView.findViewById<View>(ViewIds.adCallToAction).visibility = View.GONE
        } else {
            adView.findViewById<Button>(ViewIds.adCallToAction).visibility = View.VISIBLE
            adView.findViewById<Button>(ViewIds.adCallToAction).text = nativeAd.callToAction
            adView.callToActionView = adView.findViewById(ViewIds.adCallToAction)
        }
        // The ad is attached only after the asset views are set, and then the panel is made
        // visible.
        adView.nativeAd = nativeAd
        adView.visibility = View.VISIBLE
    }

    class CenterCropListener : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View?, child: View?) {
            if (child is ImageView) {
                child.scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }

        override fun onChildViewRemoved(parent: View?, child: View?) {}
    }

    /**
     * Back always closes this screen without opening another one.
     */
    override fun onBackPressed() {
        finish()
    }

    private fun showRatingDialog() {
        val dialog = Dialog(this)
        // A failure to clear the dialog background is ignored, and the dialog is still shown.
        try {
            val win = dialog.window
            win?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } catch (e: Exception) {

        }
        dialog.apply {
            // As with the activity, no-title must be requested before the dialog's content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.rating_dialoug)
        }
        val rate_btn = dialog.findViewById<View>(R.id.submit) as Button
        val ratingBar = dialog.findViewById<View>(R.id.rating_bar) as RatingBar
        ratingBar.numStars = 5
        rate_btn.setOnClickListener {
            // For example, a rating of 3.0 opens email and 3.5 opens the store page; only the
            // store path dismisses the dialog.
            if (ratingBar.rating <= 3) {
                IntentHelper.sendEmail(this, feedbackEmail(), resources.getString(R.string.app_name), "Feedback")
            } else {
                IntentHelper.openUrl(this ,"https://play.google.com/store/apps/details?id=$packageName",false)
                dialog.dismiss()
            }
        }
        dialog.show()
    }
}
