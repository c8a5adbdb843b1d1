package mobi.ixtevan.squaremeter.location;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Facts about the app and the device that requests need.
 */
public class AppInfo {

    /**
     * True when a network is up.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The installed package's info, as AppUtils reads it.
     */
    public static PackageInfo getPackageInfo(Context context) {
        return AppUtils.getPackageInfo(context);
    }
}
