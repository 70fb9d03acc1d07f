package com.elbenor.keyboard.tech;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.elbenor.keyboard.R;

/**
 * Holds one dialog shared by the whole process. All state is static, so a new dialog replaces the
 * previous reference, and the context is whichever one obtain last received.
 */
public final class DialogHelper {

    public static final Companion Companion = new Companion();

    private static Context context;
    private static Dialog dialog;
    private static DialogHelper instance;

    private DialogHelper() {
    }

    public static DialogHelper obtain(Context context) {
        return Companion.obtain(context);
    }

    public static final Dialog getDialog() {
        return dialog;
    }

    public static final DialogHelper getInstance() {
        return instance;
    }

    public final void dismiss() {
        Dialog dialog2 = dialog;
        if (dialog2 != null) {
            if (dialog2.isShowing()) {
                Dialog dialog3 = dialog;
                dialog3.dismiss();
            }
        }
    }

    /**
     * obtain must run first so the context is set. Returns the shared instance so show can be
     * chained.
     */
    public final DialogHelper createDialog(View view, boolean z) {
        Context context2 = context;
        Dialog dialog2 = new Dialog(context2);
        dialog = dialog2;
        // 1 is Window.FEATURE_NO_TITLE.
        dialog2.requestWindowFeature(1);
        Dialog dialog3 = dialog;
        dialog3.setContentView(view);
        Dialog dialog4 = dialog;
        Window window = dialog4.getWindow();
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        window.setLayout(-1, -2);
        Dialog dialog5 = dialog;
        Window window2 = dialog5.getWindow();
        if (window2 != null) {
            // A transparent window background lets the content view draw its own background.
            window2.setBackgroundDrawable(new ColorDrawable(0));
        }
        Dialog dialog6 = dialog;
        dialog6.setCancelable(z);
        Dialog dialog7 = dialog;
        Window window3 = dialog7.getWindow();
        window3.getAttributes().windowAnimations = R.style.dialogueStyle;
        return instance;
    }

    /**
     * Requires createDialog to have run first.
     */
    public final Dialog showDialog() {
        Dialog dialog2 = dialog;
        dialog2.show();
        return dialog;
    }


    public static final class Companion {

        public final Dialog getDialog() {
            return DialogHelper.getDialog();
        }

        // Binds the helper to the given context, closing a dialog that is still showing.
        public final DialogHelper obtain(Context context) {
            DialogHelper.setContext(context);
            // The first call creates the instance. Later calls reuse it and dismiss any dialog
            // still showing.
            if (DialogHelper.getInstance() == null) {
                DialogHelper.setInstance(new DialogHelper());
            } else if (getDialog() != null) {
                Dialog dialog = getDialog();
                if (dialog.isShowing()) {
                    Dialog dialog2 = getDialog();
                    dialog2.dismiss();
                }
            }
            return DialogHelper.getInstance();
        }

        private Companion() {
        }


    }

    public static final void setContext(Context context) {
        DialogHelper.context = context;
    }

    public static final void setInstance(DialogHelper dialogHelper) {
        instance = dialogHelper;
    }
}
