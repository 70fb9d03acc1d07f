/*
 * Tests the theme list: its ad slots, image loading, choosing a theme and how the tick follows the
 * stored choice. Each start builds a new ThemesActivity after Host.picasso(), keeps its
 * RecyclerView in list and drains the main looper. The h2000dp screen is tall enough that every
 * row is laid out, so findViewHolderForAdapterPosition finds them all. The choice is read back
 * from the default preferences file under the selected-theme key.
 */
package com.elbenor.keyboard.tech.viewh.activities_u;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.elbenor.keyboard.Host;
import com.elbenor.keyboard.R;
import com.elbenor.keyboard.tech.Datash.AppConstantsKt;
import com.elbenor.keyboard.tech.holder.NativeAdViewHolder;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ThemesTest {
    /**
     * Package name plus _preferences, the name of the default preferences file.
     */
    private final SharedPreferences p = RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.elbenor.keyboard_preferences", 0);
    private final String key = AppConstantsKt.getSelectedThemeKey();
    private ThemesActivity a;
    private RecyclerView list;

    private void start() {
        Host.picasso();
        a = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        list = a.findViewById(R.id.themes_recycler);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of theme t: an ad slot follows every third theme. */
    private View row(int t) {
        // Ad slots shift positions: theme t sits at t + t/3, so themes 0 to 2 are at 0 to 2, theme
        // 3 at 4 past the ad at 3, and theme 5 at 6.
        return list.findViewHolderForAdapterPosition(t + t / 3).itemView;
    }

    private void assertTicked(int theme) {
        // Of the six themes, exactly the given one must show ic_tick.
        for (int t = 0; t < 6; t++) {
            ImageView tick = row(t).findViewById(R.id.tick);
            assertEquals("theme " + t, t == theme,
                    shadowOf(tick.getDrawable()).getCreatedFromResId() == R.drawable.ic_tick);
        }
    }

    @Test
    public void themesJob() throws Exception {
        start();
        assertEquals(8, list.getAdapter().getItemCount());
        View ad = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(View.GONE, ad.findViewById(R.id.ad_loading_text).getVisibility());
        assertEquals(View.VISIBLE, ad.findViewById(R.id.nativeAdview).getVisibility());
        ImageView image = row(5).findViewById(R.id.theme_image);
        // The image arrives from outside the test thread: up to 50 rounds of advancing the looper
        // 100 ms and sleeping 20 ms before giving up.
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNotNull(image.getDrawable());
        row(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // row(4) is position 5; -1 would mean nothing was stored.
        assertEquals(4, p.getInt(key, -1));
        assertEquals("Theme Selected", ShadowToast.getTextOfLatestToast().trim());
        assertTicked(4);
        // Not observable: toggleSoftInputFromWindow reaches toggleSoftInput only through a served
        // (focused editor) view, and this screen has none under Robolectric.
        shadowOf(a).clickMenuItem(R.id.testKeyboard);
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    /** A slot that showed an ad without a body shows the body of the next ad bound to it. */
    @Test
    public void reboundAdSlotShowsBody() {
        start();
        NativeAdViewHolder slot = (NativeAdViewHolder) list.findViewHolderForAdapterPosition(3);
        NativeAd loaded = ((NativeAdView) slot.itemView.findViewById(R.id.nativeAdview)).getNativeAd();
        // An ad whose body is null, so the slot hides ad_body.
        slot.bind(new NativeAd() {
            public String getHeadline() { return "No body"; }
            public String getBody() { return null; }
            public String getCallToAction() { return null; }
            public Image getIcon() { return null; }
        }, 3);
        TextView body = slot.itemView.findViewById(R.id.ad_body);
        assertEquals(View.GONE, body.getVisibility());
        // Rebinding the loaded ad must show the body again rather than keep it hidden from the
        // last bind.
        slot.bind(loaded, 3);
        assertEquals(View.VISIBLE, body.getVisibility());
        assertEquals(loaded.getBody(), body.getText().toString());
    }

    @Test
    public void tickFollowsStoredTheme() {
        p.edit().putInt(key, 2).commit();
        start();
        assertTicked(2);
        // A fresh start after the click proves the choice was stored and read back.
        row(5).performClick();
        start();
        assertTicked(5);
    }
}
