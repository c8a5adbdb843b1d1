package mobi.ixtevan.squaremeter.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.base.BaseFragment;
import mobi.ixtevan.squaremeter.base.BaseScreen;

public abstract class TabHostFragment extends BaseFragment {

    BaseScreen contentFragment;

    public abstract BaseScreen createContentFragment();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Add the content fragment on first creation, otherwise reuse the existing one
        if (savedInstanceState == null && getChildFragmentManager().getBackStackEntryCount() == 0
                && getChildFragmentManager().findFragmentById(R.id.container) == null) {
            contentFragment = createContentFragment();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.container, contentFragment, contentFragment.getClass().getName())
                    .commit();

        } else {
            // On restore or re-attach, the fragment already in R.id.container is looked up instead
            // of added again. It may be null if the container is empty, which the hide and show tasks allow
            // for.
            contentFragment = (BaseScreen) getChildFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

    }

    /**
     * This is posted, not run now, so contentFragment is read when the task runs.
     */
    public void hideContent() {
        handler.post(new HideContentTask(this));
    }

    public void showContent() {
        handler.post(new ShowContentTask(this));
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return (R.layout.fragment_tab);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are passed on to whatever occupies the container after the superclass has seen
        // them.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
