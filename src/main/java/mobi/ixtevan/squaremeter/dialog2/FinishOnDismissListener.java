/*
 * Finishes the activity when a blocking update prompt is dismissed.
 */
package mobi.ixtevan.squaremeter.dialog2;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {

    final DialogPresenter presenter;
    final boolean finishOnDismiss;

    FinishOnDismissListener(DialogPresenter presenter, boolean finishOnDismiss) {
        this.presenter = presenter;
        this.finishOnDismiss = finishOnDismiss;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Does nothing unless finishOnDismiss is true and the activity is still alive.
        if (finishOnDismiss && presenter.activity != null && !presenter.activity.isFinishing()) {
            presenter.activity.finish();
        }
    }
}
