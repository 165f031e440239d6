// Stand-in for the Kakao SDK v1 (not served here): reads this app's own PackageInfo.
package com.kakao.util.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Utility {
    /** This app's PackageInfo with the given flags, or null when the system doesn't know it. */
    public static PackageInfo getPackageInfo(Context context, int flag) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flag);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
