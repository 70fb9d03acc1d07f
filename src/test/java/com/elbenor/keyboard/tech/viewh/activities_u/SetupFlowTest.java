/*
 * Walks the launch, enable and switch keyboard screens and the rules they share. The static
 * helpers are also imported by HomeTest, so changing how they drain the looper or what they assert
 * changes both classes. Host.keyboard sets the keyboard state before a screen starts; each screen
 * then stays or starts the next one in a new cleared task, which assertTask reads through
 * Host.started. prefs is the app's default SharedPreferences, cleared and reseeded by the defaults
 * test.
 */
package com.elbenor.keyboard.tech.viewh.activities_u;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import com.elbenor.keyboard.Host;
import com.elbenor.keyboard.R;
import com.elbenor.keyboard.tech.Applications;
import com.elbenor.keyboard.tech.Datash.AppConstantsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J1 launch, J2 enable keyboard, J3 switch keyboard, and the rules they share. */
@RunWith(RobolectricTestRunner.class)
public class SetupFlowTest {
    /**
     * Masking the intent's flags with this keeps extra flags from breaking the compare while both
     * must be set: NEW_TASK alone masks to NEW_TASK, not NEW_CLEARED, and fails.
     */
    static final int NEW_CLEARED = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    static <T extends Activity> T start(Class<T> cls) {
        // setup runs create, start, postCreate, resume and visible; idle then runs what the screen
        // posted.
        T a = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
        idle();
        return a;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Focus comes back; the screens check the keyboard 500 ms later. */
    static void focus(Activity a) {
        // Only the callback runs; the window's focus itself is unchanged. idleFor moves the clock
        // 500 ms, so a check posted 500 ms ahead runs and one posted 501 ms ahead does not.
        a.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The next started screen is cls, in a new cleared task. */
    static void assertTask(Activity a, Class<?> cls) {
        Intent i = Host.started(a);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        assertEquals(NEW_CLEARED, i.getFlags() & NEW_CLEARED);
    }

    /** The native ad fills the screen's card and its loading placeholder is hidden. */
    static void assertAd(Activity a, int adView) {
        assertEquals(View.VISIBLE, a.findViewById(adView).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ad_loading_text).getVisibility());
    }

    static Dialog back(Activity a) {
        a.onBackPressed();
        idle();
        // Returns the newest dialog seen so far, which is an older one if this back showed none.
        return ShadowDialog.getLatestDialog();
    }

    /** Back shows the exit dialog: Cancel closes it and keeps the screen, Exit finishes the screen. */
    static Dialog cancelThenExit(Activity a) {
        Dialog d = back(a);
        assertTrue(d.isShowing());
        d.findViewById(R.id.btnCancel).performClick();
        idle();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        d = back(a);
        d.findViewById(R.id.btnExit).performClick();
        idle();
        assertFalse(d.isShowing());
        assertTrue(a.isFinishing());
        return d;
    }

    @Test
    public void launch() {
        Host.keyboard(false, false);
        assertTrue(app instanceof Applications);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolving the launcher intent through the manifest proves SplashActivity is the entry
        // screen.
        assertEquals(SplashActivity.class.getName(), app.getPackageManager().resolveActivity(main, 0).activityInfo.name);
        Activity a = Robolectric.buildActivity(SplashActivity.class, main).setup().get();
        idle();
        // Splash starts nothing until its start image is tapped.
        assertNull(Host.started(a));
        click(a, R.id.splash_start_image);
        assertTask(a, Enable_keyboard.class);
    }

    @Test
    public void enableKeyboard() {
        Host.keyboard(false, false);
        Enable_keyboard a = start(Enable_keyboard.class);
        assertAd(a, R.id.nativeAdview_enable);
        click(a, R.id.enable_keyboard_image);
        assertEquals(a.getString(R.string.selections), ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, Host.started(a).getAction());
        // The user has now enabled the keyboard in settings and returns; the delayed focus check
        // moves on to the switch screen.
        Host.keyboard(true, false);
        focus(a);
        assertTask(a, Switch_keyboard.class);
    }

    @Test
    public void switchKeyboard() throws Exception {
        Host.keyboard(true, false);
        Switch_keyboard a = start(Switch_keyboard.class);
        assertAd(a, R.id.nativeAdview_switch);
        // A hidden platform class looked up by name; Class.forName throws if the running SDK lacks
        // it. Its cached service is swapped for a proxy that logs each method name and forwards
        // the call.
        Class<?> ims = Class.forName("android.view.inputmethod.IInputMethodManagerGlobalInvoker");
        Object service = ReflectionHelpers.callStaticMethod(ims, "getService");
        List<String> calls = new ArrayList<>();
        ReflectionHelpers.setStaticField(ims, "sServiceCache", Proxy.newProxyInstance(ims.getClassLoader(),
                new Class<?>[]{Class.forName("com.android.internal.view.IInputMethodManager")},
                (p, m, args) -> {
                    calls.add(m.getName());
                    return m.invoke(service, args);
                }));
        click(a, R.id.switch_image);
        // Restored right after the click so the proxy does not outlive this test.
        ReflectionHelpers.setStaticField(ims, "sServiceCache", null);
        // showInputMethodPickerFromClient is the service call behind asking for the keyboard
        // picker.
        assertTrue(calls.contains("showInputMethodPickerFromClient"));
        Host.keyboard(true, true);
        focus(a);
        assertTask(a, MainActivity.class);
    }

    /** Each screen moves on by the keyboard's state: not enabled, enabled but not default, both. */
    @Test
    public void redirectByKeyboardState() {
        // Granted so MainActivity does not open the permission screen; any start it makes is then
        // a redirect.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Host.keyboard(false, false);
        // Not enabled: the enable screen stays and home redirects to it.
        assertNull(Host.started(start(Enable_keyboard.class)));
        assertTask(start(MainActivity.class), Enable_keyboard.class);
        // Enabled only: splash, enable and home lead to switch, and switch stays.
        Host.keyboard(true, false);
        Activity splash = start(SplashActivity.class);
        click(splash, R.id.splash_start_image);
        assertTask(splash, Switch_keyboard.class);
        assertTask(start(Enable_keyboard.class), Switch_keyboard.class);
        assertNull(Host.started(start(Switch_keyboard.class)));
        assertTask(start(MainActivity.class), Switch_keyboard.class);
        // Both: switch leads home, and home stays even after the focus check.
        Host.keyboard(true, true);
        assertTask(start(Switch_keyboard.class), MainActivity.class);
        MainActivity main = start(MainActivity.class);
        focus(main);
        assertNull(Host.started(main));
    }

    /** Enable, Switch and Main seed the default prefs until the user-change flag is set. */
    @Test
    public void defaultPrefsUnlessUserChanged() {
        Host.keyboard(true, true);
        for (Class<? extends Activity> c : List.of(Enable_keyboard.class, Switch_keyboard.class, MainActivity.class)) {
            // commit, not apply, so the cleared store is written before the screen starts and
            // seeds it.
            prefs.edit().clear().commit();
            start(c);
            assertTrue(prefs.getBoolean("prefPrediction", false));
            // prefPrediction is seeded true by all three; prefKeyPreview is true after the enable
            // and switch screens but stays at its false default after MainActivity.
            assertEquals(c != MainActivity.class, prefs.getBoolean("prefKeyPreview", false));
            prefs.edit().clear().putBoolean(AppConstantsKt.getUserChangeSetting(), true).commit();
            start(c);
            // With only the user-change flag present, no start adds a key, so the size stays 1.
            assertEquals(1, prefs.getAll().size());
        }
    }

    @Test
    public void exitDialogCancelVsExit() {
        Host.keyboard(false, false);
        Dialog d = cancelThenExit(start(Enable_keyboard.class));
        assertEquals(View.VISIBLE, d.findViewById(R.id.nativeAdview).getVisibility());
        Host.keyboard(true, false);
        d = cancelThenExit(start(Switch_keyboard.class));
        assertEquals(View.VISIBLE, d.findViewById(R.id.nativeAdview).getVisibility());
    }
}
