/*
 * Extends the message dialog with optional positive and negative buttons and routes their clicks
 * back to the caller. ConfirmBuilder stores the two button texts in the argument bundle next to
 * the base keys. When the dialog is created, the base onCreateDialog sets the title, message and
 * neutral button and then calls configureBuilder, which adds the two buttons. Each button's
 * listener calls notifyPositiveClicked or notifyNegativeClicked, which pass the stored id to the
 * activity or target fragment.
 */
package mobi.ixtevan.squaremeter.dialog;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ConfirmDialog extends MessageDialog {

    /**
     * Keys are prefixed with this class's name, so they cannot collide with the MessageDialog keys
     * in the same bundle.
     */
    protected static final String ARG_POSITIVE_TEXT = ConfirmDialog.class.getName() + 'y';
    protected static final String ARG_NEGATIVE_TEXT = ConfirmDialog.class.getName() + 'n';

    @Override
    protected void configureBuilder(AlertDialog.Builder builder) {
        super.configureBuilder(builder);

        String positiveText = getStringArgument(ARG_POSITIVE_TEXT);
        String negativeText = getStringArgument(ARG_NEGATIVE_TEXT);
        // Each button is added only when its text comes back non-null, so the dialog may show one
        // button, both or neither.
        if (positiveText != null)
            builder.setPositiveButton(positiveText, new PositiveClickListener(this));

        if (negativeText != null)
            builder.setNegativeButton(negativeText, new NegativeClickListener(this));
    }

    /**
     * ARG_FROM_ACTIVITY picks getActivity() or getTargetFragment() as receiver. It must implement ConfirmCallback, or the
     * cast throws ClassCastException.
     */
    protected void notifyNegativeClicked() {
        if (getArguments().getBoolean(ARG_FROM_ACTIVITY))
            ((ConfirmCallback) getActivity()).onNegativeClick(getArguments().getInt(ARG_ID));
        else
            ((ConfirmCallback) getTargetFragment()).onNegativeClick(getArguments().getInt(ARG_ID));
    }

    /**
     * Uses the same routing as notifyNegativeClicked and is reached from PositiveClickListener.
     */
    protected void notifyPositiveClicked() {
        if (getArguments().getBoolean(ARG_FROM_ACTIVITY))
            ((ConfirmCallback) getActivity()).onPositiveClick(getArguments().getInt(ARG_ID));
        else
            ((ConfirmCallback) getTargetFragment()).onPositiveClick(getArguments().getInt(ARG_ID));
    }


    public static class ConfirmBuilder extends MessageDialog.Builder {

        String positiveText;
        String negativeText;

        public ConfirmBuilder(boolean fromActivity, int id) {
            super(fromActivity, id);
        }

        public ConfirmBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;

            return this;
        }


        public ConfirmBuilder setNegativeText(String negativeText) {
            this.negativeText = negativeText;

            return this;
        }


        @Override
        protected DialogFragment createFragment() {
            return new ConfirmDialog();
        }


        @Override
        protected Bundle fillArguments(Bundle b) {
            // The base keys are written first; this override only adds the two button texts.
            super.fillArguments(b);

            b.putString(ARG_POSITIVE_TEXT, positiveText);
            b.putString(ARG_NEGATIVE_TEXT, negativeText);

            return b;
        }
    }


    public interface ConfirmCallback extends MessageDialog.Callback {
        void onNegativeClick(int id);

        void onPositiveClick(int id);
    }
}
