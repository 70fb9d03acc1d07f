/* Replacement for anko's intent internals (anko is not served here): an Intent for a class, with
 * each pair put as an extra. */
package org.jetbrains.anko.internals;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import kotlin.Pair;

public final class AnkoInternals {
    private AnkoInternals() {
    }

    public static Intent createIntent(Context context, Class<?> cls, Pair<String, ?>[] params) {
        Intent intent = new Intent(context, cls);
        for (Pair<String, ?> param : params) {
            // Casts every value to Serializable; anko also takes Parcelables and Bundles.
            intent.putExtra(param.getFirst(), (Serializable) param.getSecond());
        }
        return intent;
    }
}
