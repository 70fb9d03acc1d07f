/*
 * Each node holds its children by character and a flag marking the end of an inserted word. insert
 * walks from the root, creating missing nodes, and flags the last one. autoComplete walks the
 * prefix, then collect visits that subtree depth-first, building every word in one shared
 * StringBuilder.
 */
package com.elbenor.keyboard.tech.Modelh;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A trie of words; autoComplete gives the inserted words that start with a prefix, in
 * alphabetical order.
 */
public class AutoCompleteWord {
    /**
     * TreeMap keeps children sorted by char code, which is what makes collect emit words in order.
     */
    private final Map<Character, AutoCompleteWord> children = new TreeMap<>();
    private boolean isWord;

    public void insert(String word) {
        AutoCompleteWord node = this;
        for (char c : word.toCharArray()) {
            AutoCompleteWord child = node.children.get(c);
            if (child == null) {
                child = new AutoCompleteWord();
                node.children.put(c, child);
            }
            node = child;
        }
        node.isWord = true;
    }

    public Collection<String> autoComplete(String prefix) {
        List<String> words = new ArrayList<>();
        AutoCompleteWord node = this;
        for (char c : prefix.toCharArray()) {
            node = node.children.get(c);
            // A prefix that leaves the trie gives an empty list, never null.
            if (node == null) {
                return words;
            }
        }
        // The prefix itself is included when it was inserted: with "help" and "hello" inserted,
        // "hel" gives ["hello", "help"] and "help" gives ["help"].
        node.collect(new StringBuilder(prefix), words);
        return words;
    }

    private void collect(StringBuilder word, List<String> words) {
        if (isWord) {
            words.add(word.toString());
        }
        for (Map.Entry<Character, AutoCompleteWord> entry : children.entrySet()) {
            word.append(entry.getKey());
            entry.getValue().collect(word, words);
            // Dropping the appended char before the next sibling restores the builder, so siblings
            // never see each other's letters.
            word.setLength(word.length() - 1);
        }
    }
}
