package mobi.ixtevan.squaremeter.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

public class MessageDialog extends DialogFragment {

    /**
     * Keys are prefixed with the declaring class name, so ListDialog's ARG_ITEMS never collides
     * with ARG_ICON although both end in 'i'.
     */
    protected static final String ARG_ID = MessageDialog.class.getName() + "id";
    protected static final String ARG_PLAIN_TEXT = MessageDialog.class.getName() + 'p';
    protected static final String ARG_TITLE = MessageDialog.class.getName() + 't';
    protected static final String ARG_NEUTRAL_TEXT = MessageDialog.class.getName() + 'c';
    protected static final String ARG_MESSAGE = MessageDialog.class.getName() + 'm';
    protected static final String ARG_ICON = MessageDialog.class.getName() + 'i';
    protected static final String ARG_FROM_ACTIVITY = MessageDialog.class.getName() + 'b';


    // Reads the argument as a plain string when the flag is set, otherwise as a string resource id.
    protected String getStringArgument(String key) {
        String text = null;

        try {
            // The builder always stores ARG_PLAIN_TEXT as 1, so its texts take the string path. A text
            // left null is still stored under its key, so null comes back and that part is left
            // out. Any exception during lookup also yields null.
            if (getArguments().getInt(ARG_PLAIN_TEXT) == 1 && getArguments().containsKey(key)) {
                text = getArguments().getString(key);
            } else if (getArguments().getInt(key) != -1) {
                text = getString(getArguments().getInt(key));
            }
        } catch (Exception ignored) {
        }

        return text;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // -1 is the builder's default icon and means no icon.
        int icon = getArguments().getInt(ARG_ICON);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View contentView = createContentView();
        if (icon != -1) builder.setIcon(icon);

        String title = getStringArgument(ARG_TITLE);
        String neutralText = getStringArgument(ARG_NEUTRAL_TEXT);
        String message = getStringArgument(ARG_MESSAGE);

        if (contentView != null) builder.setView(contentView);
        if (title != null) builder.setTitle(title);
        if (message != null) builder.setMessage(message);

        if (neutralText != null)
            builder.setNeutralButton(neutralText, new NeutralClickListener(this));

        // This runs after the common parts are set, so a subclass can add buttons on top of them.
        configureBuilder(builder);

        return builder.create();
    }


    protected void configureBuilder(AlertDialog.Builder builder) {
    }


    protected View createContentView() {
        return null;
    }

    /**
     * ARG_FROM_ACTIVITY chooses whether getActivity() or getTargetFragment() is notified. That object must implement
     * Callback, or the cast throws ClassCastException.
     */
    protected void onNeutralClick() {
        if (getArguments().getBoolean(ARG_FROM_ACTIVITY))
            ((Callback) getActivity()).onDialogAction(getArguments().getInt(ARG_ID));
        else
            ((Callback) getTargetFragment()).onDialogAction(getArguments().getInt(ARG_ID));
    }

    public interface Callback {
        void onDialogAction(int id);
    }


    /**
     * build() copies these values into the fragment's argument Bundle. Subclasses override
     * createFragment and fillArguments together.
     */
    public static class Builder {
        String title;
        String neutralText;
        String message;
        int icon = -1;
        boolean fromActivity;
        int id;

        /**
         * fromActivity is true when the activity, not the target fragment, gets the clicks.
         */
        public Builder(boolean fromActivity, int id) {
            this.fromActivity = fromActivity;
            this.id = id;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }


        public DialogFragment build() {
            DialogFragment fragment;

            fragment = createFragment();
            fragment.setArguments(fillArguments(new Bundle()));
            return fragment;
        }


        public DialogFragment show(FragmentManager manager) {
            return show(manager, null);
        }

        public DialogFragment show(FragmentManager manager, String tag) {
            DialogFragment fragment;

            fragment = build();
            fragment.show(manager, tag);

            return fragment;
        }


        protected DialogFragment createFragment() {
            return new MessageDialog();
        }


        protected Bundle fillArguments(Bundle b) {
            b.putInt(ARG_PLAIN_TEXT, 1);
            b.putInt(ARG_ID, id);
            b.putString(ARG_TITLE, title);
            b.putString(ARG_NEUTRAL_TEXT, neutralText);
            b.putString(ARG_MESSAGE, message);
            b.putInt(ARG_ICON, icon);
            b.putBoolean(ARG_FROM_ACTIVITY, fromActivity);

            return b;
        }
    }
}
