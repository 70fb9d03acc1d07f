/*
 * Keys arrive through the KeyboardView listener. Letters grow word and show it as composing text,
 * delete shrinks it, and any other key commits it before the key's own character or the editor
 * action. After each key the suggestion strip is rebuilt from the dictionary's completions of
 * word. onStartInputView clears word and reloads the flags that onPress and onKey consult.
 */
package com.elbenor.keyboard.tech.serviceh;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbenor.keyboard.R;
import com.elbenor.keyboard.tech.Datash.AppConstantsKt;
import com.elbenor.keyboard.tech.Modelh.DictionaryModels;

import lib.settings.core.prefs.PrefsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's keyboard: one QWERTY layout that types into the focused field. The word being typed is
 * kept as composing text so a suggestion can replace it. The settings and the theme are read each
 * time input starts.
 */
public class ServiceSolution extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    /** Indexed by the stored theme id, in the order of ThemesActivity's list. */
    private static final int[] THEMES = {R.drawable.theme1, R.drawable.theme2, R.drawable.theme3,
            R.drawable.theme4, R.drawable.theme5, R.drawable.theme6};
    /**
     * Caps both the strip and the list that space takes its completion from.
     */
    private static final int MAX_SUGGESTIONS = 3;

    private DictionaryModels dictionary;
    private KeyboardView keyboardView;
    private Keyboard keyboard;
    private LinearLayout suggestionStrip;
    /**
     * Mirrors the composing text in the field and is cleared whenever that text is committed.
     */
    private final StringBuilder word = new StringBuilder();
    private boolean vibrate;
    private boolean sound;
    private boolean prediction;
    private boolean autoComplete;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns the shared dictionary, whose completions stay empty until the word
        // list has loaded.
        dictionary = DictionaryModels.getInstance(getResources().openRawResource(R.raw.words));
    }

    @Override
    public View onCreateInputView() {
        View root = getLayoutInflater().inflate(R.layout.keyboard_view, null);
        suggestionStrip = root.findViewById(R.id.suggestions);
        keyboardView = root.findViewById(R.id.keyboard_view);
        keyboard = new Keyboard(this, R.xml.qwerty);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setOnKeyboardActionListener(this);
        return root;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // A new field starts with no word, so the strip that follows is cleared too.
        word.setLength(0);
        applySettings();
        showSuggestions();
    }

    private void applySettings() {
        PrefsManager prefs = PrefsManager.getInstance(this);
        // The flags are read before the view check, so onKey and onPress follow them even when
        // there is no input view.
        vibrate = prefs.getBoolean("prefVibrate");
        sound = prefs.getBoolean("prefSound");
        prediction = prefs.getBoolean("prefPrediction");
        autoComplete = prefs.getBoolean("prefAutoComplate");
        // Before onCreateInputView the view settings have nothing to apply to.
        if (keyboardView == null) {
            return;
        }
        keyboardView.setPreviewEnabled(prefs.getBoolean("prefKeyPreview"));
        suggestionStrip.setVisibility(prediction ? View.VISIBLE : View.GONE);
        int theme = prefs.getInt(AppConstantsKt.getSelectedThemeKey());
        // An id outside THEMES leaves the current background; a stored 2 selects theme3.
        if (theme >= 0 && theme < THEMES.length) {
            keyboardView.setBackgroundResource(THEMES[theme]);
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        // Without a connection the key is dropped and the strip is not refreshed.
        if (ic == null) {
            return;
        }
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // Delete first trims the composing word, and only with no word does it remove the
            // character before the cursor. Trimming to nothing sets empty composing text, which
            // removes the word from the field.
            if (word.length() > 0) {
                word.setLength(word.length() - 1);
                ic.setComposingText(word, 1);
            } else {
                ic.deleteSurroundingText(1, 0);
            }
        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            // invalidateAllKeys redraws the keycaps in the new case.
            keyboard.setShifted(!keyboard.isShifted());
            keyboardView.invalidateAllKeys();
        } else if (Character.isLetter(primaryCode)) {
            char c = (char) primaryCode;
            // Shift is one-shot: it capitalises one letter and then switches itself off, so shift
            // then "hi" types "Hi".
            if (keyboard.isShifted()) {
                c = Character.toUpperCase(c);
                keyboard.setShifted(false);
                keyboardView.invalidateAllKeys();
            }
            word.append(c);
            ic.setComposingText(word, 1);
        } else {
            // Space with autoComplete swaps the word for its first completion before the commit:
            // "hel" becomes "hello ", while "zq", with no completion, is committed as typed.
            if (primaryCode == ' ' && autoComplete) {
                List<String> suggestions = suggestions();
                if (!suggestions.isEmpty()) {
                    ic.setComposingText(suggestions.get(0), 1);
                }
            }
            // Without finishComposingText, the commitText below would replace the composing word
            // instead of following it.
            ic.finishComposingText();
            word.setLength(0);
            if (primaryCode == '\n') {
                sendEnter(ic);
            } else {
                ic.commitText(String.valueOf((char) primaryCode), 1);
            }
        }
        showSuggestions();
    }

    /** Enter performs the field's action, or types a new line where the field has none. */
    private void sendEnter(InputConnection ic) {
        EditorInfo info = getCurrentInputEditorInfo();
        // IME_MASK_ACTION keeps only the action bits of imeOptions. A null info yields
        // IME_ACTION_NONE, so the check below short-circuits before info is dereferenced.
        int action = info == null ? EditorInfo.IME_ACTION_NONE : info.imeOptions & EditorInfo.IME_MASK_ACTION;
        // IME_FLAG_NO_ENTER_ACTION keeps Enter a newline even where an action is set. A field with
        // IME_ACTION_SEARCH gets performEditorAction with SEARCH and no newline.
        if (action != EditorInfo.IME_ACTION_NONE && action != EditorInfo.IME_ACTION_UNSPECIFIED
                && (info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0) {
            ic.performEditorAction(action);
        } else {
            ic.commitText("\n", 1);
        }
    }

    private List<String> suggestions() {
        List<String> result = new ArrayList<>();
        if (word.length() > 0) {
            // Matching uses the lower-cased word, so "Hel" typed with shift still finds "hello".
            // The loop stops after MAX_SUGGESTIONS.
            for (String s : dictionary.complete(word.toString().toLowerCase())) {
                if (result.size() == MAX_SUGGESTIONS) {
                    break;
                }
                result.add(s);
            }
        }
        return result;
    }

    private void showSuggestions() {
        if (suggestionStrip == null) {
            return;
        }
        // Clearing first means that turning prediction off also empties the strip.
        suggestionStrip.removeAllViews();
        if (!prediction) {
            return;
        }
        for (String suggestion : suggestions()) {
            TextView view = new TextView(this);
            view.setText(suggestion);
            view.setPadding(24, 0, 24, 0);
            view.setTextSize(18);
            // Each view captures its own suggestion string.
            view.setOnClickListener(v -> pickSuggestion(suggestion));
            suggestionStrip.addView(view);
        }
    }

    /** Replaces the word being typed with the suggestion. */
    private void pickSuggestion(String suggestion) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // No space is added after the picked word.
            ic.setComposingText(suggestion, 1);
            ic.finishComposingText();
        }
        // word is reset even without a connection, so the strip comes back empty.
        word.setLength(0);
        showSuggestions();
    }

    @Override
    public void onPress(int primaryCode) {
        // Feedback runs on press, before onKey, and even when no field is connected; vibrate takes
        // milliseconds.
        if (vibrate) {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
        }
        if (sound) {
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
