/*
 * Drives ExitActivity under Robolectric: each check builds a fresh screen, clicks a view by id,
 * drains the main looper and reads the intent Host.started reports for that activity. exitJob
 * covers the three ways out and the feedback, store and return links, and the rating test runs
 * both outcomes of the rate dialog.
 */
package com.elbenor.keyboard.tech.viewh.activities_u;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import com.elbenor.keyboard.Host;
import com.elbenor.keyboard.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {
    /**
     * Runs the lifecycle through resume and drains the main looper, so whatever the screen posted
     * while starting has run before any assert.
     */
    private ExitActivity start() {
        ExitActivity a = Robolectric.buildActivity(ExitActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static Intent tap(ExitActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return Host.started(a);
    }

    @Test
    public void exitJob() {
        // 0 is no view id; it marks the pass that presses system back instead of tapping. Each
        // pass needs a fresh screen because finishing cannot be undone.
        for (int id : new int[] {R.id.back_btn, R.id.exit_layout, 0}) {
            ExitActivity a = start();
            if (id == 0) a.onBackPressed(); else tap(a, id);
            assertTrue(a.isFinishing());
        }
        ExitActivity a = start();
        assertEquals(View.VISIBLE, a.findViewById(R.id.nativeAdview).getVisibility());
        Intent mail = tap(a, R.id.feedback);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@app-home.example", mail.getDataString());
        Intent store = tap(a, R.id.more_apps);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
        assertFalse(a.isFinishing());
        // Feedback and more-apps left the screen open; back_to_app both opens MainActivity and
        // finishes this screen.
        assertEquals(MainActivity.class.getName(), tap(a, R.id.back_to_app).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void ratingUpToThreeStarsMailsMoreOpensStore() {
        ExitActivity a = start();
        tap(a, R.id.rate_us);
        Dialog d = ShadowDialog.getLatestDialog();
        RatingBar bar = d.findViewById(R.id.rating_bar);
        // Three stars still mails and keeps the dialog up; four opens the store details page and
        // closes the dialog.
        bar.setRating(3);
        d.findViewById(R.id.submit).performClick();
        assertEquals(Intent.ACTION_SENDTO, Host.started(a).getAction());
        assertTrue(d.isShowing());
        bar.setRating(4);
        d.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = Host.started(a);
        assertEquals("https://play.google.com/store/apps/details?id=com.elbenor.keyboard", store.getDataString());
        assertFalse(d.isShowing());
    }
}
