/*
 * Wraps an AlertDialog.Builder. The constructor fixes the title and message and turns off
 * cancelling. setButtons sends the positive button to oneClick and the negative button to
 * twoClick, and show builds the dialog and displays it. Call setButtons before show, or the dialog
 * has no buttons to answer with.
 */
package com.elnorex.phonelocation.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * A text dialog with two buttons that must be answered.
 */
public class DialogTextViewBuilder {
    private final AlertDialog.Builder builder;

    public DialogTextViewBuilder(Context context, String title, String content) {
        builder = new AlertDialog.Builder(context).setTitle(title).setMessage(content).setCancelable(false);
    }

    public DialogTextViewBuilder setButtons(String one, String two, DialogOnClickListener listener) {
        builder.setPositiveButton(one, (dialog, which) -> listener.oneClick());
        builder.setNegativeButton(two, (dialog, which) -> listener.twoClick());
        return this;
    }

    /**
     * Returns the dialog that is showing, so the caller can keep it and dismiss it later.
     */
    public AlertDialog show() {
        return builder.show();
    }

    public interface DialogOnClickListener {
        void oneClick();

        void twoClick();
    }
}
