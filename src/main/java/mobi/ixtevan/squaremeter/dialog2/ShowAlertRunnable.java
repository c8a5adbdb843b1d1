/*
 * Builds and shows an alert dialog from the presenter's arguments; it runs from the handler post
 * in showDialogWithButtons.
 */
package mobi.ixtevan.squaremeter.dialog2;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

class ShowAlertRunnable implements Runnable {
    final DialogPresenter presenter;
    final String title;
    final String message;
    final String positiveText;
    final DialogInterface.OnClickListener positiveListener;
    final DialogInterface.OnDismissListener dismissListener;
    final boolean blocking;
    final String negativeText;
    final DialogInterface.OnClickListener negativeListener;

    ShowAlertRunnable(DialogPresenter presenter, String title, String message, String positiveText, DialogInterface.OnClickListener yesListener, DialogInterface.OnDismissListener dismissListener, boolean blocking, String noText, DialogInterface.OnClickListener noListener) {
        this.presenter = presenter;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.positiveListener = yesListener;
        this.dismissListener = dismissListener;
        this.blocking = blocking;
        this.negativeText = noText;
        this.negativeListener = noListener;
    }

    @Override
    public void run() {
        // Uses presenter.activity as it stands when the post runs, not when it was queued.
        AlertDialog.Builder builder = new AlertDialog.Builder(presenter.activity);
        AlertDialog dialog = builder.create();

        dialog.setTitle(title);
        dialog.setMessage(message);
        // The positive button is always added.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);

        if (dismissListener != null) {
            // Runs on every dismissal, including the one that follows a button click.
            dialog.setOnDismissListener(dismissListener);
        }

        if (blocking) {
            // Blocking turns off both the back key and touches outside the dialog, so only a
            // button can close it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }

        // Needs both text and listener; an update's cancel text is "" rather than null when
        // missing, so that button is still added, with an empty label.
        if (negativeText != null && negativeListener != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
        }

        dialog.show();
    }
}
