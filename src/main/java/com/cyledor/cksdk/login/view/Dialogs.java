package com.cyledor.cksdk.login.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Wraps AlertDialog.Builder with chainable setters. The wrapper keeps the context only to look up
 * the platform's default cancel and OK labels.
 */
public class Dialogs {

    /** Builds a message dialog; an empty button label means the default one (cancel / OK). */
    public static class DialogBuilder {
        private final Context context;
        private final AlertDialog.Builder builder;

        public DialogBuilder(Context context) {
            this.context = context;
            this.builder = new AlertDialog.Builder(context);
        }

        public DialogBuilder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            // TextUtils.isEmpty is true for null as well as "", so either one gives the platform
            // cancel label. The listener is passed through even when it is null.
            builder.setNegativeButton(TextUtils.isEmpty(text) ? context.getString(android.R.string.cancel) : text, listener);
            return this;
        }

        public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(TextUtils.isEmpty(text) ? context.getString(android.R.string.ok) : text, listener);
            return this;
        }

        public Dialog create() {
            // Each call builds a new dialog from the current settings and does not show it.
            return builder.create();
        }
    }
}
