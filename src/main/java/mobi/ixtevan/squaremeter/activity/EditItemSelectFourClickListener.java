/*
 * On click, opens a ListBuilder dialog over the given items, built with true and 4, and shown
 * through EditItemActivity's support fragment manager with an empty tag.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.dialog.ListDialog.ListBuilder;

class EditItemSelectFourClickListener implements View.OnClickListener {
    final ArrayList items;
    final EditItemActivity activity;

    EditItemSelectFourClickListener(EditItemActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        ListBuilder listBuilder = new ListBuilder<>(true, 4);
        listBuilder.setItems(items);
        listBuilder.show(activity.getSupportFragmentManager(), "");
    }
}
