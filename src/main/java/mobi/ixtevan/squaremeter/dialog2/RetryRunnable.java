/*
 * Posted for an "OK" response; delivers the result, first through an action dialog if there is
 * one.
 */
package mobi.ixtevan.squaremeter.dialog2;

import mobi.ixtevan.squaremeter.api.ApiResponse;
import mobi.ixtevan.squaremeter.network.ResponseHandler;

class RetryRunnable implements Runnable {
    final DialogPresenter presenter;
    final ApiResponse response;
    final ResponseHandler result;

    RetryRunnable(DialogPresenter presenter, ApiResponse response, ResponseHandler result) {
        this.presenter = presenter;
        this.response = response;
        this.result = result;
    }

    @Override
    public void run() {
        if (response.hasAction()) {
            // firstShow is false, so closing the dialog hands the result to onResult through
            // ResultDismissListener.
            presenter.showActionDialog(result, false);
        } else {
            presenter.onResult(result, false);
        }
    }
}
