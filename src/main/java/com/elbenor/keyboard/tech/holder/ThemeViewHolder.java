/*
 * Binds one theme entry into a row. It loads the entry's image resource with Picasso and shows a
 * tick when the entry's id matches the stored selected-theme int. On a tap it shows the tick and
 * passes the model to onThemeClick.
 */
package com.elbenor.keyboard.tech.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbenor.keyboard.R;
import com.elbenor.keyboard.tech.Datash.AppConstantsKt;
import com.elbenor.keyboard.tech.Modelh.ThemeModels;
import com.elbenor.keyboard.tech.ViewIds;
import com.squareup.picasso.Picasso;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import lib.settings.core.prefs.PrefsManager;

public final class ThemeViewHolder extends RecyclerView.ViewHolder {
    private Function1<? super ThemeModels, Unit> onThemeClick;
    private View rootView;

    public ThemeViewHolder(View view, Function1<? super ThemeModels, Unit> onThemeClick) {
        super(view);
        this.rootView = view;
        this.onThemeClick = onThemeClick;
    }

    public final void bind(final ThemeModels model, int adapterPosition) {
        // A null model leaves the view with the image, listener and tick from its previous bind.
        if (model != null) {
            Picasso.get().load(model.getimage_resouce()).into((ImageView) this.rootView.findViewById(ViewIds.THEME_IMAGE));
            this.rootView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View p0) {
                    ((ImageView) ThemeViewHolder.this.rootView.findViewById(ViewIds.TICK)).setImageResource(R.drawable.ic_tick);
                    // The tick is drawn on this row before the callback runs, and the callback
                    // receives the model captured at bind time.
                    ThemeViewHolder.this.onThemeClick.invoke(model);
                }
            });
            // The tick is recomputed from preferences on every bind, so a recycled row does not
            // keep a tick from an earlier theme. For example, a stored value of 2 with a themeId
            // of 5 shows the transparent drawable.
            if (PrefsManager.getInstance(this.rootView.getContext()).getInt(AppConstantsKt.getSelectedThemeKey()) == model.getThemeId()) {
                ((ImageView) this.rootView.findViewById(ViewIds.TICK)).setImageResource(R.drawable.ic_tick);
            } else {
                ((ImageView) this.rootView.findViewById(ViewIds.TICK)).setImageResource(android.R.drawable.screen_background_light_transparent);
            }
        }
    }
}
