/*
 * Copies the filter's floor level, bedroom count and bathroom count from strings into
 * HomeFragment's counts array at indices 0, 1 and 2.
 */
package mobi.ixtevan.squaremeter.fragment;

class FilterRangeRunnable implements Runnable{
    final HomeFragment outer;

    FilterRangeRunnable(HomeFragment hf){
        this.outer = hf;
    }

    @Override
    public void run() {
        final String floorLevel = outer.filter.getFloorLevel();
        final String bedrooms = outer.filter.getBedrooms();
        final String bathrooms = outer.filter.getBathrooms();

        // Integer.parseInt throws NumberFormatException for null or non-numeric text. For example,
        // "2" becomes 2.
        outer.counts[0] = Integer.parseInt(floorLevel);
        outer.counts[1] = Integer.parseInt(bedrooms);
        outer.counts[2] = Integer.parseInt(bathrooms);
    }
}
