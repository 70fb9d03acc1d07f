/*
 * Runs the main screen of the keyboard app and sends the user on to set the keyboard up. onCreate
 * loads two native ads: the first is only stored in nativeAd for the exit dialog, and the second
 * replaces the placeholder in the home card. It also wires the drawer and buttons, may open
 * PermissonActivity, and turns on prediction. onResume redirects to Enable_keyboard or
 * Switch_keyboard in a cleared task unless the keyboard is both enabled and the default. Each time
 * the window gains focus, checkKeyboardStatus runs after a delay, updates the status flags and can
 * open the permission screen at most once per creation.
 */
package com.elbenor.keyboard.tech.viewh.activities_u

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.app.ShareCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.navigation.NavigationView
import com.elbenor.keyboard.R
import com.elbenor.keyboard.arabickeypad.view.activity.SettingsActivity
import com.elbenor.keyboard.tech.DialogHelper
import com.elbenor.keyboard.tech.Datash.AppConstantsKt.getHomeUrl
import com.elbenor.keyboard.tech.Datash.AppConstantsKt.getUserChangeSetting
import com.elbenor.keyboard.tech.ViewIds
import com.elbenor.keyboard.tech.ads.InterstitialAdHelper
import com.elbenor.keyboard.tech.serviceh.ServiceSolution
import com.elbenor.keyboard.tech.util.InputMethodUtils
import com.elbenor.keyboard.tech.util.PermissionUtils
import lib.ads.nativead.loader.NativeAdLoader
import lib.settings.core.prefs.PrefsManager
import org.jetbrains.anko.intentFor

class MainActivity : AppCompatActivity() {

    private var keyboardEnabled = false // Track if IME is enabled
    /**
     * Rebuilt by both the drawer's more-apps item and the more-apps button before each launch, so
     * it holds whichever intent was built last.
     */
    private var moreAppIntent: Intent? = null
    /**
     * Stays null until the first load in onCreate calls back. Until then the exit dialog is shown
     * without an ad.
     */
    private var nativeAd: NativeAd? = null
    /**
     * Written only by checkKeyboardStatus.
     */
    private var defaultKeyboardSelected = false
    /**
     * Set both by onCreate and by checkKeyboardStatus, so whichever launches PermissonActivity
     * first blocks the other.
     */
    private var permissionScreenShown = false // PermissonActivity starts once per creation
    private lateinit var actionBarToggle: ActionBarDrawerToggle
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var navView: NavigationView

    /**
     * Forces CENTER_CROP on each ImageView added inside the ad's media view, so ad images fill the
     * view rather than keep their own scaling.
     */
    private class HierarchyChangeListener : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View?, child: View?) {
            if (child is ImageView) {
                child.scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }
        override fun onChildViewRemoved(parent: View?, child: View?) {}
    }

    /**
     * Fills the full-size ad layout of the exit dialog. Optional assets (icon, body, call to
     * action) are hidden when the ad lacks them.
     */
    private fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView?) {
        if (adView == null) return
        (adView.findViewById(ViewIds.adHeadline) as TextView).text = nativeAd.headline
        adView.mediaView = adView.findViewById(ViewIds.adMedia)
        // The listener only affects children added after this point, so it is attached before
        // nativeAd is assigned below.
        adView.mediaView!!.setOnHierarchyChangeListener(HierarchyChangeListener())
        if (nativeAd.icon == null) {
            adView.findViewById<View>(ViewIds.adAppIcon).visibility = View.GONE
        } else {
            adView.findViewById<View>(ViewIds.adAppIcon).visibility = View.VISIBLE
            (adView.findViewById(ViewIds.adAppIcon) as ImageView).setImageDrawable(nativeAd.icon!!.drawable)
        }
        if (nativeAd.body != null) {
            (adView.findViewById(ViewIds.adBody) as TextView).text = nativeAd.body
        } else {
            adView.findViewById<View>(ViewIds.adBody).visibility = View.GONE
        }
        if (nativeAd.callToAction == null) {
            adView.findViewById<View>(ViewIds.adCallToAction).visibility = View.GONE
        } else {
            adView.findViewById<View>(ViewIds.adCallToAction).visibility = View.VISIBLE
            (adView.findViewById(ViewIds.adCallToAction) as Button).text = nativeAd.callToAction
            // The button is registered as the call-to-action view only when the ad has one.
            // Otherwise the view stays hidden and unregistered.
            adView.callToActionView = adView.findViewById(ViewIds.adCallToAction)
        }
        // Assigned after all asset views are set, so the ad view is bound to a fully populated
        // layout before it becomes visible.
        adView.nativeAd = nativeAd
        adView.visibility = View.VISIBLE
    }

    /**
     * Does the same job as populateNativeAdView for the small card layout, looking views up by
     * R.id rather than ViewIds. It sets no media view.
     */
    private fun populateCompactNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        val adHeadline = adView.findViewById<TextView>(R.id.ad_headline)
        val adAppIcon = adView.findViewById<ImageView>(R.id.ad_app_icon)
        val adBody = adView.findViewById<TextView>(R.id.ad_body)
        val adCallToAction = adView.findViewById<TextView>(R.id.ad_call_to_action)
        adHeadline.text = nativeAd.headline
        if (nativeAd.body != null) {
            adBody.text = nativeAd.body
        } else {
            adBody.visibility = View.GONE
        }
        if (nativeAd.icon == null) {
            adAppIcon.visibility = View.GONE
        } else {
            adAppIcon.visibility = View.VISIBLE
            adAppIcon.setImageDrawable(nativeAd.icon!!.drawable)
        }
        if (nativeAd.callToAction == null) {
            adCallToAction.visibility = View.GONE
        } else {
            adCallToAction.visibility = View.VISIBLE
            adCallToAction.text = nativeAd.callToAction
            adView.callToActionView = adCallToAction
        }
        adView.nativeAd = nativeAd
        adView.visibility = View.VISIBLE
    }

    /**
     * This ad is only stored for the exit dialog. Nothing is shown when it arrives.
     */
    private fun loadNativeAd() {
        val adUnitId = getString(R.string.native_advance)
        NativeAdLoader.load(
            this,
            1,
            adUnitId,
            0
        ) { nativeAd -> setNativeAd(nativeAd) }
    }

    /**
     * The exit dialog is dismissed first, so it does not outlive the finished activities.
     * finishAffinity then closes this activity and those below it in the task that share its
     * affinity.
     */
    private fun exitApp() {
        val dialogHelper = DialogHelper.obtain(this)
        dialogHelper?.dismiss()
        finishAffinity()
        super.onBackPressed()
    }

    private fun dismissExitDialog() {
        val dialogHelper = DialogHelper.obtain(this)
        dialogHelper?.dismiss()
    }

    /**
     * Runs when the second ad load in onCreate calls back. It hides the loading text and shows the
     * inflated small ad in the card instead.
     */
    private fun addNativeAdToCard(nativeAd: NativeAd) {
        val smallNativeAdView = layoutInflater.inflate(R.layout.admob_small_native_hk, null) as NativeAdView
        populateCompactNativeAdView(nativeAd, smallNativeAdView)
        val adLoadingText = findViewById<TextView>(ViewIds.adLoadingText)
        adLoadingText.visibility = View.GONE
        val cardView = findViewById<CardView>(ViewIds.nativeAdCard)
        // Clearing the card first leaves exactly one ad view in it, even if this runs more than
        // once.
        cardView.removeAllViews()
        cardView.addView(smallNativeAdView)
    }

    /**
     * Maps each drawer item to an intent and starts it. It returns true only when an intent was
     * started.
     */
    private fun onDrawerMenuItemSelected(item: MenuItem): Boolean {
        val intent: Intent = when (item.itemId) {
            R.id.moreapp -> {
                moreAppIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Solution+App+Technology&hl=en"))
                moreAppIntent!!
            }
            R.id.privacy -> Intent().apply {
                action = Intent.ACTION_VIEW
                data = Uri.parse(getHomeUrl())
            }
            R.id.rateus -> Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            R.id.shareapp -> {
                val storeUrl = "https://play.google.com/store/apps/details?id=$packageName"
                // trimIndent drops the common indent and the blank first and last lines. This
                // leaves two lines: the share_app string, then the store link for this package.
                val shareText = """
                    ${resources.getString(R.string.share_app)}
                    $storeUrl
                    """.trimIndent()
                val shareIntent = ShareCompat.IntentBuilder.from(this).apply {
                    setType("text/plain")
                    setText(shareText)
                }.intent
                Intent.createChooser(shareIntent, "Share App!")
            }
            else -> return false
        }
        startActivity(intent)
        return true
    }

    private fun openInputMethodSettings() {
        val intent = Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)
        // NEW_TASK lets the system settings screen open in its own task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * The settings screen is started from the helper's callback, so it opens only when
     * InterstitialAdHelper invokes that callback. The themes and test buttons below follow the
     * same pattern.
     */
    private fun openSettingsWithAd() {
        val adUnitId = getString(R.string.intrestitial_ad)
        InterstitialAdHelper.showInterstitialAd(this, this, adUnitId) {
            val intent = Intent(this, SettingsActivity::class.java)
            startActivity(intent)
        }
    }

    private fun openThemesWithAd() {
        val adUnitId = getString(R.string.intrestitial_ad)
        InterstitialAdHelper.showInterstitialAd(this, this, adUnitId) {
            val intent = Intent(this, ThemesActivity::class.java)
            startActivity(intent)
        }
    }

    private fun openTestWithAd() {
        val adUnitId = getString(R.string.intrestitial_ad)
        InterstitialAdHelper.showInterstitialAd(this, this, adUnitId) {
            val intent = Intent(this, TestActivity::class.java)
            startActivity(intent)
        }
    }

    private fun openMoreApps() {
        moreAppIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Solution+App+Technology&hl=en"))
        startActivity(moreAppIntent)
    }

    /**
     * Reads the current IME state and updates keyboardEnabled and defaultKeyboardSelected. When
     * this keyboard is the default, it may also open the permission screen.
     */
    private fun checkKeyboardStatus() {
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // The check below matches if the package name appears anywhere in the text of the list's
        // string form, not per entry as in InputMethodUtils.
        val enabledInputMethods = inputMethodManager.enabledInputMethodList.toString()

        if (!enabledInputMethods.contains(packageName)) {
            keyboardEnabled = false
        } else {
            val defaultInputMethodComponent = ComponentName(applicationContext, ServiceSolution::class.java)
            val defaultInputMethod = Settings.Secure.getString(contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)

            // This is the same flattened-component comparison used by isDefaultKeyboard and
            // InputMethodUtils.isDefaultKeyboard.
            if (defaultInputMethodComponent == ComponentName.unflattenFromString(defaultInputMethod)) {
                defaultKeyboardSelected = true
                // Once this keyboard is the default, PermissonActivity is started if microphone
                // permission is still missing and it has not been started since onCreate.
                if (!permissionScreenShown && !PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                    permissionScreenShown = true
                    startActivity(Intent(this, PermissonActivity::class.java))
                }
            } else {
                if (keyboardEnabled) {
                    defaultKeyboardSelected = false
                } else {
                    keyboardEnabled = false
                    defaultKeyboardSelected = true
                }
            }
        }
    }

    private fun enablePredictionPref() {
        PrefsManager.getInstance(this).putBoolean("prefPrediction", true)
    }

    /**
     * Recomputed from system settings on every read. Nothing is cached.
     */
    val isDefaultKeyboard: Boolean
        get() {
            val defaultInputMethodComponent = ComponentName(this, ServiceSolution::class.java)
            val defaultInputMethod = Settings.Secure.getString(contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
            return defaultInputMethodComponent == ComponentName.unflattenFromString(defaultInputMethod)
        }

    /**
     * An open drawer takes the back press first. Otherwise back never finishes directly: it shows
     * the exit dialog, and only its Exit button leaves the app.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            val exitDialogView = layoutInflater.inflate(R.layout.exit_dialog, null)
            // The ad is added only if the first load has already delivered one. Otherwise the
            // dialog keeps its layout's default ad area.
            if (nativeAd != null) {
                val adView = exitDialogView.findViewById<NativeAdView>(ViewIds.exitNativeAdView)
                populateNativeAdView(nativeAd!!, adView)
            }
            exitDialogView.findViewById<View>(R.id.btnCancel).setOnClickListener { dismissExitDialog() }
            exitDialogView.findViewById<View>(R.id.btnExit).setOnClickListener { exitApp() }
            val dialogHelper = DialogHelper.obtain(this)
            // If DialogHelper.obtain returns null, the safe calls skip the dialog, and back does
            // nothing visible.
            dialogHelper?.createDialog(exitDialogView, true)?.showDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.new_main_activity)
        loadNativeAd()
        val adUnitId = getString(R.string.native_advance)
        // This second load feeds the home card, independent of the one started by loadNativeAd.
        NativeAdLoader.load(
            this,
            1,
            adUnitId,
            0
        ) { nativeAd -> addNativeAdToCard(nativeAd) }
        // Initialize the DrawerLayout
        drawerLayout = findViewById(R.id.drawerLayout)
        // Initialize the Toolbar
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        // Initialize the ActionBarDrawerToggle
        actionBarToggle = ActionBarDrawerToggle(this, drawerLayout, toolbar, 0, 0)
        // Add the ActionBarDrawerToggle as a DrawerListener
        drawerLayout.addDrawerListener(actionBarToggle)
        // Show the home button in the action bar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Synchronize the ActionBarDrawerToggle state with the drawerLayout
        actionBarToggle.syncState()
        // Initialize the NavigationView
        navView = findViewById(R.id.navigation_view)
        // Set the navigation icon on the toolbar
        toolbar.setNavigationIcon(R.drawable.ic_drawer_icon)
        navView.setNavigationItemSelectedListener { item: MenuItem ->
            onDrawerMenuItemSelected(
                item
            )
        }
        // Each button only calls its helper. None checks the keyboard state first.
        findViewById<View>(ViewIds.enableKeyboardButton).setOnClickListener { openInputMethodSettings() }
        findViewById<View>(ViewIds.settingsButton).setOnClickListener { openSettingsWithAd() }
        findViewById<View>(ViewIds.themesButton).setOnClickListener { openThemesWithAd() }
        findViewById<View>(ViewIds.testButton).setOnClickListener { openTestWithAd() }
        findViewById<View>(ViewIds.moreAppsButton).setOnClickListener { openMoreApps() }
        // Marking the screen as shown here stops checkKeyboardStatus from launching
        // PermissonActivity a second time for this creation.
        if (!PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            permissionScreenShown = true
            startActivity(Intent(this, PermissonActivity::class.java))
        }
        // Prediction is switched on at each creation while the flag named by
        // getUserChangeSetting() reads false, so this default is applied until that flag is set.
        if (!PrefsManager.getInstance(this).getBoolean(getUserChangeSetting())) {
            enablePredictionPref()
        }
    }

    override fun onResume() {
        super.onResume()
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        val enabledInputMethods = inputMethodManager.enabledInputMethodList.toString()

        // Check if IME is enabled
        if (!enabledInputMethods.contains(packageName)) {
            // keyboardEnabled is cleared only in this branch. In the other branch it is set only
            // when this keyboard is also the default.
            keyboardEnabled = false
        } else {
            // IME is enabled, check if it is set as the default keyboard
            if (isDefaultKeyboard && enabledInputMethods.contains(packageName)) {
                keyboardEnabled = true
            }
        }

        // Determine the activity to start
        val intentToStart = when {
            // There are three cases: enabled and default starts nothing, enabled but not default
            // starts Switch_keyboard, and not enabled starts Enable_keyboard.
            InputMethodUtils.isKeyboardEnabled(this) -> {
                if (InputMethodUtils.isDefaultKeyboard(this)) {
                    // This returns from onResume itself, so no flags are set and nothing is
                    // started.
                    return // Don't start a new activity
                } else {
                    intentFor<Switch_keyboard>()
                }
            }
            else -> intentFor<Enable_keyboard>()
        }

        // Set flags on the intent
        intentToStart.apply {
            // NEW_TASK together with CLEAR_TASK clears the existing task before the target starts,
            // which removes this activity from it.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        // Start the activity
        startActivity(intentToStart)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Every focus gain, such as returning from the settings app, schedules one status check
        // after 500 ms.
        if (hasFocus) Handler().postDelayed({ checkKeyboardStatus() }, 500)
    }

    /**
     * This is the callback target of loadNativeAd. A null value clears the stored ad, so the exit
     * dialog then shows none.
     */
    fun setNativeAd(nativeAd: NativeAd?) {
        this.nativeAd = nativeAd
    }
}
