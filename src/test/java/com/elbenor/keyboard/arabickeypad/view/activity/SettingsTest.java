/*
 * Tests SettingsActivity against the shared preferences its switches live in. The switches load
 * from and write to those preferences, and any change sets userChangeSetting. Autocompletion is
 * refused or turned off whenever prediction is off.
 */
package com.elbenor.keyboard.arabickeypad.view.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import androidx.appcompat.widget.SwitchCompat;
import com.elbenor.keyboard.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * SettingsActivity reads and writes its keys in this preferences file, as the assertions below
     * show.
     */
    private final SharedPreferences p = RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.elbenor.keyboard_preferences", 0);
    private SettingsActivity a;

    /**
     * commit writes synchronously, so the activity built next reads these values.
     */
    private void start(boolean prediction, boolean auto) {
        p.edit().putBoolean("prefPrediction", prediction).putBoolean("prefAutoComplate", auto).commit();
        a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling after the click runs any posted work before the next assertion.
     */
    private void tap(int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean on(int id) {
        return ((SwitchCompat) a.findViewById(id)).isChecked();
    }

    @Test
    public void switchesLoadToggleAndStore() {
        p.edit().putBoolean("prefVibrate", true).commit();
        start(false, false);
        assertTrue(on(R.id.vibrate_checkbox));
        assertFalse(on(R.id.key_preview_checkbox) || on(R.id.sound_checkbox) || on(R.id.prediction_checkbox));
        // userChangeSetting stays unset until a switch is changed.
        assertFalse(p.getBoolean("userChangeSetting", false));
        // Tapping a row toggles its switch: vibrate goes off, sound and key preview come on, and
        // each new state is stored.
        tap(R.id.vibrate_layout);
        tap(R.id.sound_layout);
        tap(R.id.key_preview_layout);
        assertFalse(on(R.id.vibrate_checkbox) || p.getBoolean("prefVibrate", true));
        assertTrue(on(R.id.sound_checkbox) && p.getBoolean("prefSound", false));
        assertTrue(on(R.id.key_preview_checkbox) && p.getBoolean("prefKeyPreview", false));
        assertTrue(p.getBoolean("userChangeSetting", false));
        // Removing the flag shows that the prediction toggle sets it on its own.
        p.edit().remove("userChangeSetting").commit();
        tap(R.id.prediction_layout);
        assertTrue(on(R.id.prediction_checkbox) && p.getBoolean("prefPrediction", false));
        assertTrue(p.getBoolean("userChangeSetting", false));
        // The loading text is hidden while the native ad view shows.
        assertEquals(View.GONE, a.findViewById(R.id.ad_loading_text).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.nativeAdview).getVisibility());
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    @Test
    public void autocompleteRefusedWhilePredictionOff() {
        start(false, true);
        // A stored true is not shown while prediction is off.
        assertFalse(on(R.id.autocompletion_checkbox));
        tap(R.id.autocompletion_layout);
        // The row and the switch give different toasts: autocompletion_erro for the row,
        // prediction_err for the switch.
        assertEquals(a.getString(R.string.autocompletion_erro), ShadowToast.getTextOfLatestToast());
        tap(R.id.autocompletion_checkbox);
        assertEquals(a.getString(R.string.prediction_err), ShadowToast.getTextOfLatestToast());
        assertFalse(on(R.id.autocompletion_checkbox));
        // The refused taps leave the stored value as it was.
        assertTrue(p.getBoolean("prefAutoComplate", false));
    }

    @Test
    public void predictionChangeTurnsAutocompleteOff() {
        start(true, true);
        assertTrue(on(R.id.autocompletion_checkbox));
        // Turning prediction off also turns autocompletion off, both in the switch and in storage.
        tap(R.id.prediction_layout);
        assertFalse(on(R.id.prediction_checkbox) || on(R.id.autocompletion_checkbox));
        assertFalse(p.getBoolean("prefPrediction", true) || p.getBoolean("prefAutoComplate", true));
        // With prediction back on, autocompletion can be switched on again. Switching prediction
        // off a second time clears both once more.
        tap(R.id.prediction_checkbox);
        tap(R.id.autocompletion_checkbox);
        assertTrue(on(R.id.autocompletion_checkbox) && p.getBoolean("prefAutoComplate", false));
        tap(R.id.prediction_checkbox);
        assertFalse(on(R.id.prediction_checkbox) || on(R.id.autocompletion_checkbox));
        assertFalse(p.getBoolean("prefPrediction", true) || p.getBoolean("prefAutoComplate", true));
    }
}
