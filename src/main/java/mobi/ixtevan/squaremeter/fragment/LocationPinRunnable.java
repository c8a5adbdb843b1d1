/*
 * Runnable for HomeFragment that creates a BitmapDescriptor from the location_pin drawable.
 */
package mobi.ixtevan.squaremeter.fragment;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import mobi.ixtevan.squaremeter.R;

class LocationPinRunnable implements Runnable{
    final HomeFragment outer;

    LocationPinRunnable(HomeFragment hf){
        this.outer = hf;
    }

    @Override
    public void run() {
        BitmapDescriptorFactory.fromResource(R.drawable.location_pin);
    }
}
