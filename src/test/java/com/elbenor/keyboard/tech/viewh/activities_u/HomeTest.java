/*
 * Checks the home screen, the keyboard test screen and the microphone permission screen, reusing
 * the start, click, idle, focus and exit-dialog helpers statically imported from SetupFlowTest.
 * Every check acts on a view or menu item, drains the main looper and reads the next started
 * intent through Host.started or startedClass. tapNavigation and settle drive the toolbar and
 * drawer, while allow and answer walk PermissonActivity from its explanation dialog through the
 * system RECORD_AUDIO request.
 */
package com.elbenor.keyboard.tech.viewh.activities_u;

import static com.elbenor.keyboard.tech.viewh.activities_u.SetupFlowTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.elbenor.keyboard.Host;
import com.elbenor.keyboard.R;
import com.elbenor.keyboard.arabickeypad.view.activity.SettingsActivity;
import com.elbenor.keyboard.tech.Datash.AppConstantsKt;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J4 home, J7 test screen, J8 microphone permission. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Prefix shared by every store link checked here: the developer page for MORE_APPS, and the
     * details page plus package name for the rate item.
     */
    static final String STORE = "https://play.google.com/store/apps/";
    static final String MORE_APPS = STORE + "developer?id=Solution+App+Technology&hl=en";

    /** Taps the toolbar's navigation button (drawer toggle or up arrow). */
    static void tapNavigation(Activity a) {
        Toolbar tb = a.findViewById(R.id.toolbar);
        // The navigation button is found by type, not id, so any other ImageButton child of the
        // toolbar would be clicked as well.
        for (int i = 0; i < tb.getChildCount(); i++) {
            if (tb.getChildAt(i) instanceof ImageButton) tb.getChildAt(i).performClick();
        }
        idle();
    }

    /** Lets an animated drawer move finish. */
    static void settle(DrawerLayout d) {
        // Moves the clock one second so the drawer animation's frames run; computeScroll then
        // takes the drawer's settled position before its open state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        d.computeScroll();
        idle();
    }

    static String startedClass(Activity a) {
        return Host.started(a).getComponent().getClassName();
    }

    @Test
    public void home() {
        Host.keyboard(true, true);
        MainActivity a = start(MainActivity.class);
        // RECORD_AUDIO is not granted in this test, so home opens the permission screen on start.
        assertEquals(PermissonActivity.class.getName(), startedClass(a));
        assertTrue(((ViewGroup) a.findViewById(R.id.native_ad_card)).getChildAt(0) instanceof NativeAdView);
        // assertNull, not GONE: the loading text must be gone from the view tree.
        assertNull(a.findViewById(R.id.ad_loading_text));
        DrawerLayout d = a.findViewById(R.id.drawerLayout);
        tapNavigation(a);
        settle(d);
        assertTrue(d.isDrawerOpen(GravityCompat.START));
        NavigationView nav = a.findViewById(R.id.navigation_view);
        int[] items = {R.id.moreapp, R.id.privacy, R.id.rateus};
        // Parallel to items: item i must open urls[i]; rateus, for example, opens the store
        // details page for this package name.
        String[] urls = {MORE_APPS, AppConstantsKt.getHomeUrl(), STORE + "details?id=" + a.getPackageName()};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            idle();
            Intent view = Host.started(a);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }
        nav.getMenu().performIdentifierAction(R.id.shareapp, 0);
        idle();
        Intent chooser = Host.started(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps an ACTION_SEND intent in a chooser, where it sits under EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        click(a, R.id.enable_keyboard_button);
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, Host.started(a).getAction());
        click(a, R.id.settings_button);
        assertEquals(SettingsActivity.class.getName(), startedClass(a));
        click(a, R.id.themes_button);
        assertEquals(ThemesActivity.class.getName(), startedClass(a));
        click(a, R.id.test_button);
        assertEquals(TestActivity.class.getName(), startedClass(a));
        click(a, R.id.more_apps_button);
        assertEquals(MORE_APPS, Host.started(a).getDataString());
    }

    /** With the keyboard set up, one resume dispatches once; focus gains ask for the microphone no more. */
    @Test
    public void setUpHomeResumesOnceAndAsksOnce() {
        Host.keyboard(true, true);
        List<Activity> resumed = new ArrayList<>();
        // A dynamic proxy serves every lifecycle callback and records only resumes; returning null
        // suits them all, as each callback returns void.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks)
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Application.ActivityLifecycleCallbacks.class},
                        (p, m, args) -> {
                            if (m.getName().equals("onActivityResumed")) resumed.add((Activity) args[0]);
                            return null;
                        }));
        MainActivity a = start(MainActivity.class);
        // Exactly one element: a second resume of the same screen fails this comparison.
        assertEquals(List.of(a), resumed);
        assertEquals(PermissonActivity.class.getName(), startedClass(a));
        focus(a);
        // Read after the 500 ms focus check, which must start no further screen, so the microphone
        // is asked for once.
        assertNull(Host.started(a));
    }

    /** Back closes an open drawer; with the drawer shut it shows the exit dialog with the loaded ad. */
    @Test
    public void backWithDrawerOpenVsShut() {
        Host.keyboard(true, true);
        MainActivity a = start(MainActivity.class);
        DrawerLayout d = a.findViewById(R.id.drawerLayout);
        // Opened without animation so the drawer is fully open before back.
        d.openDrawer(GravityCompat.START, false);
        idle();
        a.onBackPressed();
        settle(d);
        assertFalse(d.isDrawerOpen(GravityCompat.START));
        // No dialog has appeared yet: this back only closed the drawer.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, cancelThenExit(a).findViewById(R.id.nativeAdview).getVisibility());
    }

    @Test
    public void testScreen() {
        TestActivity a = start(TestActivity.class);
        assertAd(a, R.id.nativeAdview);
        // Here the navigation button is the up arrow, and tapping it finishes the screen.
        tapNavigation(a);
        assertTrue(a.isFinishing());
    }

    /**
     * Starts the permission screen without RECORD_AUDIO and confirms its explanation dialog; the
     * screen must stay open, waiting for the system reply that answer delivers.
     */
    static PermissonActivity allow() {
        PermissonActivity a = start(PermissonActivity.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(a.isFinishing());
        return a;
    }

    /** The system answers the recorded RECORD_AUDIO request. */
    static void answer(PermissonActivity a, int result) {
        // Robolectric records the request instead of showing a prompt, so its request code and
        // permissions are replayed into onRequestPermissionsResult with the chosen result.
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, r.requestedPermissions);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{result});
        idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void permission() {
        answer(allow(), PackageManager.PERMISSION_GRANTED);
    }

    /** Already granted: finishes at once. Missing: Cancel finishes without asking; a denial finishes too. */
    @Test
    public void permissionGrantedVsDenied() {
        // Already granted: the screen finishes during start without showing any dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(start(PermissonActivity.class).isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        // Revoked again so the next start shows the explanation dialog.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        PermissonActivity a = start(PermissonActivity.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
        // Cancel finishes before any permission request is recorded.
        assertNull(shadowOf(a).getLastRequestedPermission());
        answer(allow(), PackageManager.PERMISSION_DENIED);
    }
}
