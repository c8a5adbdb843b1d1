/*
 * Handles the confirm button of the update prompt by opening its link or, failing that, the app's
 * store page.
 */
package mobi.ixtevan.squaremeter.dialog2;

import android.content.DialogInterface;
import mobi.ixtevan.squaremeter.json.model.UpdateInfo;

class ActionClickListener implements DialogInterface.OnClickListener {
    final UpdateInfo updateInfo;
    final DialogPresenter presenter;

    ActionClickListener(DialogPresenter presenter, UpdateInfo updateInfo) {
        this.presenter = presenter;
        this.updateInfo = updateInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // url is "" rather than null when the update JSON has no "url" key, so the isEmpty test is
        // what leads to openStore.
        if (updateInfo.url != null && !updateInfo.url.isEmpty()) {
            presenter.openUrl(updateInfo.url);
        } else {
            presenter.openStore();
        }
    }
}
