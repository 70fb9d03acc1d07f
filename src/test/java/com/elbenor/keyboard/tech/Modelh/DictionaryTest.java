/*
 * Checks DictionaryModels completions against the shipped word list and against an in-memory one.
 * The list loads in the background, so results are polled until they are non-empty.
 */
package com.elbenor.keyboard.tech.Modelh;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elbenor.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
    /**
     * Polls up to 200 times, 10 ms apart, idling the main looper, for about two seconds in all. It
     * then returns a copy of whatever complete gives, which may still be empty.
     */
    private static ArrayList<String> complete(DictionaryModels dictionary, String prefix) throws Exception {
        for (int i = 0; i < 200 && dictionary.complete(prefix).isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return new ArrayList<>(dictionary.complete(prefix));
    }

    @Test
    public void completesFromTheShippedWordList() throws Exception {
        DictionaryModels dictionary = DictionaryModels.getInstance(
                RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.words));
        assertEquals(asList("keep", "keyboard"), complete(dictionary, "ke"));
    }

    @Test
    public void matchesPrefixesOfTrimmedWordsOnly() throws Exception {
        // Lines padded with spaces and a tab show that stored words are trimmed.
        DictionaryModels dictionary = new DictionaryModels(new ByteArrayInputStream(
                "  hello \nhelp\t\nworld\n".getBytes())) {
        };
        // Completions come in alphabetical order and include the prefix when it is a whole word.
        assertEquals(asList("hello", "help"), complete(dictionary, "hel"));
        assertEquals(asList("help"), complete(dictionary, "help"));
        assertTrue(dictionary.complete("x").isEmpty());
        // Once words are trimmed none starts with a space, so a prefix with one matches nothing.
        assertTrue(dictionary.complete(" h").isEmpty());
    }
}
