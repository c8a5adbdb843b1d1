package mobi.ixtevan.squaremeter.activity;

import android.location.Address;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

/**
 * Reverse-geocodes one coordinate off the UI thread. The result goes to applyAddress on the
 * UI thread.
 */
class GeocoderTask extends AsyncTask
{

    @Override
    protected Object doInBackground(Object params[])
    {
        return loadAddresses((Void[])params);
    }

    protected List<Address> loadAddresses(Void... params)
    {
        try
        {
            // Asks for at most one address.
            addresses = activity.geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
        }
        catch (IOException e)
        {
            // On IOException addresses stays null, so applyAddress receives null.
            e.printStackTrace();
        }
        return addresses;
    }

    @Override
    public void onPostExecute(Object obj)
    {
        showAddresses((List)obj);
    }

    public void showAddresses(List<Address> list)
    {
        activity.applyAddress(list);
    }

    List<Address> addresses;
    final LocationActivity activity;
    final LatLng latLng;

    GeocoderTask(LocationActivity locationactivity, LatLng latlng)
    {
        super();
        activity = locationactivity;
        latLng = latlng;
    }
}
