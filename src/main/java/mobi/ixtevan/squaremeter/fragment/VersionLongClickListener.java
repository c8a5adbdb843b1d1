/*
 * On a long press of the version text, shows a short toast with the app's version code and the id
 * stored under "deviceid". That id comes from the preferences Analytics returns for PushRegistrar.
 */
package mobi.ixtevan.squaremeter.fragment;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import mobi.ixtevan.squaremeter.cache.Analytics;
import mobi.ixtevan.squaremeter.feature.push.PushRegistrar;

class VersionLongClickListener implements View.OnLongClickListener {


    final SettingsFragment settingsFragment;

    VersionLongClickListener(SettingsFragment fragment) {

        this.settingsFragment = fragment;
    }

    @Override
    public boolean onLongClick(View v)
    {
        SharedPreferences deviceIdPref = Analytics.getPreferences(PushRegistrar.class);
        // If no id is stored, deviceId is null and the toast shows the text null.
        String deviceId = deviceIdPref.getString("deviceid", null);
        String build = "";
        try {
            PackageInfo pInfo = settingsFragment.getActivity().getPackageManager().getPackageInfo(settingsFragment.getActivity().getPackageName(), 0);
            // If the package lookup fails, build stays empty and the toast still appears.
            build = String.valueOf(pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {

        }

        String buildMessage = "Build: " + build + "\n" + "Device ID: " + deviceId;
        //show the build version and device ID
        Toast.makeText(settingsFragment.context, buildMessage, Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}
