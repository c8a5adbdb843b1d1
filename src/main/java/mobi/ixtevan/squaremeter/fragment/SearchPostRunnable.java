/*
 * Runs HomeFragment.toggleMapList, reaching the fragment through the posting listener's outer
 * field.
 */
package mobi.ixtevan.squaremeter.fragment;

class SearchPostRunnable implements Runnable {
    final SearchClickListener listener;

    SearchPostRunnable(SearchClickListener listener) { this.listener = listener; }

    @Override
    public void run() { listener.outer.toggleMapList(); }
}
