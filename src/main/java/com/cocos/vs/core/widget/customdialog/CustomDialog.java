/*
 * A Builder collects a title, a message and up to three button texts with their listeners.
 * create() inflates vs_dialog_custom and wires these into a new dialog. The constructor removes
 * the window title before create() sets the content view, the order Android requires. The exit
 * listener receives the clicked View. The negative and positive listeners receive the dialog and
 * BUTTON_NEGATIVE or BUTTON_POSITIVE.
 */
package com.cocos.vs.core.widget.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cocos.vs.core.R;

/**
 * A tips dialog: title, message, and either one exit button or a negative and a positive
 * button. Each button closes the dialog after its listener has run.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {

        private final Context context;
        private String title;
        private String message;
        private String exitText;
        private View.OnClickListener exitListener;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Calling a setter again replaces the earlier text and listener.
         */
        public Builder setExitButton(String text, View.OnClickListener listener) {
            exitText = text;
            exitListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /**
         * Each call builds a fresh dialog and view and returns the dialog unshown.
         */
        public CustomDialog create() {
            // Texts are read now, but the click handlers read the Builder's listener fields at
            // click time, so a listener set after create() still takes effect.
            final CustomDialog dialog = new CustomDialog(context);
            // A null title or message set below leaves its text view empty rather than hiding it.
            View view = LayoutInflater.from(context).inflate(R.layout.vs_dialog_custom, null);
            ((TextView) view.findViewById(R.id.vs_dialog_title)).setText(title);
            ((TextView) view.findViewById(R.id.vs_dialog_message)).setText(message);
            // Each handler calls its listener only when one was set and then dismisses the dialog,
            // so a button with no listener simply closes it.
            setButton((Button) view.findViewById(R.id.vs_dialog_exit), exitText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (exitListener != null) {
                        exitListener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            setButton((Button) view.findViewById(R.id.vs_dialog_negative), negativeText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        // The DialogInterface argument is this dialog, so a shared listener can
                        // tell which dialog and which button fired.
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                    dialog.dismiss();
                }
            });
            setButton((Button) view.findViewById(R.id.vs_dialog_positive), positiveText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            return dialog;
        }

        /**
         * A button without text is hidden.
         */
        private void setButton(Button button, String text, View.OnClickListener listener) {
            // Only null hides a button; an empty string still shows it, blank.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(listener);
        }
    }
}
