/*
 * Shows a ListDialog of the list handed over at construction when the bound view is tapped, using
 * AddPropertyDetailsActivity's support fragment manager.
 */
package mobi.ixtevan.squaremeter.activity;

import android.view.View;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.dialog.ListDialog;

class AddPropertyDetailsClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        ListDialog.ListBuilder listdialog = new ListDialog.ListBuilder(true, 1);
        listdialog.setItems(items);
        listdialog.show(activity.getSupportFragmentManager(), "");
    }

    AddPropertyDetailsClickListener(AddPropertyDetailsActivity addpropertydetailsactivity, ArrayList arraylist)
    {
        super();
        activity = addpropertydetailsactivity;
        // The list is stored by reference, so later changes to it appear in the next dialog shown.
        items = arraylist;
    }

    final AddPropertyDetailsActivity activity;
    final ArrayList items;
}
