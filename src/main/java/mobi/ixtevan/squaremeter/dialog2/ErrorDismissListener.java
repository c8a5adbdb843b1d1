package mobi.ixtevan.squaremeter.dialog2;

import android.content.DialogInterface;
import mobi.ixtevan.squaremeter.api.ApiResponse;

/**
 * After the connection error dialog closes, passes the response to complete(), which calls
 * onComplete, and then shows any pending dialog.
 */
class ErrorDismissListener implements DialogInterface.OnDismissListener {
    final DialogPresenter presenter;
    final ApiResponse response;

    ErrorDismissListener(DialogPresenter presenter, ApiResponse response) {
        this.presenter = presenter;
        this.response = response;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        presenter.complete(response);
        presenter.showPendingDialog(false);
    }
}
