/*
 * Drives SettingDashboardActivity: its ad shows, the settings and themes buttons start their
 * activities, and the home item finishes it.
 */
package com.elbenor.keyboard.arabickeypad.view.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import com.elbenor.keyboard.Host;
import com.elbenor.keyboard.R;
import com.elbenor.keyboard.tech.viewh.activities_u.ThemesActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Test
    public void dashboardJob() {
        SettingDashboardActivity a = Robolectric.buildActivity(SettingDashboardActivity.class).setup().get();
        // Idling the main looper runs posted work before the ad's visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.nativeAdview).getVisibility());
        a.findViewById(R.id.settings_button).performClick();
        // Host.started consumes this intent, so the later check sees only the themes start.
        assertEquals(SettingsActivity.class.getName(), Host.started(a).getComponent().getClassName());
        View themes = a.findViewById(R.id.themes_button);
        themes.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(themes.isClickable());
        assertEquals(ThemesActivity.class.getName(), Host.started(a).getComponent().getClassName());
        // The toolbar's home item finishes the dashboard.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }
}
