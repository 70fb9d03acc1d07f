/*
 * Drives ServiceSolution as the system would. It builds the service, creates its input view, hands
 * it a real EditText connection and feeds key codes through onPress and onKey. Each test then
 * reads the field's text, the suggestion strip or the keyboard view. Preferences set through
 * PrefsManager persist between focus calls within a test, and each focus reapplies them.
 */
package com.elbenor.keyboard.tech.serviceh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elbenor.keyboard.R;
import com.elbenor.keyboard.tech.Datash.AppConstantsKt;
import com.elbenor.keyboard.tech.Modelh.DictionaryModels;

import lib.settings.core.prefs.PrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final PrefsManager prefs = PrefsManager.getInstance(app);
    private ServiceSolution ime;
    private View input;
    private EditText field;

    @Before
    public void bind() throws Exception {
        // create runs onCreate, which starts the dictionary load that the loop below waits for.
        ime = Robolectric.buildService(ServiceSolution.class).create().get();
        input = ime.onCreateInputView();
        // Waits for the dictionary's background load, as a user would before the first word.
        while (DictionaryModels.getInstance(null).complete("he").isEmpty()) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The system's binding: hands the service the focused field's connection, then starts input. */
    private void focus(int imeOptions) {
        field = new EditText(app);
        EditorInfo info = new EditorInfo();
        InputConnection ic = field.onCreateInputConnection(info);
        // imeOptions is set after onCreateInputConnection because that call fills the EditorInfo
        // from the field.
        info.imeOptions = imeOptions;
        // These are InputMethodService's own fields, so getCurrentInputConnection and
        // getCurrentInputEditorInfo return this field's connection and info.
        ReflectionHelpers.setField(ime, "mStartedInputConnection", ic);
        ReflectionHelpers.setField(ime, "mInputEditorInfo", info);
        ime.onStartInputView(info, false);
    }

    private void type(String keys) {
        for (char c : keys.toCharArray()) {
            // '<' stands for delete and '^' for shift; every other character is its own code.
            int code = c == '<' ? Keyboard.KEYCODE_DELETE : c == '^' ? Keyboard.KEYCODE_SHIFT : c;
            ime.onPress(code);
            ime.onKey(code, new int[] {code});
        }
    }

    private LinearLayout strip() {
        return input.findViewById(R.id.suggestions);
    }

    @Test
    public void typesIntoTheFocusedField() {
        focus(EditorInfo.IME_ACTION_NONE);
        // Shift capitalises only h. "thers" then delete leaves "ther" before e is typed. The comma
        // and Enter each commit, and with no action Enter types a newline.
        type("^hi thers<e,\n");
        assertEquals("Hi there,\n", field.getText().toString());
    }

    @Test
    public void enterPerformsTheFieldsAction() {
        focus(EditorInfo.IME_ACTION_SEARCH);
        int[] action = {0};
        // The listener records the action id it receives.
        field.setOnEditorActionListener((v, id, event) -> (action[0] = id) != 0);
        type("go\n");
        // The action took the place of the newline, so only the word remains.
        assertEquals("go", field.getText().toString());
        assertEquals(EditorInfo.IME_ACTION_SEARCH, action[0]);
    }

    @Test
    public void suggestionsFollowPrediction() {
        prefs.putBoolean("prefPrediction", false);
        focus(0);
        type("hel");
        assertEquals(View.GONE, strip().getVisibility());

        prefs.putBoolean("prefPrediction", true);
        focus(0);
        type("hel");
        assertEquals(View.VISIBLE, strip().getVisibility());
        // "hel" completes to hello and help, in that order, so child 1 is help.
        assertEquals(2, strip().getChildCount());
        strip().getChildAt(1).performClick();
        assertEquals("help", field.getText().toString());
        // Picking commits the word and leaves the strip empty.
        assertEquals(0, strip().getChildCount());
    }

    @Test
    public void spaceCompletesTheWordOnlyWithAutocomplete() {
        prefs.putBoolean("prefPrediction", true);
        focus(0);
        type("hel ");
        // Without autocomplete, the space commits the word as typed.
        assertEquals("hel ", field.getText().toString());

        prefs.putBoolean("prefAutoComplate", true);
        focus(0);
        type("hel zq ");
        // With autocomplete, "hel" becomes hello, while "zq" has no completion and stays as typed.
        assertEquals("hello zq ", field.getText().toString());
    }

    @Test
    public void honoursPreviewVibrationAndTheme() {
        KeyboardView view = input.findViewById(R.id.keyboard_view);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        focus(0);
        type("a");
        // Unset preferences leave key preview and vibration off.
        assertFalse(view.isPreviewEnabled());
        assertFalse(shadowOf(vibrator).isVibrating());

        prefs.putBoolean("prefKeyPreview", true);
        prefs.putBoolean("prefVibrate", true);
        prefs.putInt(AppConstantsKt.getSelectedThemeKey(), 2);
        focus(0);
        type("a");
        assertTrue(view.isPreviewEnabled());
        assertTrue(shadowOf(vibrator).isVibrating());
        // Theme 2 is the third drawable, since THEMES is zero-based.
        assertEquals(R.drawable.theme3, shadowOf(view.getBackground()).getCreatedFromResId());
    }
}
