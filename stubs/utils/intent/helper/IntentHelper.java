/* Replacement for the intent helper library (not served here): starts the system's e-mail and
 * browser intents. */
package utils.intent.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentHelper {
    private IntentHelper() {
    }

    public static void sendEmail(Context context, String to, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(intent);
    }

    /** newTask starts the viewer in a task of its own. */
    public static void openUrl(Context context, String url, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
