/*
 * Builds a dialog with a title, an editable text box and two buttons. The Builder collects texts
 * and listeners first. create() then inflates the layout and fills the title and box. It hands
 * each button, with its text, listener and which-constant, to CustomDialog.Builder.setButton. The
 * Builder keeps the box it found, so getMessage() returns what the user typed, or the text given
 * to setMessage before create() runs. The dialog class itself adds only a themed constructor.
 */
package com.quateno.duizhuang.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.quateno.duizhuang.R;

/**
 * 带输入框的对话框：内容可以在框里修改，getMessage() 取修改后的文字
 */
public class CustomWithEditDialog extends Dialog {

    public CustomWithEditDialog(Context context, int theme) {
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
        /**
         * Set by create() and null until then, which is how getMessage decides whether to read the
         * box.
         */
        private EditText edt_message;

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
         * After a second create() this reads the newer dialog's box, because the field is
         * overwritten.
         */
        public String getMessage() {
            return edt_message != null ? edt_message.getText().toString() : message;
        }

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

        public CustomWithEditDialog create() {
            CustomWithEditDialog dialog = new CustomWithEditDialog(context, R.style.CustomDialog);
            dialog.setContentView(R.layout.view_customerwithedit_dialog);
            ((TextView) dialog.findViewById(R.id.tv_dialog_title)).setText(title);
            edt_message = (EditText) dialog.findViewById(R.id.edt_dialog_message);
            // The box starts with the message given; a null message leaves it empty.
            edt_message.setText(message);
            CustomDialog.Builder.setButton(dialog, (TextView) dialog.findViewById(R.id.tv_dialog_positive),
                    positiveButtonText, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            CustomDialog.Builder.setButton(dialog, (TextView) dialog.findViewById(R.id.tv_dialog_negative),
                    negativeButtonText, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }
    }
}
