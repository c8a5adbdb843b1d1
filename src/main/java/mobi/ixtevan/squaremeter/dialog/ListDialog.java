/*
 * Shows a single-choice list as the dialog's content view and reports the picked row through
 * ItemClickListener. ListBuilder turns the items into strings and stores them in the bundle with a
 * preselected index. createContentView reads them back into an ArrayAdapter and, when an index is
 * set, posts ScrollToSelectionTask to check that row and bring it into view.
 */
package mobi.ixtevan.squaremeter.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class ListDialog<T> extends MessageDialog {

    protected static final String ARG_ITEMS = ListDialog.class.getName() + 'i';
    protected static final String ARG_SELECTED_INDEX = ListDialog.class.getName() + 's';

    ListView listView;


    @Override
    protected View createContentView() {
        // The view is created once and then reused, so a second call returns the same list with
        // its adapter and listener.
        if (listView != null) {
            return listView;
        }

        Context context = LayoutInflater.from(getActivity()).getContext();
        listView = new ListView(context);
        listView.setId(android.R.id.list);
        listView.setItemsCanFocus(true);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setCacheColorHint(Color.argb(0, 0, 0, 0));

        ArrayAdapter<String> adapter =
            new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                (ArrayList<String>) getArguments().getSerializable(ARG_ITEMS));
        listView.setAdapter(adapter);
        listView.requestFocusFromTouch();


        // -1 is the builder default and means no preselection, so no scroll task is posted.
        if (getArguments().getInt(ARG_SELECTED_INDEX) != -1)
            listView.post(new ScrollToSelectionTask(this));

        listView.setOnItemClickListener(new ItemClickListener(this));

        return listView;
    }


    public static class ListBuilder<T> extends MessageDialog.Builder {

        ArrayList<String> items;
        int selectedIndex = -1;

        public ListBuilder(boolean fromActivity, int id) {
            super(fromActivity, id);
        }

        public ListBuilder<T> setItems(ArrayList<T> items) {
            // Each item is stored as its toString() text, so the dialog reports positions rather
            // than the original objects; an empty input list gives an empty dialog.
            this.items = new ArrayList<String>();
            for (int i = 0; i < items.size(); i++) {
                this.items.add(items.get(i).toString());
            }

            return this;
        }


        @Override
        protected DialogFragment createFragment() {
            return new ListDialog<T>();
        }


        @Override
        protected Bundle fillArguments(Bundle b) {
            b = super.fillArguments(b);
            b.putInt(ARG_SELECTED_INDEX, selectedIndex);
            b.putSerializable(ARG_ITEMS, items);

            return b;
        }
    }


    public interface ItemSelectListener extends MessageDialog.Callback {
        void onItemSelected(int position, int id);
    }
}
