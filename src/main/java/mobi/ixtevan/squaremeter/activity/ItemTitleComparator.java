/*
 * Orders Highlight items by their labels using String.compareTo, which is case-sensitive.
 */
package mobi.ixtevan.squaremeter.activity;

import java.util.Comparator;

import mobi.ixtevan.squaremeter.model.Highlight;

class ItemTitleComparator implements Comparator {
    final AddPropertyDetailsActivity activity;

    ItemTitleComparator(AddPropertyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // A raw Comparator: any element that is not a Highlight makes this cast throw
        // ClassCastException.
        return compareByTitle((Highlight) lhs, (Highlight) rhs);
    }

    public int compareByTitle(Highlight lhs, Highlight rhs) {
        return lhs.getLabel().compareTo(rhs.getLabel());
    }
}
