/*
 * Sends Firebase Analytics events tagged with the userIdx kept in the private "security"
 * preferences, writing each event to the debug log first.
 */
package com.jalrozo.todaynail.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalrozo.todaynail.util.Logger;

public class FALogger {

    /**
     * userIdx is 0 when none is stored.
     */
    public static void Log(Context context, String eventTitle) {
        Bundle params = new Bundle();
        SharedPreferences securityPrefs = context.getSharedPreferences("security", context.MODE_PRIVATE);
        int userIdx = securityPrefs.getInt("userIdx", 0);
        params.putInt("userIdx", userIdx);
        Logger.debug("FALogger:::[ " + eventTitle + "] -> " + params);
        FirebaseAnalytics.getInstance(context).logEvent(eventTitle, params);
    }

    /**
     * Puts userIdx into the caller's own bundle, so the bundle must be non-null, the caller sees
     * the added key, and any userIdx already in it is overwritten.
     */
    public static void Log(Context context, String eventTitle, Bundle bundle) {
        SharedPreferences securityPrefs = context.getSharedPreferences("security", context.MODE_PRIVATE);
        int userIdx = securityPrefs.getInt("userIdx", 0);
        bundle.putInt("userIdx", userIdx);
        Logger.debug("FALogger:::[ " + eventTitle + "] -> " + bundle);
        FirebaseAnalytics.getInstance(context).logEvent(eventTitle, bundle);
    }
}
