/*
 * Holds one shared dialog helper in static fields. obtain stores the context, creates the helper
 * once and closes any dialog still showing; createDialog builds a titleless, full-width dialog
 * with a transparent background around a given view; showDialog and dismiss act on that dialog.
 * Calls must go obtain, then createDialog, then showDialog, because the context and the dialog are
 * set only by those earlier steps.
 */
package com.elbenor.keyboard.tech;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.elbenor.keyboard.R;

public final class DialogHelper {

    public static final Companion Companion = new Companion();

    /**
     * Shared by all callers and replaced on each obtain, so a dialog built later uses the most
     * recent context.
     */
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

    /**
     * Does nothing when no dialog has been created yet or it is already hidden.
     */
    public final void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public final DialogHelper createDialog(View view, boolean cancelable) {
        // Each call replaces the stored dialog, so dismiss and showDialog act only on the newest
        // one.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancelable);
        // Opening and closing animations come from the dialogueStyle style.
        window.getAttributes().windowAnimations = R.style.dialogueStyle;
        // Returns the shared instance, which is null unless obtain or setInstance ran first.
        return instance;
    }

    public final Dialog showDialog() {
        // The dialog is null until createDialog has run.
        dialog.show();
        return dialog;
    }


    public static final class Companion {

        public final Dialog getDialog() {
            return DialogHelper.getDialog();
        }

        // Binds the helper to the given context, closing a dialog that is still showing.
        public final DialogHelper obtain(Context context) {
            DialogHelper.setContext(context);
            if (DialogHelper.getInstance() == null) {
                DialogHelper.setInstance(new DialogHelper());
            } else if (getDialog() != null) {
                if (getDialog().isShowing()) {
                    getDialog().dismiss();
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
