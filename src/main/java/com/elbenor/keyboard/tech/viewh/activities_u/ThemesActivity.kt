/*
 * Lets the user pick a keyboard theme from a list. onCreate builds one ThemeModels per entry of
 * themeDrawables, marks the one whose index equals the stored selected-theme value, and shows the
 * list through ThemeAdapter in a vertical RecyclerView. A click saves the theme id at once, then
 * runs an interstitial. ThemeSelectHandler, passed as its completion, moves the highlight and
 * refreshes the adapter. The toolbar menu can toggle the soft keyboard to try a theme, and the
 * home arrow acts as Back.
 */
package com.elbenor.keyboard.tech.viewh.activities_u

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.inputmethod.InputMethodManager
import com.elbenor.keyboard.R
import com.elbenor.keyboard.tech.Datash.AppConstantsKt.getSelectedThemeKey
import com.elbenor.keyboard.tech.Modelh.ThemeModels
import com.elbenor.keyboard.tech.ViewIds
import com.elbenor.keyboard.tech.ads.InterstitialAdHelper
import com.elbenor.keyboard.tech.ui.adapter.ThemeAdapter
import lib.settings.core.prefs.PrefsManager

class ThemesActivity : AppCompatActivity() {

    // Caches views looked up by id
    private val viewCache = mutableMapOf<Int, View?>()
    private fun findCachedView(resId: Int): View? {
        return viewCache.getOrPut(resId) { findViewById(resId) }
    }

    private var themeAdapter: ThemeAdapter? = null
    private val themeList = ArrayList<ThemeModels>()
    /**
     * The array index is the theme id saved in preferences: id 0 is theme1 and id 5 is theme6.
     */
    private val themeDrawables = intArrayOf(
        R.drawable.theme1, R.drawable.theme2, R.drawable.theme3,
        R.drawable.theme4, R.drawable.theme5, R.drawable.theme6
    )

    /**
     * Read once in onCreate and not updated by clicks. The highlight is kept in the model flags
     * instead.
     */
    private var selectedTheme: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.elbenor.keyboard.R.layout.fragment_themes)

        val toolbar = this.findCachedView(ViewIds.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_white_black_24dp)

        // A stored value outside 0..5, such as 7, matches no index, so the list starts with no
        // theme marked.
        selectedTheme = PrefsManager.getInstance(this).getInt(getSelectedThemeKey())

        for (i in themeDrawables.indices) {
            val themeModels = ThemeModels()
            themeModels.setThemeId(i)
            themeModels.setimage_resouce(themeDrawables[i])

            themeModels.setBoolean_selected(i == selectedTheme)
            themeList.add(themeModels)
        }

        themeAdapter = ThemeAdapter(getString(R.string.native_advance), ThemeClickHandler())
        // The list is filled before the adapter is attached to the RecyclerView.
        themeAdapter?.updateThemes(true, themeList)

        (this.findCachedView(ViewIds.themesRecycler) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (this.findCachedView(ViewIds.themesRecycler) as RecyclerView).adapter = themeAdapter
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(com.elbenor.keyboard.R.menu.setting_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val id = item.itemId
        if (id == com.elbenor.keyboard.R.id.testKeyboard) {

            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // SHOW_FORCED toggling against the root layout's window token shows the soft input. A
            // second tap toggles it away again.
            imm.toggleSoftInputFromWindow(
                (this.findCachedView(ViewIds.rootLayout) as LinearLayout).applicationWindowToken,
                InputMethodManager.SHOW_FORCED, 0
            )
        }

        if (id == android.R.id.home) {
            onBackPressed()
        }
        // Returns true for every item, matched or not, so no item reaches the superclass handling.
        return true
    }

    /**
     * Implemented as an inner class of the function type so the click handler can reach this
     * activity's preferences and ad helper.
     */
    private inner class ThemeClickHandler : (ThemeModels) -> Unit {
        override fun invoke(themeModels: ThemeModels) {
            handleThemeClick(themeModels)
        }

        private fun handleThemeClick(themeModels: ThemeModels) {
            // The choice is saved before the interstitial, so it persists even if the completion
            // never runs. Only the on-screen highlight waits for it.
            PrefsManager.getInstance(this@ThemesActivity)
                .putInt(getSelectedThemeKey(), themeModels.getThemeId())

            InterstitialAdHelper.showInterstitialAd(
               this@ThemesActivity,
                this@ThemesActivity,
                this@ThemesActivity.getString(R.string.intrestitial_ad),
                ThemeSelectHandler(this@ThemesActivity, themeModels)
            )
        }

        /**
         * Clears every model's flag before marking the clicked one, so exactly one theme shows as
         * selected after the refresh.
         */
        private inner class ThemeSelectHandler(
            private val activity: ThemesActivity,
            private val models: ThemeModels
        ) : () -> Unit {
            override fun invoke() {
                val toast = Toast.makeText(activity, "Theme Selected  ", Toast.LENGTH_SHORT)
                toast.show()
                for (aModel in activity.getThemeList()) {
                    aModel.setBoolean_selected(false)
                }
                models.setBoolean_selected(true)
                activity.getThemeAdapter()?.notifyDataSetChanged()
            }
        }
    }

    /**
     * These accessors are how ThemeSelectHandler reaches the list and adapter through its activity
     * parameter.
     */
    fun getThemeList(): ArrayList<ThemeModels> {
        return themeList
    }

    fun getThemeAdapter(): ThemeAdapter? {
        return themeAdapter
    }
}
