package mobi.ixtevan.squaremeter.dialog2;

import android.content.DialogInterface;
import mobi.ixtevan.squaremeter.api.ApiResponse;
import mobi.ixtevan.squaremeter.json.model.DialogAction;
import mobi.ixtevan.squaremeter.network.ResponseHandler;

/**
 * After an action dialog closes, the order is: known-exception handling and broadcasts, then
 * complete(), then the pending dialog. action.back forces the retry prompt.
 */
class ActionDismissListener implements DialogInterface.OnDismissListener {
    final DialogPresenter presenter;
    final ApiResponse response;
    final ResponseHandler result;
    final DialogAction action;

    ActionDismissListener(DialogPresenter presenter, ApiResponse response, ResponseHandler result, DialogAction action) {
        this.presenter = presenter;
        this.response = response;
        this.result = result;
        this.action = action;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        presenter.handleApiError(response);
        presenter.complete(result);
        presenter.showPendingDialog(action.back);
    }
}
