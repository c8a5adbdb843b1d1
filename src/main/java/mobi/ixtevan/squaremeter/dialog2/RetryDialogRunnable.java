package mobi.ixtevan.squaremeter.dialog2;

import android.content.DialogInterface;

import mobi.ixtevan.squaremeter.R;

/**
 * The retry prompt. OK recreates the activity, so its requests are sent again; Cancel only closes
 * the prompt. Only a button can close it.
 */
class RetryDialogRunnable implements Runnable, DialogInterface.OnClickListener {
    final DialogPresenter presenter;

    RetryDialogRunnable(DialogPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.showDialogWithButtons(presenter.activity.getString(R.string.error_connection), presenter.activity.getString(R.string.error_connection_message), presenter.activity.getString(R.string.ok), presenter.activity.getString(R.string.cancel), true, this, new CloseClickListener(presenter), null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (presenter.activity != null && !presenter.activity.isFinishing()) {
            presenter.activity.recreate();
        }
    }
}
