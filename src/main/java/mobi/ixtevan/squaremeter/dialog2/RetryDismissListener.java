package mobi.ixtevan.squaremeter.dialog2;

import android.content.DialogInterface;
import mobi.ixtevan.squaremeter.network.ResponseHandler;

/**
 * Closing the server error dialog calls complete() and shows any pending dialog;
 * nothing is resent here.
 */
class RetryDismissListener implements DialogInterface.OnDismissListener {
    final ResponseHandler result;
    final DialogPresenter presenter;

    RetryDismissListener(DialogPresenter presenter, ResponseHandler result) {
        this.presenter = presenter;
        this.result = result;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        presenter.complete(result);
        presenter.showPendingDialog(false);
    }
}
