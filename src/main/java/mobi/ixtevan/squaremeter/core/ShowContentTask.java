/*
 * Posted by showContent to tell the content fragment it is visible again. A null fragment is
 * skipped, and only IllegalStateException is caught and logged.
 */
package mobi.ixtevan.squaremeter.core;

import mobi.ixtevan.squaremeter.location.AppUtils;

class ShowContentTask implements Runnable {
    final TabHostFragment owner;

    ShowContentTask(TabHostFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (owner.contentFragment != null) {
                owner.contentFragment.onHiddenChanged(false);
            }
        } catch (IllegalStateException e) {
            AppUtils.log("error show");
        }
    }
}
