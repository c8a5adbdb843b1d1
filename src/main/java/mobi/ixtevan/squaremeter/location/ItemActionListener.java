package mobi.ixtevan.squaremeter.location;

/**
 * Receives a tap on a listing row's action button (HouseAdapter selection mode 1).
 */
public interface ItemActionListener {
    void onItemAction(int position);
}
