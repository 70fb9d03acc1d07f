/*
 * Loads a word list into an AutoCompleteWord trie on a background thread and answers prefix
 * completions from it. Construction starts the load. Until it finishes, complete queries the empty
 * trie made in the constructor. When it finishes, onPostExecute swaps in the filled trie on the
 * main thread.
 */
package com.elbenor.keyboard.tech.Modelh;

import android.os.AsyncTask;

import androidx.annotation.Keep;

import com.elbenor.keyboard.tech.util.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

@Keep
public class DictionaryModels {

    private static DictionaryModels instance;
    public AutoCompleteWord mDictionary;


    /**
     * Lazy singleton with no locking. The stream is read only on the first call; later calls
     * return the existing instance and ignore their argument.
     */
    public static DictionaryModels getInstance(final InputStream inputstream) {
        if (instance == null) {
            instance = new DictionaryModels(inputstream);
        }
        return instance;
    }

    protected DictionaryModels(final InputStream inputstream) {
        mDictionary = new AutoCompleteWord();
        new LoadDictionaryTask().execute(inputstream);
    }

    public Collection<String> complete(String text) {
        return mDictionary.autoComplete(text);
    }


    private class LoadDictionaryTask extends AsyncTask<InputStream, Void, AutoCompleteWord> {
        @Override
        public AutoCompleteWord doInBackground(final InputStream... inputstreams) {
            final InputStream inputstream = inputstreams[0];
            // Try-with-resources closes the reader, and with it the stream, on success and on
            // failure alike.
            try (final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputstream, StandardCharsets.UTF_8))) {
                final AutoCompleteWord trie = new AutoCompleteWord();
                String word;
                while ((word = bufferedReader.readLine()) != null) {
                    // Each line is one word, trimmed of surrounding whitespace before insertion.
                    trie.insert(word.trim());
                }
                return trie;
            } catch (Exception exception) {
                Logger.error(LoadDictionaryTask.class.getName(), "Cannot load auto-complete trie for English", exception);
                return new AutoCompleteWord();
            }
        }

        @Override
        public void onPostExecute(final AutoCompleteWord result) {
            mDictionary = result;
        }
    }
}
