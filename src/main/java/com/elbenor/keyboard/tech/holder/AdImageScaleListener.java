/*
 * Forces center-crop scaling on each ImageView added to the watched view group. Other children and
 * removals are ignored.
 */
package com.elbenor.keyboard.tech.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class AdImageScaleListener implements ViewGroup.OnHierarchyChangeListener {
    /**
     * Package-private, so only classes in this package can create it.
     */
    AdImageScaleListener() {
    }

    public void onChildViewAdded(View parent, View child) {
        if (child instanceof ImageView) {
            ((ImageView) child).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    public void onChildViewRemoved(View parent, View child) {
    }
}
