/*
 * Posted by TabHostFragment.hideContent to tell its content fragment it is now hidden. It does
 * nothing when no fragment is set, and it logs any exception instead of throwing it.
 */
package mobi.ixtevan.squaremeter.core;

import mobi.ixtevan.squaremeter.location.AppUtils;

class HideContentTask implements Runnable {
    final TabHostFragment owner;

    HideContentTask(TabHostFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (owner.contentFragment != null) {
                owner.contentFragment.onHiddenChanged(true);
                AppUtils.log("fragment hide");
            }
        } catch (Exception e) {
            AppUtils.log("error hide");
        }
    }
}
