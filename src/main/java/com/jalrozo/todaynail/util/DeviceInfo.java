package com.jalrozo.todaynail.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.jalrozo.todaynail.BuildConfig;

/**
 * 단말 정보. The values go into request headers and the web token, so none of them is null.
 */
public class DeviceInfo {

    /**
     * ANDROID_ID, or "unknown" when the device gives none.
     */
    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null) {
            deviceId = "unknown";
        }
        return deviceId;
    }

    /**
     * The installed package's versionName (the manifest's).
     */
    public static String getAppVersion(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (versionName != null) {
                return versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("getAppVersion -> " + e);
        }
        return BuildConfig.VERSION_NAME;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }
}
