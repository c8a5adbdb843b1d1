package mobi.ixtevan.squaremeter.dialog2;

import android.content.DialogInterface;

import mobi.ixtevan.squaremeter.R;

/**
 * The logout prompt. Closing it sends the "logout" broadcast, which the activity answers by
 * logging the user out.
 */
class LogoutDialogRunnable implements Runnable, DialogInterface.OnDismissListener {
    final DialogPresenter presenter;

    LogoutDialogRunnable(DialogPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.showDialog(presenter.activity.getString(R.string.settings_logout), presenter.activity.getString(R.string.invalid_user), this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        presenter.sendLogoutBroadcast(null);
    }
}
