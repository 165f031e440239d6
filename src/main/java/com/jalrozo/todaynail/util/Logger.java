package com.jalrozo.todaynail.util;

import android.util.Log;

/**
 * 로그 출력. Objects are logged through String.valueOf, so null prints as "null".
 */
public class Logger {

    private static final String TAG = "Logger";

    public static void debug(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
