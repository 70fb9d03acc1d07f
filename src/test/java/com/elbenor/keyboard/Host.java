/*
 * Static helpers let tests set up the environment around an activity through Robolectric shadows
 * and the application context.
 */
package com.elbenor.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.elbenor.keyboard.tech.serviceh.ServiceSolution;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The host's side of the app under test: the system's keyboard state, providers and intents. */
public final class Host {
    private Host() {
    }

    /** Sets the system's enabled input methods and default input method as the user left them. */
    public static void keyboard(boolean enabled, boolean isDefault) {
        Context app = RuntimeEnvironment.getApplication();
        List<InputMethodInfo> list = new ArrayList<>();
        if (enabled) {
            // An enabled keyboard is one entry naming this package and ServiceSolution; disabled
            // leaves the list empty.
            list.add(new InputMethodInfo(app.getPackageName(), ServiceSolution.class.getName(), "Keyboard", null));
        }
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(list);
        // The default input method is stored as package/class. When isDefault is false another id
        // is written, so a check sees a different keyboard selected.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                isDefault ? app.getPackageName() + "/" + ServiceSolution.class.getName() : "other.ime/.Ime");
    }

    /** Installs Picasso's provider, which the host installs from the manifest. */
    public static void picasso() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    public static Intent started(Activity activity) {
        // getNextStartedActivity removes the intent it returns and gives null when none is queued,
        // so each call sees the next start.
        return shadowOf(activity).getNextStartedActivity();
    }
}
