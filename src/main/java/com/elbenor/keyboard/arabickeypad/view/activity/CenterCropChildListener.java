/*
 * Forces every ImageView added to the watched container to scale with CENTER_CROP, so inserted
 * images fill it and are trimmed.
 */
package com.elbenor.keyboard.arabickeypad.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class CenterCropChildListener implements ViewGroup.OnHierarchyChangeListener {
    CenterCropChildListener() {
    }

    @Override
    public void onChildViewRemoved(View view, View view2) {
    }

    @Override
    public void onChildViewAdded(View view, View view2) {
        // Other added children and all removals are ignored.
        if (view2 instanceof ImageView) {
            ((ImageView) view2).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }
}
