/*
 * items interleaves theme rows with null ad slots, and the view type follows the nulls.
 * updateThemes rebuilds both collections and redraws everything. Ad holders report each ad they
 * load back through a callback into loadedAds, and onBindViewHolder hands that ad back on later
 * binds.
 */
package com.elbenor.keyboard.tech.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elbenor.keyboard.R
import com.elbenor.keyboard.tech.Modelh.ThemeModels
import com.elbenor.keyboard.tech.holder.NativeAdViewHolder
import com.elbenor.keyboard.tech.holder.ThemeViewHolder
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Lists the themes; with ads on, a native-ad slot follows every AD_EVERY themes. An ad loaded for
 * a slot is kept for it, so a rebind shows the same ad.
 */
class ThemeAdapter(
    private val nativeAdId: String,
    private val onThemeClick: (ThemeModels) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // A ThemeModels for a theme row, null for an ad slot.
    private val items = ArrayList<ThemeModels?>()
    /**
     * Keyed by adapter position, not by slot, so it must be cleared whenever positions shift.
     */
    private val loadedAds = HashMap<Int, NativeAd>()

    fun updateThemes(showAds: Boolean, themes: List<ThemeModels>) {
        items.clear()
        loadedAds.clear()
        themes.forEachIndexed { i, theme ->
            items.add(theme)
            // With ads on and 7 themes the list is t0 t1 t2 ad t3 t4 t5 ad t6, 9 items. A theme
            // count that is a multiple of AD_EVERY ends with an ad.
            if (showAds && (i + 1) % AD_EVERY == 0) items.add(null)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = if (items[position] == null) TYPE_AD else TYPE_THEME

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_AD) {
            // The position callback stores the loaded ad; the last argument is an empty callback.
            NativeAdViewHolder(
                inflater.inflate(R.layout.item_theme_ad, parent, false), nativeAdId,
                { ad, position -> loadedAds[position] = ad }, {}
            )
        } else {
            ThemeViewHolder(inflater.inflate(R.layout.item_theme, parent, false), onThemeClick)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // loadedAds gives null for a slot whose ad has not been reported yet.
        if (holder is NativeAdViewHolder) holder.bind(loadedAds[position], position)
        else (holder as ThemeViewHolder).bind(items[position], position)
    }

    private companion object {
        const val TYPE_THEME = 0
        const val TYPE_AD = 1
        const val AD_EVERY = 3
    }
}
