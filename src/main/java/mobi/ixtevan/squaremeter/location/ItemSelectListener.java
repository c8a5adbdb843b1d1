package mobi.ixtevan.squaremeter.location;

/**
 * Receives a listing row's position after its favorite request returns (selection mode 0) or when
 * its status view is tapped (selection mode 2).
 */
public interface ItemSelectListener {
    void onItemSelect(int position);
}
