package mobi.ixtevan.squaremeter.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Search field watcher: the clear button is visible exactly when the search text is non-empty.
 */
class LocationTextWatcher implements TextWatcher {
    final LocationActivity activity;

    LocationTextWatcher(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.clearButton.setVisibility(s == null || s.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
