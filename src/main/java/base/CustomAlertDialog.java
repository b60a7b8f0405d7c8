/*
 * Alert dialog with a chained Builder whose setters apply straight to one dialog made when the
 * Builder is created.
 */
package base;

import android.app.AlertDialog;
import android.content.Context;

/**
 * An alert dialog with a title, icon, message and two buttons, built through its Builder.
 */
public class CustomAlertDialog extends AlertDialog {

    public CustomAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {

        /**
         * Created up front, so create() returns this same instance however often it is called, and
         * later setter calls still change it.
         */
        private final CustomAlertDialog dialog;

        public Builder(Context context) {
            dialog = new CustomAlertDialog(context);
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setIcon(int iconId) {
            dialog.setIcon(iconId);
            return this;
        }

        public Builder setMessage(String message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            // Setting the positive or negative button again replaces its text and listener.
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public CustomAlertDialog create() {
            return dialog;
        }
    }
}
