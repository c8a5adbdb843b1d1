package mobi.ixtevan.squaremeter.location;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import mobi.ixtevan.squaremeter.cache.Analytics;

/**
 * Keeps the ids that identify this device: the one made at install, and the ones the servers give
 * it (the X-Device header), per host. Values live in this class's preferences.
 */
public class DeviceStore {

    private static final String KEY_DEVICE = "device_";
    private static final String KEY_FRAMEWORK_DEVICE = "framework_device";
    private static final String KEY_UUID = "uuid";

    private static SharedPreferences preferences() {
        return Analytics.getPreferences(DeviceStore.class);
    }

    /**
     * Stores the device id the server at host gave. It is also kept as the framework device id.
     */
    public static void saveDevice(String host, String deviceId) {
        preferences().edit().putString(KEY_DEVICE + host, deviceId).putString(KEY_FRAMEWORK_DEVICE, deviceId).apply();
    }

    /**
     * Returns null until the server at host has given an id.
     */
    public static String getHostDeviceId(String host) {
        return preferences().getString(KEY_DEVICE + host, null);
    }

    /**
     * The last device id a server gave, or null when none has.
     */
    public static String getFrameworkDeviceId() {
        return preferences().getString(KEY_FRAMEWORK_DEVICE, null);
    }

    /**
     * A random id made on the first call and kept from then on.
     */
    public static String getDeviceUuid(Context context) {
        String uuid = preferences().getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences().edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
