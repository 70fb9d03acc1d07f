/*
 * Sets CENTER_CROP on every ImageView added to the container it listens to, so the image fills the
 * view and is cropped to fit; removals do nothing.
 */
package com.elbenor.keyboard.tech.viewh.activities_u;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class ChildImageListener implements ViewGroup.OnHierarchyChangeListener {
    ChildImageListener() {
    }

    public void onChildViewRemoved(View parent, View child) {
    }

    public void onChildViewAdded(View parent, View child) {
        if (child instanceof ImageView) {
            ((ImageView) child).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }
}
