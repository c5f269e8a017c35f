/*
 * Builds a two-button message dialog: Builder gathers title, message, button texts and listeners,
 * and create() inflates the layout and wires them. A button given no text is hidden, and every
 * button tap dismisses the dialog before calling its listener with the matching DialogInterface
 * constant. By default the dialog cannot be closed with back or an outside touch.
 */
package com.quateno.duizhuang.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.quateno.duizhuang.R;

/**
 * 对话框：标题、内容、"取消"与"确定"两个按钮
 */
public class CustomDialog extends Dialog {

    /**
     * The theme is passed on; the Builder always uses R.style.CustomDialog.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        // 重要的对话框只能通过按钮关闭
        private boolean important = true;

        /**
         * Every value starts as null, so a button whose setter is never called is hidden.
         */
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
         * A null text hides the button even when a listener is given; a text with a null listener
         * shows a button that only dismisses.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it cannot be chained; it must be called
         * before create().
         */
        public void setImportant(boolean important) {
            this.important = important;
        }

        /**
         * Each call builds a new dialog from the current values, so one Builder can make several
         * dialogs.
         */
        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialog);
            dialog.setContentView(R.layout.view_customer_dialog);
            // important true blocks back and outside touches; when false they close the dialog
            // without calling either listener.
            dialog.setCancelable(!important);
            ((TextView) dialog.findViewById(R.id.tv_dialog_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.tv_dialog_message)).setText(message);
            setButton(dialog, (TextView) dialog.findViewById(R.id.tv_dialog_positive),
                    positiveButtonText, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, (TextView) dialog.findViewById(R.id.tv_dialog_negative),
                    negativeButtonText, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        /**
         * Static and package-private; it uses only its arguments, never the Builder's fields.
         */
        static void setButton(final Dialog dialog, TextView button, String text,
                              final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                // GONE also frees the button's space in the layout.
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so the listener may show
                    // another dialog.
                    dialog.dismiss();
                    if (listener != null) {
                        // which is BUTTON_POSITIVE or BUTTON_NEGATIVE, so one listener can serve
                        // both buttons.
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
