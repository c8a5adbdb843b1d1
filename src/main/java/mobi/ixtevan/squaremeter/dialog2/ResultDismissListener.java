/*
 * Passes the held result to the presenter once the dialog closes.
 */
package mobi.ixtevan.squaremeter.dialog2;

import android.content.DialogInterface;
import mobi.ixtevan.squaremeter.network.ResponseHandler;

class ResultDismissListener implements DialogInterface.OnDismissListener {
    final ResponseHandler result;
    final DialogPresenter presenter;

    ResultDismissListener(DialogPresenter presenter, ResponseHandler result) {
        this.presenter = presenter;
        this.result = result;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // fast is false, because the result arrives only after the dialog has closed.
        presenter.onResult(result, false);
    }
}
